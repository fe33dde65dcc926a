/*
 * Shows a paged list of rows for the key passed in the "clave" extra, loaded from a remote service
 * and extended as the user scrolls to the last row. When that key equals the logged-in user's key,
 * a summary header is also filled from the first header entry of each response. getData enqueues a
 * request with this activity as the callback. onResponse stores totalPages, advances pagesCounter
 * and either builds the adapter or appends rows. onFailure leaves the counter alone so the same
 * page can be asked for again. A refresh menu item restarts at page one, and a two-finger
 * horizontal drag scales the container.
 */
package com.priberia.betterware.gui.activities.operacion;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.semanal.distribuidora.Header;
import com.priberia.betterware.dto.semanal.distribuidora.MainDistribuidora;
import com.priberia.betterware.gui.adapters.operacion.DistribuidoraAdapter;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.utilities.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistribuidoraActivity extends BaseActivity implements Callback<MainDistribuidora>, View.OnTouchListener {

    private RecyclerView rcChilds;
    DistribuidoraAdapter adapter;
    TextView tCodigo, tNombre, tLocalidad, tDistrNuevas, tPctActividad;
    TextView tVentaRecibida, tObjetivo, tPctCumplimiento, tDistrRegis, tDistrActivas;
    TextView tPedidosRecibidosAsoc,tAsocNuevas, tOrdenPromedio,tPedidoPromedio,tAsociadasRegistradas, tPctActividadAsoc;
    LinearLayout lyHeader;
    LinearLayoutManager manager;
    private ProgressDialog progressDialog;
    /**
     * Page count reported by the last successful response; it is 0 until the first one arrives, so
     * the scroll check pagesCounter <= totalPages cannot fire before then.
     */
    private int totalPages;
    /**
     * Next page to request, starting at 1; it grows only on a successful response and is reset to
     * 1 by the refresh item.
     */
    private int pagesCounter = 1;
    /**
     * Gates scroll loading so only one page request is in flight. It is cleared when a request is
     * sent and set again on a successful response or a failed request.
     */
    private boolean requestInfo = true;
    /**
     * Latest enqueued request; each getData replaces it, and onDestroy cancels it.
     */
    private Call<MainDistribuidora> currentCall;
    private LinearLayout lyData, lyMainHeader;
    private View root;
    /**
     * Largest padding size, read from a dimension resource and scaled by the fractional part of
     * the zoom in increasePadding.
     */
    private float width;
    private boolean isScalling = false;

    /**
     * Current zoom of the container; onTouch keeps it between 1 and 1.5.
     */
    private float lastScale = 1f;
    /**
     * Reference touch point that horizontal drag is measured from; it is null between a finger
     * lift and the next touch.
     */
    private PointF actionPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are dereferenced here and in later methods, so the activity must be started
        // with a Bundle holding "clave" and "name".
        getSupportActionBar().setTitle(getIntent().getExtras().getString("clave") +" DD "+ getIntent().getExtras().getString("name"));
        setContentView(R.layout.activity_distribuidora_recycler);

        // Shown at once for the first load; onResponse and onFailure dismiss it, and getData shows
        // it again for later pages.
        this.progressDialog = ProgressDialog.show(this, "", "Cargando...", true);
        this.rcChilds = findViewById(R.id.rcChilds);

        manager = new LinearLayoutManager(this);

        rcChilds.setLayoutManager(manager);
        width = getResources().getDimension(R.dimen.monitoreo_padding_width);
        lyMainHeader = findViewById(R.id.lyMainHeader);
        // Hidden by default; the header TextViews are bound and the header shown only for the
        // user's own key, and onResponse writes them only under the same check.
        lyMainHeader.setVisibility(View.GONE);

        if(BetterwareApp.getUsuarioClave().equals(getIntent().getExtras().getString("clave")))
        {

            tCodigo = findViewById(R.id.tCodigo);
            tNombre = findViewById(R.id.tNombre);
            tLocalidad = findViewById(R.id.tLocalidad);
            tVentaRecibida=findViewById(R.id.tVentaRecibida);
            tObjetivo=findViewById(R.id.tObjetivo);
            tPctCumplimiento=findViewById(R.id.tPctCumplimiento);
            tDistrRegis=findViewById(R.id.tDistrRegis);
            tDistrActivas = findViewById(R.id.tDistrActivas);
            tDistrNuevas = findViewById(R.id.tDistrNuevas);
            tPctActividad = findViewById(R.id.tPctActividad);
            tPedidoPromedio = findViewById(R.id.tPedidoPromedio);
            tAsociadasRegistradas = findViewById(R.id.tAsociadasRegistradas);
            tPedidosRecibidosAsoc =findViewById(R.id.tPedidosRecibidosAsoc);
            tAsocNuevas =findViewById(R.id.tAsocNuevas);
            tPctActividadAsoc = findViewById(R.id.tPctActividadAsoc);
            tOrdenPromedio = findViewById(R.id.tOrdenPromedio);

            lyData = findViewById(R.id.lyData);

            // Users of tipo 2 get a grey background with dark text on the TextView children of
            // lyData; every other tipo gets a different background colour.
            if(BetterwareApp.getUsuario().getTipo() == 2)
            {
                lyData.setBackgroundColor(getResources().getColor(R.color.monitoreo_gris));

                for(int i =0 ; i <=lyData.getChildCount(); i++)
                {
                    if(lyData.getChildAt(i) instanceof TextView){

                        ((TextView)lyData.getChildAt(i)).setTextColor(getResources().getColor(R.color.dark_gray));
                    }
                }

            }else {

                lyData.setBackgroundColor(getResources().getColor(R.color.bg_gerente));
            }

            lyMainHeader.setVisibility(View.VISIBLE);
        }

        rcChilds.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with totalPages 3, page 1 leaves pagesCounter at 2, reaching the end
                // asks for "2", then "3", and after page 3 the counter is 4 and loading stops.
                int totalItemCount = adapter.getItemCount();

                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();

                // Al llegar al último elemento se pide la siguiente página
                if (lastVisibleItemPosition == totalItemCount-1 && pagesCounter <= totalPages && requestInfo) {


                    getData(String.valueOf(pagesCounter));
                    requestInfo = false;

                }


            }
        });

        // The first request is sent directly; requestInfo stays true, but totalPages is still 0,
        // so scrolling cannot send a second request meanwhile.
        getData(String.valueOf(pagesCounter));
        // The same handler is set on both the list and the container, and root is the view that
        // onTouch scales.
        rcChilds.setOnTouchListener(this);
        root = findViewById(R.id.horizontal_container);
        root.setOnTouchListener(this);
    }


    @Override
    public void onResponse(Call<MainDistribuidora> call, Response<MainDistribuidora> response) {

        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        // A result counts only with a body and a non-null page count; anything else shows a dialog
        // that cannot be cancelled and closes the screen on OK.
        if (response.isSuccessful() && response.body() != null && response.body().getTotalPages() != null) {

            totalPages = response.body().getTotalPages();
            // The counter advances on every successful response whatever page it held, so a
            // refreshed page 1 sets it back to 2.
            pagesCounter++;
            requestInfo = true;

            // An empty header list leaves the summary views with their previous values.
            if(response.body().getHeader().size()>0) {

                if(BetterwareApp.getUsuarioClave().equals(getIntent().getExtras().getString("clave"))) {
                    Header header = response.body().getHeader().get(0);

                    // The code shown is the logged-in user's key, not a header field.
                    tCodigo.setText(BetterwareApp.getUsuarioClave());
                    tNombre.setText(header.getNombre());
                    tLocalidad.setText(header.getLocalidad());

                    tVentaRecibida.setText(Utils.formatMoney(header.getVenta(),false));
                    tObjetivo.setText(Utils.formatMoney(header.getObjetivos(),false));
                    tPctCumplimiento.setText(Utils.formatNumberOneDecimal(header.getPctCumplido()));

                    tAsociadasRegistradas.setText(header.getRegistradas()); //DUPLICADO DE tDistrRegis

                    tDistrActivas.setText(Utils.formatNumberNoDec(header.getActivas()));
                    tDistrNuevas.setText(header.getNuevasDist());
                    tPctActividad.setText(Utils.formatNumberOneDecimal(header.getPctActividad()));
                    tPedidoPromedio.setText(Utils.formatMoney(header.getPedidoPromedio(),false));
                    tAsociadasRegistradas.setText(Utils.formatNumberNoDec(header.getAsociadasRegistradas()));
                    tPedidosRecibidosAsoc.setText(Utils.formatNumberNoDec(header.getPedidos()));

                    tAsocNuevas.setText(Utils.formatNumberNoDec(header.getNuevasAsoc()));
                    tOrdenPromedio.setText(Utils.formatMoney(header.getOrdenPromedio(),false));
                    tPctActividadAsoc.setText(Utils.formatNumberNoDec(header.getPorcActAsociadas()));

                    tDistrRegis.setText(Utils.formatNumberNoDec(header.getRegistradas()));


                    // Colours the compliance cell from the same raw string that was formatted just
                    // above.
                    formatPctCumplimiento(header.getPctCumplido());
                }

            }

            // Later pages are appended to the existing adapter. Page 1, on the first load or after
            // refresh, gets a new adapter, which drops any rows appended before.
            if(response.body().getPage().intValue() > 1 && adapter!= null) {
                adapter.addData(response.body().getDetalles());
                adapter.notifyDataSetChanged();

            } else {

                adapter = new DistribuidoraAdapter(response.body().getDetalles(), this);

                // This must come before setAdapter, because RecyclerView rejects a stable-id
                // change once the adapter has observers.
                adapter.setHasStableIds(true);
                lyHeader = findViewById(R.id.dist_header);
                lyHeader.setVisibility(View.VISIBLE);
                rcChilds.setAdapter(adapter);
            }

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.dialog_vistazo_error_services);
            builder.setCancelable(false);
            builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    DistribuidoraActivity.this.finish();
                }
            });
            builder.show();
        }
    }

    // Colorea el fondo del porcentaje de cumplimiento según su valor.
    private void formatPctCumplimiento(String pctCumplimiento)
    {
        // Null, empty or a single space count as 0 and so get the red colour; any other
        // non-numeric text makes Double.valueOf throw.
        Double pctCumplido = 0.0;
        if(pctCumplimiento != null && !pctCumplimiento.equals("") && !pctCumplimiento.equals(" ")) {

            pctCumplido = Double.valueOf(pctCumplimiento);
        }

        // Bands: below 90 is red, 90 up to 100 is yellow, 100 and above is green. For example
        // "95.5" gives yellow.
        if(pctCumplido < 90){
            tPctCumplimiento.setBackgroundColor(getResources().getColor(R.color.rojo));
        }else if (pctCumplido >= 90 && pctCumplido < 100)
        {
            tPctCumplimiento.setBackgroundColor(getResources().getColor(R.color.cumplimiento_yellow));

        } else if(pctCumplido >= 100)
        {
            tPctCumplimiento.setBackgroundColor(getResources().getColor(R.color.verde));
        }
    }

    @Override
    public void onFailure(Call<MainDistribuidora> call, Throwable t) {

        // A call cancelled at destroy has no screen left to tell.
        if (call.isCanceled()) {
            return;
        }
        // pagesCounter keeps its value, so scrolling asks for the same page again; the error is
        // shown and the screen keeps its rows.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        requestInfo = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_vistazo_no_connection);
        builder.setNeutralButton(android.R.string.ok, null);
        builder.show();

    }

    @Override
    protected void onDestroy() {
        // A cancelled call reaches onFailure with isCanceled true, which returns early, so no
        // dialog is shown on a destroyed screen.
        if (currentCall != null) currentCall.cancel();
        Utils.dismissProgressDialog(progressDialog);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_refresh_monitoreo, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_refresh) {
            if(this.progressDialog != null && !this.progressDialog.isShowing()){
                this.progressDialog.show();
            }

            // Restarting at page 1 makes the response build a new adapter instead of appending
            // rows.
            pagesCounter = 1;
            // pagesCounter is reset to 1 above, so this always yields "1".
            String page = String.valueOf(pagesCounter > 1 ? 1 : pagesCounter);

            getData(String.valueOf(page));

        }
        return super.onOptionsItemSelected(item);
    }

    private void getData(String page) {

        if(this.progressDialog != null && !this.progressDialog.isShowing()){
            this.progressDialog.show();
        }

        // The third argument is true for every page other than "1" and null for page one.
        currentCall = BaseClient.getApiService(BaseUrl.WS_PHP)
                .getMonSemDistribuidora(getIntent().getExtras().getString("clave"), page, !page.equals("1") ? true : null);
        currentCall.enqueue(this);

    }

    // Zoom con dos dedos: el desplazamiento horizontal escala el contenedor entre 1 y 1.5
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false in all cases, so the list still gets the events for its normal scrolling.
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN :
                // Each new touch or extra finger resets the reference point, so drag distance is
                // measured from there.
                actionPoint = new PointF(event.getX(), event.getY());

                break;

            case MotionEvent.ACTION_MOVE:
                if(actionPoint == null){
                    actionPoint = new PointF(event.getX(), event.getY());
                }

                if (event.getPointerCount() > 1) {
                    // The reference point is not moved during a drag, so diff is the total
                    // horizontal distance since that point. For example, 100 px to the left of it
                    // gives +0.1.
                    float diff = (float) ((actionPoint.x - event.getX()) * 0.001);

                    // A step that would pass 1.5 or drop to 1 or below keeps the old scale. For
                    // example, 1.45 + 0.1 stays 1.45, while 1.2 + 0.1 becomes 1.3.
                    float finalScale = this.lastScale + diff > 1.5 || this.lastScale + diff <= 1 ? this.lastScale : this.lastScale + diff;
                    this.lastScale = finalScale;
                    increasePadding(finalScale);
                    View view = root;
                    // Pivoting at the bottom edge keeps that edge in place while the view grows
                    // upward.
                    root.setPivotY(view.getHeight());
                    view.setScaleX(finalScale);
                    view.setScaleY(finalScale);
                }
                break;

            case MotionEvent.ACTION_UP :
                actionPoint = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // getX() reads the first pointer, so a second finger resets the reference to where
                // the first finger is now.
                actionPoint = new PointF(event.getX(), event.getY());
                break;

        }

        return false;
    }

    private void increasePadding(float finalScale) {
        // The parents of all four spacer views must be LinearLayouts, because their layout params
        // are cast below.
        View start = findViewById(R.id.view_padding);
        View end = findViewById(R.id.view_padding_end);
        View top = findViewById(R.id.view_padding_top);
        View bottom = findViewById(R.id.view_padding_bottom);

        // Only the fractional part of the scale is used. For example, 1.25 with width 100 gives 25
        // px side and top spacers and 12 px at the bottom, and scale 1 gives 0.
        int viewWidth = (int)((finalScale %1 ) * width);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) start.getLayoutParams();
        params.width = viewWidth;
        start.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) end.getLayoutParams();
        params.width = viewWidth;
        end.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) top.getLayoutParams();
        params.height = viewWidth;
        top.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) bottom.getLayoutParams();
        params.height = viewWidth/2;
        bottom.setLayoutParams(params);

    }
}
