/*
 * Shows a weekly monitoring screen: a header of sales, target and activity figures above a paged
 * list of detail rows, loaded page by page from a Retrofit service with this activity as the
 * callback. onCreate requests page 1. Each successful onResponse fills the header from the first
 * Header entry, advances pagesCounter, re-arms requestInfo and either replaces or appends to the
 * adapter. Scrolling to the last row requests the next page while pagesCounter is within
 * totalPages, and the refresh item requests it whenever no call is in flight. A shared touch
 * listener turns two-finger horizontal drags into a zoom between 1.0 and 1.5 on the container,
 * growing spacer views to match.
 */
package com.priberia.betterware.gui.activities.operacion;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.semanal.Detalle;
import com.priberia.betterware.dto.semanal.Header;
import com.priberia.betterware.dto.semanal.MainSemanal;
import com.priberia.betterware.gui.adapters.OnUserSelected;
import com.priberia.betterware.gui.adapters.operacion.MonitoreoItemAdapter;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.utilities.CartIcons;
import com.priberia.betterware.utilities.Utils;
import com.google.android.gms.analytics.HitBuilders;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonitoreoSemanalActivity extends BaseActivity implements Callback<MainSemanal>, OnUserSelected, View.OnTouchListener {
    /**
     * totalPages is taken from the latest successful response; pagesCounter is the next page to
     * request, starting at 1 and advanced only on a successful response.
     */
    private int totalPages, pagesCounter = 1;
    /**
     * Gate for scroll-triggered loads: cleared when the scroll listener sends a request and set
     * again only by a successful response, so repeated onScrolled events at the bottom send one
     * request, not many.
     */
    private boolean requestInfo = true;
    /**
     * True while any page request is in flight.
     */
    private boolean loading;
    /**
     * Held so onDestroy can cancel the pending request.
     */
    private Call<MainSemanal> currentCall;

    TextView tCodigo, tNombre, tLocalidad, tVentaRecibida, tObjetivo, tPctCumplimiento,
            tDistrRegis, tDistrActivas, tDistrNuevas, tPctActividad, tPedidoPromedio,
            tAsociadasRegistradas, tPedidosRecibidosAsoc, tAsocNuevas, tPctActividadAsoc,
            tOrdenPromedio;
    private RecyclerView lstDetalle;
    private MonitoreoItemAdapter adapter;
    LinearLayoutManager manager;
    private ProgressDialog progressDialog;
    private LinearLayout lyData;
    private Menu mMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_monitoreo_first);

        // Indeterminate dialog that stays up until onResponse or onFailure dismisses it.
        progressDialog = ProgressDialog.show(this, "", "Cargando...", true);
        // Base pixel size for the zoom spacers; increasePadding scales it by the fractional part
        // of the current zoom.
        width = getResources().getDimension(R.dimen.monitoreo_padding_width);
        tCodigo = findViewById(R.id.tCodigo);
        tNombre = findViewById(R.id.tNombre);
        tLocalidad = findViewById(R.id.tLocalidad);
        tVentaRecibida = findViewById(R.id.tVentaRecibida);
        tObjetivo = findViewById(R.id.tObjetivo);
        tPctCumplimiento = findViewById(R.id.tPctCumplimiento);
        tDistrRegis = findViewById(R.id.tDistrRegis);
        tDistrActivas = findViewById(R.id.tDistrActivas);
        tDistrNuevas = findViewById(R.id.tDistrNuevas);
        tPctActividad = findViewById(R.id.tPctActividad);
        tPedidoPromedio = findViewById(R.id.tPedidoPromedio);
        tAsociadasRegistradas = findViewById(R.id.tAsociadasRegistradas);
        tPedidosRecibidosAsoc = findViewById(R.id.tPedidosRecibidosAsoc);
        tAsocNuevas = findViewById(R.id.tAsocNuevas);
        tPctActividadAsoc = findViewById(R.id.tPctActividadAsoc);
        tOrdenPromedio = findViewById(R.id.tOrdenPromedio);

        lstDetalle = findViewById(R.id.rcChilds);
        manager = new LinearLayoutManager(this);
        lstDetalle.setLayoutManager(manager);
        // Runs on every scroll event and asks for more only when the last visible position is the
        // final adapter index; e.g. with 20 rows, position 19 visible, pagesCounter 2 and
        // totalPages 3, page "2" is requested.
        lstDetalle.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int count = adapter.getItemCount();
                if (manager.findLastVisibleItemPosition() == (count - 1) && pagesCounter <= totalPages && requestInfo) {
                    getData(String.valueOf(pagesCounter));
                    // Stays false until onResponse succeeds, so further scrolling at the bottom
                    // sends no duplicate requests.
                    requestInfo = false;
                }
            }
        });

        lyData = findViewById(R.id.lyData);
        // The user type picks the header colour: type 2 also makes the header open
        // DistribuidoraActivity with the user's key and name, types 3 and 4 switch the header's
        // direct TextView children to dark gray, type 5 only recolours, and other types keep the
        // layout defaults.
        int type = BetterwareApp.getUsuario().getTipo();
        if (type == 2) {
            lyData.setBackgroundColor(getResources().getColor(R.color.monitoreo_gris));
            lyData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MonitoreoSemanalActivity.this,
                            DistribuidoraActivity.class);
                    intent.putExtra("clave", BetterwareApp.getUsuarioClave());
                    intent.putExtra("name", BetterwareApp.getUsuario().getNombre());
                    startActivity(intent);
                }
            });
        } else if (type == 3) {
            lyData.setBackgroundColor(getResources().getColor(R.color.monitoreo_verde));
            // The loop runs up to getChildCount() inclusive; getChildAt returns null for that last
            // index and the instanceof test skips it.
            for (int cont = 0; cont <= lyData.getChildCount(); cont++) {
                if (lyData.getChildAt(cont) instanceof TextView)
                    ((TextView) lyData.getChildAt(cont)).setTextColor(getResources().getColor(R.color.dark_gray));
            }
        } else if (type == 4) {
            lyData.setBackgroundColor(getResources().getColor(R.color.monitoreo_morado));
            for (int cont = 0; cont <= lyData.getChildCount(); cont++) {
                if (lyData.getChildAt(cont) instanceof TextView)
                    ((TextView) lyData.getChildAt(cont)).setTextColor(getResources().getColor(R.color.dark_gray));
            }
        } else if (type == 5) {
            lyData.setBackgroundColor(getResources().getColor(R.color.bg_corporativo));
        }
        // Requests the first page; the header and list stay empty until onResponse runs.
        getData(String.valueOf(pagesCounter));
        // Code for pinch zooming
        root = findViewById(R.id.container);
        parent = (ViewGroup) root.getParent();
        // The same listener serves the list and the horizontal container; onTouch returns false,
        // so both still scroll normally.
        lstDetalle.setOnTouchListener(this);
        findViewById(R.id.horizontal_container).setOnTouchListener(this);
    }

    @Override
    public void onResponse(Call<MainSemanal> call, Response<MainSemanal> response) {
        // Cleared on every outcome so the refresh item works again.
        loading = false;
        if (response.isSuccessful() && response.body() != null) {
            // Page bookkeeping: after page 1 succeeds pagesCounter becomes 2, and the next scroll
            // or refresh asks for page 2.
            totalPages = response.body().getTotalPages();
            pagesCounter++;
            requestInfo = true;
            // Only the first Header element is shown; an empty header list leaves earlier values
            // on screen.
            if (response.body().getHeader().size() > 0) {
                Header header = response.body().getHeader().get(0);
                tCodigo.setText(BetterwareApp.getUsuarioClave());
                tNombre.setText(header.getNombre());
                tLocalidad.setText(header.getLocalidad());
                tVentaRecibida.setText(Utils.formatMoney(header.getVenta(), false));
                tObjetivo.setText(Utils.formatMoney(header.getObjetivos(), false));

                tPctCumplimiento.setText(Utils.formatNumberOneDecimal(header.getPctCumplido()));
                tAsociadasRegistradas.setText(Utils.formatNumberNoDec(header.getRegistradas()));
                tDistrActivas.setText(Utils.formatNumberNoDec(header.getActivas()));
                tDistrNuevas.setText(Utils.formatNumberNoDec(header.getNuevasDist()));
                tPctActividad.setText(Utils.formatNumberOneDecimal(header.getPctActividad()));
                tPedidoPromedio.setText(Utils.formatMoney(header.getPedidoPromedio(), false));

                tAsociadasRegistradas.setText(Utils.formatNumberNoDec(header.getAsociadasRegistradas()));
                tPedidosRecibidosAsoc.setText(Utils.formatNumberNoDec(header.getPedidos()));
                tAsocNuevas.setText(Utils.formatNumberNoDec(header.getNuevasAsoc()));
                tOrdenPromedio.setText(Utils.formatMoney(header.getOrdenPromedio(), false));
                tPctActividadAsoc.setText(Utils.formatNumberNoDec(header.getPorcActAsociadas()));
                tDistrRegis.setText(Utils.formatNumberNoDec(header.getRegistradas()));

                formatPctCumplimiento(header.getPctCumplido());
            }
            // The profile passed to the adapter is the user type minus one, e.g. type 3 gives 2;
            // the page number in the body decides whether rows are appended or replaced.
            generateRecycler(response.body().getDetalles(), BetterwareApp.getUsuario().getTipo() - 1,
                    response.body().getPage());
        } else {
            // An unsuccessful status or empty body shows a non-cancelable dialog whose OK button
            // closes the screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.dialog_vistazo_error_services);
            builder.setCancelable(false);
            builder.setNeutralButton(android.R.string.ok, new DialogInterface
                    .OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            builder.show();
        }
        // Dismissed on both branches so the dialog never outlives the first reply.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Parses the completion percentage, treating null, "" and " " as 0, and colours the cell:
     * below 90 red, 90 up to but not including 100 yellow, 100 or more green; e.g. "95.5" gives
     * yellow and "" gives red.
     */
    private void formatPctCumplimiento(String cumplido) {
        Double pct = 0.0;
        if (cumplido != null && !cumplido.equals("") && !cumplido.equals(" "))
            pct = Double.valueOf(cumplido);
        if (pct < 90)
            tPctCumplimiento.setBackgroundColor(getResources().getColor(R.color.rojo));
        else if (pct >= 90 && pct < 100)
            tPctCumplimiento.setBackgroundColor(getResources().getColor(R.color.cumplimiento_yellow));
        else if (pct >= 100)
            tPctCumplimiento.setBackgroundColor(getResources().getColor(R.color.verde));
    }

    /**
     * Network failure or cancellation only resets loading and hides the dialog; no message is
     * shown and requestInfo keeps its current value.
     */
    @Override
    public void onFailure(Call<MainSemanal> call, Throwable t) {
        loading = false;
        progressDialog.dismiss();
    }

    /**
     * Marks a call in flight, then enqueues it with this activity as callback; the third argument
     * is null for page "1" and true for every other page.
     */
    private void getData(String page) {
        loading = true;
        currentCall = BaseClient.getApiService(BaseUrl.WS_PHP)
                .getMonSem(BetterwareApp.getUsuarioClave(), page,
                        page.equals("1") ? null : true);
        currentCall.enqueue(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the pending call from delivering a result to a destroyed activity.
        if (currentCall != null) currentCall.cancel();
        Utils.dismissProgressDialog(progressDialog);
        super.onDestroy();
    }

    /**
     * Pages after the first append to the existing adapter; page 1, or any page arriving before an
     * adapter exists, builds a new adapter that replaces the list contents.
     */
    private void generateRecycler(List<Detalle> detalles, int profile, int page) {
        if (page > 1 && adapter != null) {
            adapter.addData(detalles);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MonitoreoItemAdapter(detalles, profile, this);
            lstDetalle.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendScreenImageName();
        getmTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Operacion")
                .setAction("Monitoreo Semanal")
                .setLabel(BetterwareApp.getUsuario().getClave())
                .setValue(1)
                .build());
        // Landscape is forced again on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Uses the menu saved in onCreateOptionsMenu; the icon update runs on each resume.
        CartIcons.UpdateIcons(mMenu);
    }

    private void sendScreenImageName() {
        getmTracker().setScreenName("Operacion - Monitoreo Semanal");
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Adapter callback: the action bar title becomes both keys joined by a space.
     */
    @Override
    public void onSelected(String nextKey, String prevKey) {
        getSupportActionBar().setTitle(nextKey + " " + prevKey);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh_monitoreo, menu);
        CartIcons.SetIconBf(menu, getMenuInflater());
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ignored while a call is in flight; otherwise it requests pagesCounter, the next unloaded
        // page, so its rows are appended on success.
        if (item.getItemId() == R.id.menu_item_refresh && !loading) {
            if (!progressDialog.isShowing()) progressDialog.show();
            getData(String.valueOf(pagesCounter));
        }
        return super.onOptionsItemSelected(item);
    }

    //#region Pinch zooming code
    private View root;
    /**
     * Reference point for the zoom drag: set on the first and each extra finger down, cleared on
     * the last finger up.
     */
    private PointF actionPoint;
    /**
     * Carries the zoom level across gestures; it stays within 1.0 to 1.5.
     */
    private float lastScale = 1f;
    private ViewGroup parent;
    float width;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the masked action matters, so ACTION_POINTER_DOWN is seen for any finger index.
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                actionPoint = new PointF(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (actionPoint == null)
                    actionPoint = new PointF(event.getX(), event.getY());
                if (event.getPointerCount() > 1) {    //Detect multi-touch
                    // Each move adds 0.001 per pixel of horizontal travel to the left of
                    // actionPoint; actionPoint stays fixed during the move, so a finger held 100
                    // px left of it adds 0.1 on every move event, e.g. 1.0, then 1.1, then 1.2.
                    float scale = (float) ((actionPoint.x - event.getX()) * 0.001);
                    // A candidate is accepted only if it is above 1.0 and at most 1.5; e.g.
                    // lastScale 1.45 plus 0.1 gives 1.55, which is rejected, so the zoom stays at
                    // 1.45.
                    scale = (lastScale + scale <= 1.5) && (lastScale + scale > 1.0) ? lastScale + scale : lastScale;
                    lastScale = scale;
                    increasePadding(scale);
                    // The pivot is on the bottom edge, so scaling grows the view upward from
                    // there.
                    root.setPivotY(root.getHeight());
                    root.setScaleX(scale);
                    root.setScaleY(scale);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                actionPoint = new PointF(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                actionPoint = null;
                break;
        }
        // Never consumes the event, so the views keep their own scroll handling.
        return false;
    }

    /**
     * Resizes four spacer views to follow the zoom: start, end and top get the fractional part of
     * scale times width, and bottom gets half of that; e.g. scale 1.25 with width 400 gives 100 px
     * and 50 px.
     */
    private void increasePadding(float scale) {
        View viewPadding = findViewById(R.id.view_padding);
        View viewPaddingEnd = findViewById(R.id.view_padding_end);
        View viewPaddingTop = findViewById(R.id.view_padding_top);
        View viewPaddingBottom = findViewById(R.id.view_padding_bottom);

        // scale % 1 drops the integer part, so scale 1.0 yields 0 and 1.5 yields half of width.
        int size = (int) ((scale % 1) * width);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPadding.getLayoutParams();
        layoutParams.width = size;
        viewPadding.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParamsEnd = (LinearLayout.LayoutParams) viewPaddingEnd.getLayoutParams();
        layoutParamsEnd.width = size;
        viewPaddingEnd.setLayoutParams(layoutParamsEnd);

        LinearLayout.LayoutParams layoutParamsTop = (LinearLayout.LayoutParams) viewPaddingTop.getLayoutParams();
        layoutParamsTop.height = size;
        viewPaddingTop.setLayoutParams(layoutParamsTop);

        LinearLayout.LayoutParams layoutParamsBottom = (LinearLayout.LayoutParams) viewPaddingBottom.getLayoutParams();
        layoutParamsBottom.height = size / 2;
        viewPaddingBottom.setLayoutParams(layoutParamsBottom);
    }
    //#endregion
}
