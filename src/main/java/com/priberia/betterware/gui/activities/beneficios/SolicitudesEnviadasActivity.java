/*
 * Shows the current user's already-sent requests in a list, with a search bar for filtering by
 * week, date and associate code. onCreate hides the send-related views, builds the progress dialog
 * and search fields, then asks Utils whether points are under maintenance: if so the screen is
 * dimmed, otherwise getList asks BackendService for the sent requests. Replies arrive as RestEvent
 * objects over EventBus on the main thread and are matched by class-type string; the sent list
 * fills the RecyclerView and a distributor-send reply triggers a reload. The options menu is built
 * per user type and kept in mMenu so onResume can refresh the cart icons.
 */
package com.priberia.betterware.gui.activities.beneficios;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.adapters.beneficios.SolicitudesPorEnviarAdapter;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.SolicitudesPendientesRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.SolicitudesPendientesResponse;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.Actions;
import com.priberia.betterware.utilities.CartIcons;
import com.priberia.betterware.utilities.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SolicitudesEnviadasActivity extends BaseActivity {
	private RecyclerView recyclerView;
	private SolicitudesPendientesResponse response;
	private SolicitudesPorEnviarAdapter adapter;
	private ProgressDialog progressDialog;
	private Menu mMenu;
	private String codigoUsuario;
	private int tipoUsuario;
	private List<SolicitudesPendientesResponse.Solicitudes> results;
	private TextView txtFecha;
	private EditText etSemana;
	private EditText etCodigo;
	private LinearLayout view;
	private ImageView imageMantenimiento;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solicitudes_por_enviar);

		setTitle(R.string.title_activity_canjes_enviados);

		codigoUsuario = Utils.getCodigoUsuario(this);
		tipoUsuario = Utils.getTipoUsuario(this);

		recyclerView = (RecyclerView) findViewById(R.id.reccycler_solicitudes);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		findViewById(R.id.por_enviar).setVisibility(View.GONE);
		findViewById(R.id.enviadas).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_enviar).setVisibility(View.GONE);
		if (tipoUsuario == 0) {
			findViewById(R.id.label_folio).setVisibility(View.GONE);
		}

		view = (LinearLayout) findViewById(R.id.viewMain);
		imageMantenimiento = (ImageView) findViewById(R.id.imageMantenimiento);

		// Must run before the maintenance check, because getList uses progressDialog and would
		// fail on a null dialog. It also runs after the visibility settings above, so its choice
		// for label_folio is the one that stays.
		this.initViews();

		// Exactly one branch runs: maintenance dims the screen and loads nothing; otherwise the
		// list is requested.
		Utils.isPuntosMantenimiento(SolicitudesEnviadasActivity.this, b -> {
			if (b) {
				showMantenimiento();
			} else {
				getList();
			}
		});
	}

    private void getList()
    {
		// The guard keeps a reload, fired from onEvent while the dialog is already up, from
		// calling show again.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		// This class-type string is the key onEvent compares against to recognise the reply.
		BackendService.createRequest(this, codigoUsuario, "CLASS_TYPE_SOLICITUD_ENVIADAS");

    }


    @Override
    protected void onResume() {
        super.onResume();
        this.registerForRestEvent(false);
        // Uses the menu saved at the end of onCreateOptionsMenu.
        CartIcons.UpdateIcons(mMenu);
    }

    /**
     * Runs on the main thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        if (event.isSuccess()) {
            String classType = event.getClassType();

            if (classType.equals("CLASS_TYPE_SOLICITUD_ENVIADAS"))
            {
                response = (SolicitudesPendientesResponse) event.getResponse();
                // A new adapter is built for each reply, so each response fully replaces the shown
                // list.
                adapter = new SolicitudesPorEnviarAdapter(response.getSolicitudes(), this, getSupportFragmentManager(), null, false, null);
                recyclerView.setAdapter(adapter);
            }
            else if (classType.equals("CLASS_TYPE_ENVIAR_DISTRIBUIDORA"))
            {
                getList();
            }
        }
		// Dismissed for any event, failed ones included, so an error does not leave the
		// non-cancelable dialog stuck on screen.
		if (progressDialog.isShowing())
		{
			progressDialog.dismiss();
        }
    }

	public void openDateDialog (View v)
	{
		// The picker opens on today's date.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				// DatePicker months are zero-based, so index 0 shows as 1; days and months get no
				// leading zero, so the ninth day is written as 9.
				String fecha = year + "-" + (month + 1) + "-" + day;
				txtFecha.setText(fecha);
			}
		}, year,month,day);

		pickerDialog.show();
	}

	public void search (View v)
	{
		results = new ArrayList<>();

		String semana = String.valueOf(etSemana.getText());
		String fecha = txtFecha.getText().toString();
		String codigoAsociada = etCodigo.getText().toString();

		SolicitudesPendientesRequest request = new SolicitudesPendientesRequest();

		// Empty fields are left unset on the request, so only filled-in criteria are sent.
		if(!semana.equals(""))
			request.setWeek(semana);

		if(!fecha.equals(""))
			request.setDate(fecha);

		if(!codigoAsociada.equals(""))
			request.setAssoc(codigoAsociada);

		BackendService.createRequest(this, request, "CLASS_TYPE_SOLICITUD_ENVIADAS_FILTROS");
		// The inputs are cleared right after sending, so the next search starts empty.
		etSemana.setText("");
		txtFecha.setText("");
		etCodigo.setText("");
	}

    private void initViews()
    {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading));
		// Not cancelable, so the user cannot dismiss it with back while a request is running.
		progressDialog.setCancelable(false);

		txtFecha = (TextView) findViewById(R.id.txt_search_fecha);
		etSemana = (EditText) findViewById(R.id.txt_search_semana);
		etCodigo = (EditText) findViewById(R.id.et_codigo_asociada);

		if(tipoUsuario != 0)
		{
			etCodigo.setVisibility(View.VISIBLE);
			findViewById(R.id.label_nombre).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.label_folio).setVisibility(View.VISIBLE);
		}
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// This local shadows the field and comes from the app's stored user; above 1 the method
		// returns before the try, so no menu is inflated.
		int tipoUsuario = BetterwareApp.getUsuario().getTipo();
		if(tipoUsuario > 1)
		{
			return true;
		}

		try{
			// Hides the first three items and the search item if the menu already has items; any
			// exception here is logged and super's result returned, but the finally block still
			// inflates the cart menu first.
			if(menu.hasVisibleItems()) {
				menu.getItem(0).setVisible(false);
				menu.getItem(1).setVisible(false);
				menu.getItem(2).setVisible(false);
				menu.findItem(R.id.buscar).setVisible(false);
			}
		}catch (Exception e){
			e.printStackTrace();
			return super.onCreateOptionsMenu(menu);
		}
		finally {
			getMenuInflater().inflate(R.menu.menu_cart, menu);
			menu.findItem(R.id.menu_list_hist).setVisible(false);
			// Uses the field read in onCreate, not the local above.
			if(this.tipoUsuario  == 0)
				menu.findItem(R.id.menu_list_req).setVisible(false);
			CartIcons.SetIconBf(menu, getMenuInflater());
			this.mMenu = menu;
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		Actions.handleOptionsMenu(this, id, codigoUsuario, true);
		return super.onOptionsItemSelected(item);
	}

	private void showMantenimiento() {
		// Animating from 0.3 to 0.3 with zero duration and fillAfter keeps the main view at 30%
		// opacity.
		AlphaAnimation alpha = new AlphaAnimation(0.3F, 0.3F);
		alpha.setDuration(0); // Make animation instant
		alpha.setFillAfter(true); // Tell it to persist after the animation ends
		view.startAnimation(alpha);
		view.setClickable(false);
		imageMantenimiento.setVisibility(View.VISIBLE);
	}

}
