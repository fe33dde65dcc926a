/*
 * Shows the user's pending benefit requests, lets the user select some of them, and sends the
 * selection to the backend. On create, a maintenance check decides between dimming the screen and
 * building the views before the first load. Each backend reply arrives as a RestEvent in onEvent,
 * which dispatches on its class-type string. The adapter's callbacks fill requestList, and every
 * fresh list clears it. A send goes through validaFletes, which asks the user to confirm the
 * freight total, and then continueRequest, which picks the endpoint by user type. initViews must
 * run before getList or onEvent, because it creates progressDialog.
 */
package com.priberia.betterware.gui.activities.beneficios;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.adapters.beneficios.SolicitudesPorEnviarAdapter;
import com.priberia.betterware.gui.fragments.beneficios.CartPreviewFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.EnviarDistribuidoraRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.SolicitudPendienteResponse;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's selection callbacks, which feed requestList, and the cart preview's
 * update callback, which reloads the list.
 */
public class SolicitudesPorEnviarActivity extends BaseActivity implements
        SolicitudesPorEnviarAdapter.RequestAdded, CartPreviewFragment.RequestUpdated {

    /**
     * Replaced on every pending-list response; validaFletes reads its current data to price the
     * selected rows.
     */
    private SolicitudesPorEnviarAdapter
            adapter;
    private Button btnEnviar;
    private EditText etSemana;
    private RecyclerView recyclerView;
    private String codigoUsuario;
    /**
     * A value of 0 sends to the distribuidora endpoint and keeps the code filter hidden. Any other
     * value shows that filter and sends to the betterware endpoint.
     */
    private int tipoUsuario;
    private List<SolicitudesPendientesResponse.Solicitudes> results;
    /**
     * Created only in initViews, so it stays null until the maintenance check reports normal mode;
     * onRestart relies on that null to skip reloading.
     */
    private ProgressDialog progressDialog;
    private TextView txtFecha;
    private EditText etCodigo;

    private SolicitudesPendientesResponse response;
    /**
     * Kept as a field because the accept button's click listener reads it after onEvent has
     * returned.
     */
    private SolicitudPendienteResponse responseRequest;
    private ImageButton search;
    /**
     * Ids of the selected rows, kept as strings. Cleared whenever a new pending list arrives, so
     * selections never refer to rows from an older list.
     */
    private List<String> requestList = new ArrayList<>();
    private Menu mMenu;
    SolicitudesPendientesResponse.Solicitudes solicitud;
    /**
     * Set when the send button starts a send. The failure dialog for a betterware send appears
     * only while this is true, and that dialog resets it.
     */
    private boolean sentFromList = false;
    private LinearLayout viewMain;
    private ImageView imageMantenimiento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitudes_por_enviar);
        setTitle(R.string.title_activity_canjes_por_enviar);
        codigoUsuario = Utils.getCodigoUsuario(this);
        tipoUsuario = Utils.getTipoUsuario(this);

        recyclerView = (RecyclerView) findViewById(R.id.reccycler_solicitudes);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        viewMain = (LinearLayout) findViewById(R.id.viewMain);
        imageMantenimiento = (ImageView) findViewById(R.id.imageMantenimiento);

        // The answer comes back through the listener. Views and the first load happen only in the
        // normal branch, so in maintenance mode progressDialog and the search fields stay unset.
        Utils.isPuntosMantenimiento(this, new Utils.MaintenanceListener() {
            /**
             * @param isRepair true  -> viene en modo mantenimiento
             *                 false -> NO viene en modo mantenimiento
             */
            @Override
            public void maintenanceMode(boolean isRepair) {
                if(isRepair){
                    showMantenimiento();
                }else{//Si NO viene en modo de mantenimiento
                    initViews();
                    getList();
                }

            }
        });

    }

    /**
     * Shows the progress dialog and requests the pending list for codigoUsuario. The reply is
     * handled by the CLASS_TYPE_SOLICITUD_PENDIENTE case of onEvent, and the end of onEvent hides
     * the dialog.
     */
    private void getList() {


        // Skips showing the dialog when a reload starts while it is already visible.
        if (!progressDialog.isShowing())
            progressDialog.show();

        BackendService.createRequest(this, codigoUsuario,
                "CLASS_TYPE_SOLICITUD_PENDIENTE");
    }

    private void showMantenimiento(){

        // Start and end alpha are both 0.3, with zero duration and fillAfter, so the main layout
        // stays dimmed to 30% opacity instead of animating.
        AlphaAnimation buttonClick = new AlphaAnimation(0.3F, 0.3F);
        buttonClick.setDuration(0);
        buttonClick.setFillAfter(true);
        viewMain.startAnimation(buttonClick);
        viewMain.setClickable(false);
        imageMantenimiento.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list when the user returns from another screen. The null check skips this in
        // maintenance mode, or before the maintenance check has answered.
        if (progressDialog != null)
            getList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for RestEvent delivery on every resume, so onEvent receives replies while the
        // screen is in front.
        registerForRestEvent(true);
        CartIcons.UpdateIcons(this.mMenu);
    }

    /**
     * Runs on the main thread, so it can touch views directly. Successful replies are dispatched
     * by class type; failed ones show a dialog only for a betterware send from the button. The
     * progress dialog is hidden at the end in both paths.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        if (event.isSuccess()) {
            switch (event.getClassType()) {
                case "CLASS_TYPE_SOLICITUD_PENDIENTE":
                    response = (SolicitudesPendientesResponse) event.getResponse();
                    requestList.clear();
                    // A new adapter replaces the old one for each response. The activity is passed
                    // in as its callbacks, so ticking rows calls requestAdded and requestRemoved.
                    adapter = new SolicitudesPorEnviarAdapter(response.getSolicitudes(),
                            this, getSupportFragmentManager(), this, true, this);
                    recyclerView.setAdapter(adapter);
                    break;


                // A successful distribuidora send reloads the pending list, which also clears the
                // current selection.
                case "CLASS_TYPE_ENVIAR_DISTRIBUIDORA":
                    getList();
                    break;
                // For a betterware send, the HTTP code picks the dialog: 200 with a body reports
                // the outcome of each request, 400/403/404 show the schedule message, and 409
                // shows the server's reason.
                case "CLASS_TYPE_ENVIAR_BETTERWARE":
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    responseRequest = (SolicitudPendienteResponse) event.getResponse();
                    switch (event.getCode()) {

                        case 200:
                            if (responseRequest != null) {

                                AlertDialog.Builder alert_answer = new AlertDialog.Builder(SolicitudesPorEnviarActivity.this);
                                final View view_answer = getLayoutInflater().inflate(R.layout.dialog_canje_por_enviar, null);

                                alert_answer.setView(view_answer);

                                LinearLayout linear_success = (LinearLayout) view_answer.findViewById(R.id.linear_canje_por_enviar_success);
                                LinearLayout linear_error = (LinearLayout) view_answer.findViewById(R.id.linear_canje_por_enviar_error);
                                TextView txt_success = (TextView) view_answer.findViewById(R.id.text_success_canje_por_enviar);
                                TextView txt_error = (TextView) view_answer.findViewById(R.id.text_error_canje_por_enviar);
                                Button btn_accept = (Button) view_answer.findViewById(R.id.button_canje_por_enviar);

                                final AlertDialog alertAnswer = alert_answer.create();


                                btn_accept.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // With no denials, every request went through: the
                                        // activity opens SolicitudesEnviadasActivity and finishes,
                                        // so Back does not return here. Otherwise it stays and
                                        // reloads the list.
                                        if (responseRequest.getRequest().getDenied().size() == 0) {
                                            alertAnswer.dismiss();
                                            Intent i = new Intent(getBaseContext(), SolicitudesEnviadasActivity.class);
                                            startActivity(i);
                                            finish();
                                        } else {
                                            alertAnswer.dismiss();
                                            getList();
                                        }
                                    }
                                });


                                // Builds one bullet line per request. Two denied requests 12 and
                                // 15 give "• reason, Folio: 12\n• reason, Folio: 15\n".
                                String error = "";
                                String success = "";
                                if (responseRequest.getRequest().getDenied().size() > 0) {
                                    for (SolicitudesPendientesResponse.Solicitudes denied : responseRequest.getRequest().getDenied()) {
                                        error += "\u2022 " +
                                                denied.getMotivo() + ", Folio: "
                                                + denied.getId() + "\n";
                                    }
                                    txt_error.setText(error);
                                }

                                if (responseRequest.getRequest().getAccepted().size() > 0) {
                                    for (SolicitudesPendientesResponse.Solicitudes accepted : responseRequest.getRequest().getAccepted()) {
                                        success += "\u2022 Canje enviado con éxito, Folio: " + accepted.getId() + "\n";
                                    }
                                    txt_success.setText(success);
                                }

                                // The dialog appears only if at least one request was accepted or
                                // denied. If all were denied, it hides the success section and
                                // shows a red Accept. If all were accepted, it hides the error
                                // section and shows a green Continue. A mixed result hides both
                                // icons and colours the two texts.
                                if (!error.equals("") || !success.equals("")) {
                                    if (responseRequest.getRequest().getAccepted().size() == 0) {
                                        linear_success.setVisibility(View.GONE);
                                        btn_accept.setText(getResources().getString(R.string.btn_aceptar));
                                        btn_accept.setBackground(getResources().getDrawable(R.color.modal_error));
                                    } else if (responseRequest.getRequest().getDenied().size() == 0) {
                                        linear_error.setVisibility(View.GONE);
                                        btn_accept.setText(getResources().getString(R.string.button_instructions_continue));
                                        btn_accept.setBackground(getResources().getDrawable(R.color.modal_success));
                                    } else {
                                        view_answer.findViewById(R.id.linear_icon_canje_por_enviar_error).setVisibility(View.GONE);
                                        view_answer.findViewById(R.id.linear_icon_canje_por_enviar_success).setVisibility(View.GONE);
                                        txt_success.setTextColor(getResources().getColor(R.color.modal_success));
                                        txt_error.setTextColor(getResources().getColor(R.color.modal_error));
                                        btn_accept.setText(getResources().getString(R.string.btn_aceptar));
                                        btn_accept.setBackground(getResources().getDrawable(R.color.modal_error));
                                    }
                                    alertAnswer.show();
                                }

                            }
                            break;
                        case 403:
                        case 400:
                        case 404:
                            // The three codes share one message with a plain OK button.
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(getString(R.string.dialog_message_schedule));
                            builder.setNeutralButton(android.R.string.ok, null);
                            builder.show();
                            break;
                        case 409:
                            // On 409 the response is a raw JSON string, and the reason is read
                            // from request.motivo. A parse error or a missing key leaves message
                            // null, so the generic 409 text is used.
                            String response = (String) event.getResponse();
                            String message = null;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                message = jsonObject.getJSONObject("request").getString("motivo");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (message == null) {
                                message = getString(R.string.dialog_message_error_409);
                            }
                            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                            dialog.setTitle(getString(R.string.dialog_title_409));
                            dialog.setMessage(message);
                            // The dialog cannot be dismissed by tapping outside it; its OK
                            // listener does nothing beyond closing.
                            dialog.setCancelable(false);
                            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            dialog.show();
                            break;
                    }
                    break;
            }
        } else {
            // Other failed replies show nothing here; the code 403 again maps to the schedule
            // message.
            if (event.getClassType().equals("CLASS_TYPE_ENVIAR_BETTERWARE") && sentFromList) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setNeutralButton(android.R.string.ok, null);
                builder.setMessage(
                        (event.getCode() == 403)
                        ? getString(R.string.dialog_message_schedule)
                        : getString(R.string.error_message_not_all_request_sent));
                builder.show();
                sentFromList = false;
            }

        }
        // Reached for every event, success or failure, including the cases that opened a dialog
        // above.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Public with a single View parameter, the shape used by layout onClick handlers. It opens the
     * picker on today's date.
     */
    public void openDateDialog(View v) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog d = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based, so month index 2 and day 5 become "-3-5" with no
                // zero padding.
                String date = year + "-" + (month + 1) + "-" + dayOfMonth;
                txtFecha.setText(date);
            }
        }, year, month, day);
        d.show();
    }

    /**
     * Builds a filter request from the three inputs and sends it under the FILTROS class type. It
     * clears the inputs right after sending, whatever the outcome.
     */
    public void search(View v) {

        results = new ArrayList<>();

        String sem = String.valueOf(etSemana.getText());
        String fec = txtFecha.getText().toString();
        String cod = etCodigo.getText().toString();

        SolicitudesPendientesRequest s = new SolicitudesPendientesRequest();
        // Empty inputs leave their field unset, so the request carries only the filters the user
        // filled in.
        if (!sem.equals("")) {
            s.setWeek(sem);
        }
        if (!fec.equals("")) {
            s.setDate(fec);
        }
        if (!cod.equals("")) {
            s.setAssoc(cod);
        }

        BackendService.createRequest(this, s,
                "CLASS_TYPE_SOLICITUD_PENDIENTE_FILTROS");

        etSemana.setText("");
        txtFecha.setText("");
        etCodigo.setText("");
    }

    private void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        txtFecha = (TextView) findViewById(R.id.txt_search_fecha);
        etSemana = (EditText) findViewById(R.id.txt_search_semana);
        etCodigo = (EditText) findViewById(R.id.et_codigo_asociada);
        search = (ImageButton) findViewById(R.id.btn_search);
        btnEnviar = (Button) findViewById(R.id.btn_enviar);

        if (tipoUsuario != 0) {// al ser de distribuidora puede buscar un codigo
            etCodigo.setVisibility(View.VISIBLE);
            findViewById(R.id.label_nombre).setVisibility(View.VISIBLE);
        }

        // An empty selection only shows an error message. Otherwise it marks the send as coming
        // from the list and opens the freight confirmation; the request itself goes out only if
        // the user accepts there.
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requestList.size() != 0) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    sentFromList = true;
                    validaFletes();
                    progressDialog.dismiss();
                } else {
                    sT(R.string.error_no_selected_requests);
                }
            }
        });
    }

    /**
     * Sends every selected id in one EnviarDistribuidoraRequest, choosing the class type from
     * tipoUsuario; onEvent handles the reply.
     */
    private void continueRequest() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        String method = tipoUsuario == 0
                ? "CLASS_TYPE_ENVIAR_DISTRIBUIDORA"
                : "CLASS_TYPE_ENVIAR_BETTERWARE";
        BackendService.createRequest(this, new EnviarDistribuidoraRequest(requestList), method);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // For tipo above 1 the menu is returned as given: no items are hidden, no cart icons are
        // added, and mMenu stays unset.
        if (BetterwareApp.getUsuario().getTipo() > 1) {
            return true;
        }


        try {
            // Hides the first three items and buscar. An exception, such as a menu with fewer than
            // three items, returns super's result instead, but the finally block still adds the
            // cart icons and stores the menu.
            if (menu.hasVisibleItems()) {
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                menu.getItem(2).setVisible(false);
                menu.findItem(R.id.buscar).setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return super.onCreateOptionsMenu(menu);
        } finally {
            CartIcons.SetIconBf(menu, getMenuInflater());
            this.mMenu = menu;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Actions handles the chosen item first, then the framework's default handling runs.
        Actions.handleOptionsMenu(this, itemId, codigoUsuario, true);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void requestAdded(String id) {
        // Appends without checking for duplicates; requestRemoved deletes only the first matching
        // id.
        requestList.add(id);
    }

    @Override
    public void requestRemoved(String id) {
        requestList.remove(id);
    }

    @Override
    public void requestUpdated() {
        // Called by CartPreviewFragment after a change, so the list and selection are refreshed.
        getList();
    }

    /**
     * Sums totalFlete over the adapter rows whose id is in requestList. Selected rows with "50.5"
     * and "20" give 70.5, which is formatted into the confirmation message. Accept calls
     * continueRequest; Cancel does nothing.
     */
    private void validaFletes() {

        List<SolicitudesPendientesResponse.Solicitudes> datos = adapter.getData();
        float valor = 0.0f;
        for (SolicitudesPendientesResponse.Solicitudes solicitudes : datos) {
            // Ids are compared as strings because requestList stores them as strings.
            if (requestList.indexOf(String.valueOf(solicitudes.getId())) != -1) {

                // Float.parseFloat throws NumberFormatException if a freight value is not numeric.
                valor = valor + Float.parseFloat(solicitudes.getTotalFlete());
            }

        }
        String money = String.format(getString(R.string.dialog_message_fletes), +valor);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_activity_cart_list);
        builder.setMessage(money);
        builder.setPositiveButton(R.string.btn_aceptar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                continueRequest();
            }
        });
        builder.setNeutralButton(R.string.btn_cancelar, null);
        builder.show();

    }
}
