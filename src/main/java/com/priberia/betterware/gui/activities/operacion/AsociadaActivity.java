/*
 * Shows the weekly monitoring drill-down for one distributor key taken from the intent extras,
 * loading it page by page from the PHP web service through Retrofit with the activity itself as
 * callback. onCreate binds the views and fires the first request. onResponse then fills the
 * summary header, retention reasons, optional lineage list and main list, and a scroll listener
 * asks for more pages while the counter stays within the server's total. Users of type 0 get only
 * a single row built from the header. A pinch on the lists scales the container between 1 and 1.5
 * and widens padding views to match.
 */
package com.priberia.betterware.gui.activities.operacion;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.semanal.MotivoRetencionDetalle;
import com.priberia.betterware.dto.semanal.asociada.Detalle;
import com.priberia.betterware.dto.semanal.asociada.Header;
import com.priberia.betterware.dto.semanal.asociada.MainAsociada;
import com.priberia.betterware.gui.adapters.operacion.AsociadaAdapter;
import com.priberia.betterware.gui.adapters.operacion.AsociadaLinajeAdapter;
import com.priberia.betterware.gui.fragments.operacion.DetalleMotivosRetencionFragment;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.utilities.MotivoRetencion;
import com.priberia.betterware.utilities.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AsociadaActivity extends BaseActivity implements Callback<MainAsociada>, View.OnTouchListener {
    private RecyclerView rcChilds, rcChilsdLinaje;

    private LinearLayout lyMainHeader, lyHeaderLinaje, lyData, lyMotivoRetencion;
    private RelativeLayout layoutAsociadas;

    private TextView tCodigo, tNombre, tVentaRecibidas, tPedidos, tOrdProm, tTotalAsoc,
            tAsocAct, tPctActividad, tAsocNuevas, tSaldoVenc, tVentaAcumulada,
            tAsociadasAcumuladas, tDiaFacturacion;
    private ImageView tEstatus;

    private AsociadaAdapter adapter;

    private AsociadaLinajeAdapter adapterLinaje;

    private ProgressDialog progressDialog;

    /**
     * Read once in onCreate; 0 selects the single-row view in onResponse, and any other value
     * selects the paged summary view.
     */
    private int tipoUsuario;

    LinearLayoutManager manager, manager_Linaje;

    TextView txtExtra;

    /**
     * totalPages comes from each successful response. pagesCounter is the next page to ask for and
     * is bumped after each success. requestInfo blocks further page requests between a scroll
     * trigger and the next successful response.
     */
    private int totalPages;
    private int pagesCounter = 1;

    private boolean requestInfo = true;

    /**
     * Kept so onDestroy can cancel the request that is still in flight.
     */
    private Call<MainAsociada> currentCall;

    private View root;

    /**
     * Pinch state: actionPoint is where the last finger went down, lastScale is the scale kept
     * across gestures, and width is the padding dimension that increasePadding multiplies by the
     * fractional part of the scale.
     */
    private PointF actionPoint;
    private boolean isScalling = false;
    private float lastScale = 1;
    private float width;

    /**
     * Retention-reason details handed to the modal; it starts empty and is replaced only by a
     * non-empty list from a response header.
     */
    private List<MotivoRetencionDetalle> DataMotivosRetencion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataMotivosRetencion = new ArrayList<>();

        // The title joins the "clave" and "name" extras around " DIST ", so onCreate needs both
        // extras in the intent.
        getSupportActionBar().setTitle(getIntent().getExtras().getString("clave") + " DIST " + getIntent().getExtras().getString("name"));
        setContentView(R.layout.activity_asociada_recycler);

        // Shown before the first request; getData shows it again when it is hidden, and both
        // callbacks dismiss it.
        progressDialog = ProgressDialog.show(this, "", "Cargando...", true);


        rcChilsdLinaje = findViewById(R.id.rcChilsdLinaje);
        manager_Linaje = new LinearLayoutManager(this);
        rcChilsdLinaje.setLayoutManager(manager_Linaje);

        rcChilds = findViewById(R.id.rcChilds);
        manager = new LinearLayoutManager(this);
        rcChilds.setLayoutManager(manager);

        width = getResources().getDimension(R.dimen.monitoreo_padding_width);

        tipoUsuario = BetterwareApp.getUsuario().getTipo();

        txtExtra = findViewById(R.id.extra_ws);

        lyMainHeader = findViewById(R.id.lyMainHeader);
        lyMainHeader.setVisibility(View.GONE);

        LinearLayout heaader_linaje = findViewById(R.id.asociada_header);
        heaader_linaje.setVisibility(View.VISIBLE);

        lyHeaderLinaje = findViewById(R.id.lyHeaderLinaje);
        lyHeaderLinaje.setVisibility(View.GONE);
        rcChilsdLinaje.setVisibility(View.GONE);

        // The header views are looked up only when the key being viewed is the logged-in user's
        // own key and the user type is not 0. onResponse fills them under the same two checks, so
        // it never reaches these fields while they are unbound.
        if (BetterwareApp.getUsuarioClave().equals(getIntent().getExtras().getString("clave"))) {
            if (tipoUsuario != 0) {
                tCodigo = findViewById(R.id.tCodigo);
                tNombre = findViewById(R.id.tNombre);
                tVentaRecibidas = findViewById(R.id.tVentaRecibidas);
                tPedidos = findViewById(R.id.tPedidos);
                tOrdProm = findViewById(R.id.tOrdProm);
                tTotalAsoc = findViewById(R.id.tTotalAsoc);
                tAsocAct = findViewById(R.id.tAsocAct);
                tPctActividad = findViewById(R.id.tPctActividad);
                tAsocNuevas = findViewById(R.id.tAsocNuevas);
                tSaldoVenc = findViewById(R.id.tSaldoVenc);
                tEstatus = findViewById(R.id.tEstatus);
                tVentaAcumulada = findViewById(R.id.tVentaAcumulada);
                tAsociadasAcumuladas = findViewById(R.id.tAsociadasAcumuladas);
                tDiaFacturacion = findViewById(R.id.tDiaFacturacion);
                lyMotivoRetencion = findViewById(R.id.lyMotivoRetencion);
                lyData = findViewById(R.id.lySubData);
                // Type 1 gets an orange block with dark gray text on its direct TextView children;
                // every other non-zero type gets the distributor background.
                if (BetterwareApp.getUsuario().getTipo() == 1) {
                    lyData.setBackgroundColor(getResources().getColor(R.color.monitoreo_naranja));
                    for (int i = 0; i <= lyData.getChildCount(); i++) {
                        if (lyData.getChildAt(i) instanceof TextView)
                            ((TextView) lyData.getChildAt(i)).setTextColor(getResources().getColor(R.color.dark_gray));
                    }
                } else {
                    lyData.setBackgroundColor(getResources().getColor(R.color.bg_distribuidora));
                }
                lyMainHeader.setVisibility(View.VISIBLE);
                // The lineage list starts hidden and each tap on its header flips its visibility.
                lyHeaderLinaje.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rcChilsdLinaje.isShown())
                            rcChilsdLinaje.setVisibility(View.GONE);
                        else
                            rcChilsdLinaje.setVisibility(View.VISIBLE);
                    }
                });


                lyMotivoRetencion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        // Any modal already attached under this tag is removed in the same
                        // transaction, so repeated taps do not stack dialogs. The back-stack entry
                        // lets Back undo the transaction.
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ModalDetalleMotivosRetencion");
                        if (fragment != null)
                            ft.remove(fragment);
                        ft.addToBackStack(null);
                        Bundle extras = new Bundle();
                        // Passes the list as it stands at tap time, which is the empty starting
                        // list until a response supplied details.
                        extras.putSerializable("DataMotivosRetencion", (Serializable) DataMotivosRetencion);
                        DetalleMotivosRetencionFragment dialogFragment = new DetalleMotivosRetencionFragment();
                        dialogFragment.setArguments(extras);
                        dialogFragment.show(ft, "ModalDetalleMotivosRetencion");
                    }
                });

                rcChilds.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        int totalItemCount = adapter.getItemCount();

                        // Fires when the last loaded row is visible. Example with totalPages 3:
                        // pages 1, 2 and 3 load in turn, then pagesCounter becomes 4 and no more
                        // requests are sent. Clearing requestInfo stops repeated scroll events
                        // from queueing the same page twice.
                        if (manager.findLastVisibleItemPosition() == totalItemCount - 1 && pagesCounter <= totalPages && requestInfo) {
                            getData(String.valueOf(pagesCounter));
                            requestInfo = false;
                        }
                    }
                });


                rcChilsdLinaje.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        int totalItemCount_linaje = adapterLinaje.getItemCount();
                        int totalItemCount_Recycler = manager.findLastVisibleItemPosition();

                    }
                });
            }
        }

        // Both lists and the horizontal container share this activity's onTouch, so a pinch over
        // any of them scales the same root view.
        rcChilds.setOnTouchListener(this);
        root = findViewById(R.id.horizontal_container);
        root.setOnTouchListener(this);

        rcChilsdLinaje.setOnTouchListener(this);
        root = findViewById(R.id.horizontal_container);
        root.setOnTouchListener(this);

        // The first request always asks for page 1, which onResponse treats as a fresh list.
        getData(String.valueOf(pagesCounter));
    }

    @Override
    public void onResponse(Call<MainAsociada> call, Response<MainAsociada> response) {
        // Dismissed first, so the dialog closes on the success path and on the error path alike.
        Utils.dismissProgressDialog(progressDialog);

        Log.e("TAG 72637", "get_monitoreo_drilldown " + response.toString());

        if (response.isSuccessful() && response.body() != null) {
            Log.e("TAG 72637", "get_monitoreo_drilldown " + response.body().toString());

            // Only non-zero user types use paging; their next page number advances only after a
            // successful body.
            if (tipoUsuario != 0) {
                totalPages = response.body().getTotalPages();
                pagesCounter++;
                requestInfo = true;

                // The header is read only when the response has one and the viewed key is the
                // user's own, matching the condition under which onCreate bound these views.
                if (response.body().getHeader().size() > 0 && BetterwareApp.getUsuarioClave().equals(getIntent().getExtras().getString("clave"))) {
                    Header header = response.body().getHeader().get(0);
                    tCodigo.setText(header.getCode());
                    tNombre.setText(header.getNombre());
                    tVentaRecibidas.setText(Utils.formatMoney(header.getVenta(), false));
                    tPedidos.setText(header.getPedidos());
                    tOrdProm.setText(Utils.formatMoney(header.getOrdenPromedio(), false));
                    tTotalAsoc.setText(header.getRegistradas());
                    tAsocAct.setText(header.getActivas());
                    tPctActividad.setText(Utils.formatNumberOneDecimal(header.getPctActividad()));
                    tAsocNuevas.setText(Utils.formatNumberNoDec(String.valueOf(header.getNuevasAsoc())));
                    tSaldoVenc.setText(Utils.formatMoney(header.getSaldoTotal(), false));
                    validateStatus(header.getStatuspedido());
                    // An absent or empty detail list keeps the previous details, so the modal
                    // still shows what an earlier response gave.
                    if (header.getMotivoRetencionDetalle() != null && header.getMotivoRetencionDetalle().toArray().length > 0) {
                        DataMotivosRetencion = header.getMotivoRetencionDetalle();
                    }
                    // Cleared on every response so a refresh or a later page does not append a
                    // second set of reason labels.
                    lyMotivoRetencion.removeAllViews();
                    // A null set yields null, and then neither labels nor the exclamation icon are
                    // added.
                    TextView[] listMotivoRetencion = createMotivoRetencion(header.getListMotivoRetencion());
                    if (listMotivoRetencion != null) {
                        for (TextView textView : listMotivoRetencion) {
                            lyMotivoRetencion.addView(textView);
                        }
                        lyMotivoRetencion.addView(createDetalleMotivoRetencionIcon());
                    }
                    tVentaAcumulada.setText(Utils.formatMoney(header.getVentaAcumulada(), false));
                    tAsociadasAcumuladas.setText(header.getAsociadasAcumuladas());
                    tDiaFacturacion.setText(header.getDiaFacturacion());
                }

                boolean hasLinaje = true;
                if (response.body().getDetallesLinaje() == null)
                    hasLinaje = false;

                int userType = BetterwareApp.getUsuario().getTipo();

                // The lineage list is shown only for user type 1 when the response carries lineage
                // details, and its adapter is rebuilt from each response.
                if (hasLinaje && userType == 1) {
                    lyHeaderLinaje.setVisibility(View.VISIBLE);
                    adapterLinaje = new AsociadaLinajeAdapter(response.body().getDetallesLinaje(), this);
                    adapterLinaje.setHasStableIds(true);
                    adapterLinaje.notifyDataSetChanged();
                    rcChilsdLinaje.setAdapter(adapterLinaje);
                }

                // Pages above 1 append to the existing adapter. Page 1, or any page arriving
                // before an adapter exists, replaces the list with a new adapter.
                if(response.body() != null && response.body().getPage() > 1 && adapter != null){
                    adapter.addData(response.body().getDetalles());
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new AsociadaAdapter(response.body().getDetalles(), this);
                    rcChilds.setAdapter(adapter);
                }
            } else {
                // Type 0 users see one row copied from the first header entry; with no header the
                // adapter gets an empty list.
                txtExtra.setVisibility(View.GONE);
                Detalle detalle = new Detalle();
                List<Detalle> list = new ArrayList<>();
                if (response.body().getHeader().size() > 0) {
                    Header header = response.body().getHeader().get(0);
                    detalle.setCode(header.getCode());
                    detalle.setNombre(header.getNombre());
                    detalle.setVenta(header.getVenta());
                    detalle.setFechaLlegada(header.getFechaLlegada());
                    detalle.setHoraLlegada(header.getHoraLlegada());
                    detalle.setMedioLlegada(header.getMedioLlegada());
                    detalle.setStatusPedido(header.getStatuspedido());
                    list.add(detalle);
                }

                adapter = new AsociadaAdapter(list, this);
                rcChilds.setAdapter(adapter);
            }
        } else {
            // An unsuccessful or empty response shows a dialog that cannot be cancelled, and its
            // OK button closes the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.dialog_vistazo_error_services);
            builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Builds the exclamation icon appended after the reason labels: 30 by 30 pixels, weight 1,
     * centered, with 5 pixel top and bottom margins.
     */
    private ImageView createDetalleMotivoRetencionIcon() {

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                30,
                30,
                1
        );
        param.gravity = Gravity.CENTER;
        param.setMargins(
                0,
                5,
                0,
                5
        );

        ImageView imgView = new ImageView(this);
        imgView.setImageResource(R.drawable.icon_exclamation);
        imgView.setLayoutParams(param);

        return imgView;
    }

    /**
     * Turns each reason string into a bold, centered label whose background comes from
     * MotivoRetencion.getColor. The array order follows the set's iteration order, and a null set
     * returns null.
     */
    private TextView[] createMotivoRetencion(HashSet<String> motivosRetn) {
        if (motivosRetn != null) {
            TextView[] rows = new TextView[motivosRetn.size()];
            int w = (int) this.getResources().getDimension(R.dimen.monitoreo_large_column_width);
            int h = ViewGroup.LayoutParams.WRAP_CONTENT;

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    w,
                    h,
                    1
            );
            // c fills the array in step with the loop. Every label shares the one LayoutParams,
            // with the large column width and weight 1.
            int c = 0;
            for (String str : motivosRetn) {
                int colorText = MotivoRetencion.getColor(str);
                TextView tv = new TextView(this);
                tv.setGravity(Gravity.CENTER);
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                tv.setText(str);
                tv.setLayoutParams(param);
                // A color of 0 means no color resource is known for that reason, so the label
                // keeps its default background.
                if (colorText != 0) {
                    tv.setBackgroundColor(this.getResources().getColor(colorText));
                }
                rows[c++] = tv;
            }

            return rows;
        }

        return null;
    }

    /**
     * Picks the status image by substring, testing in a fixed order where the first match wins:
     * "REX" contains both "EX" and "RE" and gets the cancelled image. A null status shows the
     * shipping image, and a status matching none of the substrings leaves the current image
     * unchanged.
     */
    private void validateStatus(String status) {
        if (status != null) {
            // Uppercasing makes the substring tests ignore case.
            status = status.toUpperCase();

            if (status.contains("EX")) {
                tEstatus.setImageResource(R.drawable.img_estado_cancelado);
            } else if (status.contains("IM")) {
                tEstatus.setImageResource(R.drawable.img_estado_surtiendo);
            } else if (status.contains("RE")) {
                tEstatus.setImageResource(R.drawable.img_estado_credito);
            } else if (status.contains("EN")) {
                tEstatus.setImageResource(R.drawable.img_estado_envio);
            } else if (status.contains("L1") || status.contains("BA") || status.contains("LI") || status.contains("FA")) {
                tEstatus.setImageResource(R.drawable.img_estado_recibido);
            }
        } else {
            tEstatus.setImageResource(R.drawable.img_estado_envio);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh_monitoreo, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_refresh) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            // pagesCounter is reset to 1 here, so this always asks for page 1. Page 1
            // replaces the adapter instead of appending.
            pagesCounter = 1;
            int numPages = pagesCounter > 1 ? 1 : pagesCounter;
            getData(numPages + "");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only dismisses the dialog and logs; requestInfo stays false, so scrolling sends no further
     * page request after a failed call.
     */
    @Override
    public void onFailure(Call<MainAsociada> call, Throwable t) {
        Utils.dismissProgressDialog(progressDialog);

        Log.e("TAG 72637", "get_monitoreo_drilldown onFailure");
    }

    @Override
    protected void onDestroy() {
        // Cancels the request still in flight and closes a visible dialog before the activity goes
        // away.
        if (currentCall != null) currentCall.cancel();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Requests one page for the intent's key and keeps the call in currentCall; the result arrives
     * in onResponse or onFailure.
     */
    private void getData(String pages) {
        if (progressDialog != null && !progressDialog.isShowing()) progressDialog.show();
        // The third argument is null for page "1" and true for every other page.
        Call<MainAsociada> ws = BaseClient.getApiService(BaseUrl.WS_PHP).getMonSemAsociada(getIntent().getExtras().getString("clave"), pages, (pages.equals("1") ? null : true));
        ws.enqueue(this);
        currentCall = ws;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Implements the pinch zoom by hand: a down event records the anchor point, a move with
        // two or more pointers turns horizontal travel into scale, and an up event clears the
        // anchor.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                actionPoint = new PointF(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // A move can arrive without a recorded down, so the anchor is taken from the
                // current position.
                if (actionPoint == null) actionPoint = new PointF(event.getX(), event.getY());
                if (event.getPointerCount() > 1) {
                    // Travel is measured from the last down point, not the previous move: a finger
                    // 100 pixels left of the anchor adds 0.1 on each move event.
                    float dis = (float) ((actionPoint.x - event.getX()) * 0.001);
                    // Only results in (1, 1.5] are accepted; anything else keeps lastScale.
                    // Example: with lastScale 1.45 and dis 0.1 the sum 1.55 is rejected and the
                    // scale stays 1.45.
                    float scale = ((lastScale + dis) <= 1.5f && (lastScale + dis) > 1) ? (lastScale + dis) : lastScale;
                    lastScale = scale;
                    increasePadding(scale);
                    // Pivoting on the bottom edge makes the content grow upward.
                    root.setPivotY(root.getHeight());
                    root.setScaleX(scale);
                    root.setScaleY(scale);
                }
                break;
            case MotionEvent.ACTION_UP:
                actionPoint = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                actionPoint = new PointF(event.getX(), event.getY());
                break;

        }
        // Returning false lets the lists and container still handle the event, so scrolling keeps
        // working during and after a pinch.
        return false;
    }

    /**
     * Sizes the four padding views from the scale: scale 1.25 with width 100 gives 25 for the
     * left, right and top views and 12 for the bottom view.
     */
    private void increasePadding(float scale) {
        View left = findViewById(R.id.view_padding);
        View right = findViewById(R.id.view_padding_end);
        View top = findViewById(R.id.view_padding_top);
        View bottom = findViewById(R.id.view_padding_bottom);
        // Uses only the fractional part of the scale, so a scale of 1 gives no padding and 1.5
        // gives half the dimension.
        int h = (int) (width * (scale % 1));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) left.getLayoutParams();
        params.width = h;
        left.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) right.getLayoutParams();
        params.width = h;
        right.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) top.getLayoutParams();
        params.height = h;
        top.setLayoutParams(params);


        params = (LinearLayout.LayoutParams) bottom.getLayoutParams();
        // The bottom padding gets half of the value, with integer division rounding down.
        params.height = h / 2;
        bottom.setLayoutParams(params);
    }
}
