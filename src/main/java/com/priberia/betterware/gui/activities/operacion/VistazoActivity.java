/*
 * Loads one monitoring record for a distributor key over Retrofit and shows it as collapsible
 * sections: purchases, credit (balances, deposits, returns, invoices) and deliveries (orders and
 * exchanges in transit), with a list of superiors at the top. onCreate picks the key, starts the
 * request and shows a blocking progress dialog. onResponse stores the three parts in data at fixed
 * indexes, fills the sections through handleSubLevels, and only then attaches click listeners.
 * onClick toggles each section between GONE and VISIBLE and refuses to open some of them when
 * their data is empty. A failed request shows a non-cancelable dialog that closes the activity,
 * and onDestroy cancels a pending call.
 */
package com.priberia.betterware.gui.activities.operacion;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.monitoreo.Compras;
import com.priberia.betterware.dto.monitoreo.Credito;
import com.priberia.betterware.dto.monitoreo.Entregas;
import com.priberia.betterware.dto.monitoreo.ExchangeInTransit;
import com.priberia.betterware.dto.monitoreo.Facturas;
import com.priberia.betterware.dto.monitoreo.Monitoreo;
import com.priberia.betterware.dto.monitoreo.Superiore;
import com.priberia.betterware.gui.activities.desempeno.DetallePersonal;
import com.priberia.betterware.gui.adapters.operacion.CanjeAdapter;
import com.priberia.betterware.gui.adapters.operacion.ComprasAdapter;
import com.priberia.betterware.gui.adapters.operacion.DepositoAdapter;
import com.priberia.betterware.gui.adapters.operacion.DetalleOrdenTransitoAdapter;
import com.priberia.betterware.gui.adapters.operacion.DevolucionAdapter;
import com.priberia.betterware.gui.adapters.operacion.DevolucionDetalleAdapter;
import com.priberia.betterware.gui.adapters.operacion.EntregaPedidoTransitoAdapter;
import com.priberia.betterware.gui.adapters.operacion.FacturasAdapter;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.RestApi;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.Utils;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Retrofit callback for the single monitoring request and as the click listener
 * for every section header, so one onClick switch serves every section header and dispatches on
 * the view id.
 */
public class VistazoActivity extends BaseActivity implements Callback<Monitoreo>, View.OnClickListener {

    private static RestApi service;
    //UI
    private LinearLayout saldosContainer, pedidosLinear, devolucionesContainer;
    /**
     * These views are looked up in handleSubLevels, which runs only after a successful response,
     * so they are still null until then; onClick can reach them only because setListeners runs
     * after handleSubLevels.
     */
    private ListView depositosList, listFacturas;
    private RecyclerView recyclerView;
    private ScrollView creditoListContainer, entregaListContainer;
    private View canjesList;
    ListView lstPeople;
    /**
     * Holds the response parts by position: index 0 is Compras, 1 is Credito and 2 is Entregas.
     * handleSubLevels and onClick cast by these indexes, so the order of the adds in onResponse
     * must not change.
     */
    List<Object> data = new ArrayList<>();
    private ComprasAdapter comprasAdapter;
    private DepositoAdapter depositoAdapter;
    PeopleAdapter peopleAdapter;

    /**
     * claveUsuario is the distributor being viewed and claveUsuarioPadre is the logged-in user;
     * when they are equal the screen shows the user's own distribution.
     */
    private String claveUsuario, claveUsuarioPadre;

    private ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can cancel the request if the activity closes before the response arrives.
     */
    private Call<Monitoreo> monitoreoCall;

    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    private List<Superiore> superioreList;
    /**
     * Public and kept as a field so updateHeight can resize the exchanges list after setCanjes has
     * assigned it.
     */
    public RecyclerView lstCanjes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vistazo);

        // With no extras the viewed key defaults to the logged-in user's key; with extras it is
        // read from the "code" entry.
        claveUsuarioPadre = BetterwareApp.getUsuarioClave();
        claveUsuario = getIntent().getExtras() == null ? claveUsuarioPadre : getIntent().getExtras().getString("code");

        lstPeople = findViewById(R.id.lstPeople);

        // Both keys are trimmed and upper-cased so the title comparison below treats " ab12" and
        // "AB12" as the same user.
        claveUsuarioPadre = claveUsuarioPadre.trim().toUpperCase();
        claveUsuario = claveUsuario.trim().toUpperCase();
        loadinfoHeaders();

        // The request is only enqueued here; Retrofit on Android delivers the callback on the main
        // thread after onCreate returns, so progressDialog is already assigned when onResponse or
        // onFailure dismisses it.
        getInfo();
        // Own data gets the "Mi distribución" title; another distributor's key is shown after
        // "Dist : ".
        getSupportActionBar().setTitle(claveUsuario.equals(claveUsuarioPadre) ? "Mi distribución" : "Dist : "+claveUsuario);



        progressDialog = ProgressDialog.show(this, "", "Cargando...", true, false);
    }

    @Override
    public void onResponse(Call<Monitoreo> call, Response<Monitoreo> response) {

        // Any non-success status or an empty body is treated as a service error: the dialog cannot
        // be cancelled and its only button finishes the activity, so the screen is never shown
        // half-filled.
        if(!response.isSuccessful() || response.body() == null || response.code() == 500){
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(R.string.dialog_vistazo_error_services);
            alert.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   finish();
                }
            });
            alert.setCancelable(false);
            alert.show();
            Utils.dismissProgressDialog(progressDialog);
            return;
        }

        // Adds in the fixed order Compras, Credito, Entregas that the index-based reads in
        // handleSubLevels and onClick rely on.
        data.add(response.body().getCompras());
        data.add(response.body().getCredito());
        data.add(response.body().getEntregas());

        //header --------------------------------------
        peopleAdapter = new PeopleAdapter(this, response.body().getSuperiores());
        lstPeople.setAdapter(peopleAdapter);
        peopleAdapter.notifyDataSetChanged();
        //header ----------------------------------------
        superioreList = response.body().getSuperiores();

        // Sections are filled before listeners are attached, so a header click can never reach
        // views or adapters that are still null.
        handleSubLevels();
        setListeners();
        Utils.dismissProgressDialog(progressDialog);
    }

    @Override
    public void onFailure(Call<Monitoreo> call, Throwable t) {
        // A cancelled call comes from onDestroy; returning here avoids touching the dialog or
        // showing an alert for an activity that is being destroyed.
        if (call.isCanceled()) {
            return;
        }
        Utils.dismissProgressDialog(progressDialog);
            // Network failures get the no-connection message and, like the service error path,
            // leave only the option of closing the activity.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(R.string.dialog_vistazo_no_connection);
            alert.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   finish();
                }
            });
            alert.setCancelable(false);
            alert.show();

    }

    /**
     * The endpoint path is the monitoring endpoint with the upper-cased distributor key appended,
     * and the session token is passed along with it.
     */
    private void getInfo() {
        monitoreoCall = BaseClient.getApiService(Conf.WS_PHYTON).getMonitoreo(BaseUrl.ENDPOINT_MONITOREO + claveUsuario, BetterwareApp.getUsuarioToken());
        monitoreoCall.enqueue(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit call onFailure with isCanceled() true, which that method
        // ignores.
        if (monitoreoCall != null) {
            monitoreoCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Builds the header labels in the same order as the parts stored in data; listDataChild starts
     * empty here.
     */
    private void loadinfoHeaders() {

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        listDataHeader.add("Compras");
        listDataHeader.add("Crédito");
        listDataHeader.add("Entregas");
    }

    /**
     * Dibuja Informacion dentro de cada seccion
     */
    private void handleSubLevels() {
        //Compras--------------------------------------\
        recyclerView = (RecyclerView) findViewById(R.id.recyclerTable);
        // Reads the purchases part from index 0 of data, which onResponse must have filled first.
        Compras compras = (Compras) data.get(0);
        comprasAdapter = new ComprasAdapter(compras, this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(comprasAdapter);
        // The purchases list is disabled so it does not react to touches; showing or hiding it is
        // done only by the item_compras header.
        recyclerView.setEnabled(false);

        //Credito-------------------------------------|
        creditoListContainer = (ScrollView) findViewById(R.id.credito_container);
        saldosContainer = (LinearLayout) findViewById(R.id.saldos_container);
        depositosList = (ListView) findViewById(R.id.lstDepositos);
        devolucionesContainer = (LinearLayout) findViewById(R.id.devoluciones_container);
        listFacturas = (ListView) findViewById(R.id.lstFacturas);
        Credito credito = ((Credito) data.get(1));

        // setSaldos reads element 0 of the balance lists, so an empty list throws
        // IndexOutOfBoundsException; catching it lets deposits, returns, invoices and deliveries
        // still be filled while the balance fields keep their layout text.
        try {
            setSaldos(credito);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }

        // Must run before any click on item_deposito, because onClick reads depositoAdapter's
        // count to decide whether the section may open.
        setDepositos(credito);
        setDevoluciones(credito);
        setFacturas(credito.getFacturas());

        //ENTREGAS------------------------------///--
        entregaListContainer = (ScrollView) findViewById(R.id.entregas_container);
        // Deliveries come from index 2 and feed both the orders-in-transit and the exchanges
        // sections.
        Entregas entregas = (Entregas) data.get(2);
        pedidosLinear = findViewById(R.id.lstPedidos);
        setPedidos(entregas);
        canjesList = findViewById(R.id.lstCanjes);
        setCanjes(entregas);
    }

    private void setListeners() {
        findViewById(R.id.item_compras).setOnClickListener(this);
        findViewById(R.id.item_credito).setOnClickListener(this);
        findViewById(R.id.item_entrega).setOnClickListener(this);
        findViewById(R.id.item_saldos).setOnClickListener(this);
        findViewById(R.id.item_deposito).setOnClickListener(this);
        findViewById(R.id.item_devolucion).setOnClickListener(this);
        findViewById(R.id.item_facturas).setOnClickListener(this);
        findViewById(R.id.item_pedidos).setOnClickListener(this);
        findViewById(R.id.item_canjes).setOnClickListener(this);

        // Tapping a superior opens DetallePersonal with that superior's key in the "clave" extra.
        lstPeople.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The position maps straight into the adapter's list because PeopleAdapter returns
                // the list element at that index.
                Superiore l = (Superiore) peopleAdapter.getItem(position);
                Intent actualizar = new Intent(getApplicationContext(), DetallePersonal.class);
                actualizar.putExtra("clave", l.getClave());
                startActivity(actualizar);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case follows the same pattern: if the section is GONE it is shown and its arrow
        // turns to angle_up, otherwise it is hidden and the arrow turns to angle_down.
        ImageView imgDown;
        switch (v.getId()) {

            case R.id.item_compras:
                imgDown = (ImageView) findViewById(R.id.img_compras_down);
                if (recyclerView.getVisibility() == View.GONE) {
                    // Opening is refused when the purchases adapter has no rows; the message
                    // string goes to sT and the section stays collapsed. Collapsing is never
                    // blocked.
                    if (comprasAdapter.getItemCount() == 0) {
                        sT(R.string.error_distribucion_sin_compras);
                        return;
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    imgDown.setImageResource(R.drawable.angle_up);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    imgDown.setImageResource(R.drawable.angle_down);
                }
                break;
            case R.id.item_credito:
                imgDown = (ImageView) findViewById(R.id.img_credito_down);
                // The credit and delivery containers open without any data check, since their
                // inner sections carry their own checks.
                if (creditoListContainer.getVisibility() == View.GONE) {
                    creditoListContainer.setVisibility(View.VISIBLE);
                    imgDown.setImageResource(R.drawable.angle_up);
                } else {
                    creditoListContainer.setVisibility(View.GONE);
                    imgDown.setImageResource(R.drawable.angle_down);
                }
                break;
            case R.id.item_saldos:
                imgDown = (ImageView) findViewById(R.id.img_saldos_down);
                if (saldosContainer.getVisibility() == View.GONE) {
                    // Balances open only when the balance list has at least one entry, the same
                    // entry setSaldos reads at index 0.
                    if (((Credito) data.get(1)).getBalanceCharger().size() == 0) {
                        sT(R.string.error_distribucion_sin_saldos);
                        return;
                    }
                    saldosContainer.setVisibility(View.VISIBLE);
                    imgDown.setImageResource(R.drawable.angle_up);
                } else {
                    saldosContainer.setVisibility(View.GONE);
                    imgDown.setImageResource(R.drawable.angle_down);
                }
                break;
            case R.id.item_deposito:
                imgDown = (ImageView) findViewById(R.id.img_depositos_down);
                if (depositosList.getVisibility() == View.GONE) {
                    // Uses the adapter built in setDepositos, so a zero count means the deposits
                    // list had no rows.
                    if (depositoAdapter.getCount() == 0) {
                        sT(R.string.error_distribucion_sin_depositos);
                        return;
                    }
                    depositosList.setVisibility(View.VISIBLE);
                    imgDown.setImageResource(R.drawable.angle_up);
                } else {
                    depositosList.setVisibility(View.GONE);
                    imgDown.setImageResource(R.drawable.angle_down);
                }
                break;
            case R.id.item_devolucion:
                imgDown = (ImageView) findViewById(R.id.img_devoluciones_down);
                if (devolucionesContainer.getVisibility() == View.GONE) {
                    // Only a null returns list blocks opening; an empty but non-null list still
                    // opens the section, matching the null check in setDevoluciones.
                    if (((Credito) data.get(1)).getLastReturns() == null) {
                        sT(R.string.error_distribucion_sin_devoluciones);
                        return;
                    }
                    devolucionesContainer.setVisibility(View.VISIBLE);
                    imgDown.setImageResource(R.drawable.angle_up);
                } else {
                    devolucionesContainer.setVisibility(View.GONE);
                    imgDown.setImageResource(R.drawable.angle_down);
                }
                break;
            case R.id.item_facturas:
                imgDown = (ImageView) findViewById(R.id.img_facturas_down);
                if (listFacturas.getVisibility() == View.GONE) {
                    // As with returns, only a null invoice list blocks opening, matching the null
                    // check in setFacturas.
                    if (((Credito) data.get(1)).getFacturas() == null) {
                        sT(R.string.error_distribucion_sin_facturas);
                        return;
                    }
                    listFacturas.setVisibility(View.VISIBLE);
                    imgDown.setImageResource(R.drawable.angle_up);
                } else {
                    listFacturas.setVisibility(View.GONE);
                    imgDown.setImageResource(R.drawable.angle_down);
                }
                break;
            case R.id.item_entrega:
                imgDown = (ImageView) findViewById(R.id.img_entrega_down);
                if (entregaListContainer.getVisibility() == View.GONE) {
                    entregaListContainer.setVisibility(View.VISIBLE);
                    imgDown.setImageResource(R.drawable.angle_up);
                } else {
                    entregaListContainer.setVisibility(View.GONE);
                    imgDown.setImageResource(R.drawable.angle_down);
                }
                break;
            case R.id.item_pedidos:
                // Orders and exchanges in transit toggle without a data check; an empty list
                // simply shows nothing.
                imgDown = findViewById(R.id.img_pedidos_down);
                if (pedidosLinear.getVisibility() == View.GONE) {
                    pedidosLinear.setVisibility(View.VISIBLE);
                    imgDown.setImageResource(R.drawable.angle_up);
                } else {
                    pedidosLinear.setVisibility(View.GONE);
                    imgDown.setImageResource(R.drawable.angle_down);
                }
                break;
            case R.id.item_canjes:
                imgDown = findViewById(R.id.img_canjes_down);
                if (canjesList.getVisibility() == View.GONE) {
                    canjesList.setVisibility(View.VISIBLE);
                    imgDown.setImageResource(R.drawable.angle_up);
                } else {
                    canjesList.setVisibility(View.GONE);
                    imgDown.setImageResource(R.drawable.angle_down);
                }
                break;
        }
    }

    /**
     * Every field comes from element 0 of getBalanceCharger or getBalanceChargerValidity: the
     * reference, current and overdue totals from the first, and the 7-day, over-7, 14, 21 and
     * 28-day amounts from the second. Each number is turned into a string with String.valueOf and
     * then passed to Utils.formatMoney with false. An empty list throws here and is caught in
     * handleSubLevels.
     */
    private void setSaldos(Credito credito) {
        ((TextView) findViewById(R.id.tReferencia)).setText("Num. de Referencia: " + credito.getBalanceCharger().get(0).getNumeroReferencia());
        ((TextView) findViewById(R.id.tSaldoVigente)).setText(Utils.formatMoney(String.valueOf(credito.getBalanceCharger().get(0).getImporteSaldoVigente()), false));
        ((TextView) findViewById(R.id.tSaldoVig7)).setText(Utils.formatMoney(String.valueOf(credito.getBalanceChargerValidity().get(0).getH7Dias()), false));
        ((TextView) findViewById(R.id.saldoMas7)).setText(Utils.formatMoney(String.valueOf(credito.getBalanceChargerValidity().get(0).getMas7Dias()), false));
        ((TextView) findViewById(R.id.tSaldoVenc)).setText(Utils.formatMoney(String.valueOf(credito.getBalanceCharger().get(0).getImporteSaldoVencido()), false));
        ((TextView) findViewById(R.id.tSaldoVenc14dias)).setText(Utils.formatMoney(String.valueOf(credito.getBalanceChargerValidity().get(0).getMas14Dias()), false));
        ((TextView) findViewById(R.id.tSaldoVenc21dias)).setText(Utils.formatMoney(String.valueOf(credito.getBalanceChargerValidity().get(0).getMas21Dias()), false));
        ((TextView) findViewById(R.id.tSaldoVenc28dias)).setText(Utils.formatMoney(String.valueOf(credito.getBalanceChargerValidity().get(0).getMas28Dias()), false));
    }

    private void setDepositos(Credito credito) {
        // The adapter is kept in a field because onClick uses its count to decide whether deposits
        // may be opened.
        depositoAdapter = new DepositoAdapter(this, credito.getLastStore());
        depositosList.setAdapter(depositoAdapter);
    }

    private void setDevoluciones(Credito credito) {
        // With no returns list the section stays empty; onClick shows the no-returns message.
        if (credito.getLastReturns() == null) {
            return;
        }
        // The returns summary and its detail rows go into two separate RecyclerViews, each given a
        // vertical LinearLayoutManager.
        RecyclerView devolucionesList = (RecyclerView) findViewById(R.id.lstLastReturn);
        devolucionesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        devolucionesList.setAdapter(new DevolucionAdapter(this, credito.getLastReturns()));
        float height = getResources().getDimension(R.dimen.vistazo);
        // The height is in pixels: 40 px per return plus the R.dimen.vistazo size, which
        // getDimension already converts to pixels. For example, 3 returns with the dimen resolving
        // to 60 px give 3*40+60 = 180 px.
        devolucionesList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (credito.getLastReturns().size() * 40 + height)));

        // The detail list is filled even when it has no rows; only a null summary list skips this
        // whole method.
        RecyclerView devolucionListDetalle = (RecyclerView) findViewById(R.id.lstLastReturnDetail);
        devolucionListDetalle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        devolucionListDetalle.setAdapter(new DevolucionDetalleAdapter(this, credito.getLastReturnsDetail()));
    }

    private void setPedidos(Entregas entregas) {
        // The orders container is disabled so it does not react to touches; it is shown or hidden
        // only through the item_pedidos header.
        pedidosLinear.setEnabled(false);
        ListView pedidosList = findViewById(R.id.lstViewPedidos);
        pedidosList.setAdapter(new EntregaPedidoTransitoAdapter(this, entregas.getOrderInTransit()));

        RecyclerView pedidosDetalle = findViewById(R.id.listDetalleOrden);
        pedidosDetalle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        pedidosDetalle.setAdapter(new DetalleOrdenTransitoAdapter(entregas.getDetailOrderInTransit()));
        // When no order detail rows exist, the header row above the detail list is hidden so an
        // empty table heading is not shown.
        if (entregas.getDetailOrderInTransit().isEmpty())
            ((LinearLayout) findViewById(R.id.linearHeadGuias)).setVisibility(View.GONE);
    }

    /**
     * Builds the exchanges RecyclerView with a vertical layout manager and a CanjeAdapter, and
     * assigns lstCanjes so updateHeight can resize it later.
     */
    private void setCanjes(Entregas entregas) {

        List<ExchangeInTransit> listaCanjes = entregas.getExchangeInTransit();
        lstCanjes = findViewById(R.id.lstCanjes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lstCanjes.setLayoutManager(linearLayoutManager);
        lstCanjes.setEnabled(false);
        CanjeAdapter canjeAdapter = new CanjeAdapter(this, entregas.getExchangeInTransit());
        lstCanjes.setAdapter(canjeAdapter);
    }

    /**
     * Sets the exchanges list height to size pixels; it relies on setCanjes having assigned
     * lstCanjes, otherwise the field is null.
     */
    public void updateHeight(int size) {
        ViewGroup.LayoutParams params = lstCanjes.getLayoutParams();
        params.height = size;
        lstCanjes.setLayoutParams(params);
    }

    public void abreCuadroDialogoMasInformacion(ExchangeInTransit exchangeInTransit) {
        // The dialog is shown first and only then searched with findViewById, because an
        // AlertDialog's content views are created when it is shown.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View masInformacion = View.inflate(this, R.layout.dialogo_detalle_canje, null);
        dialogBuilder.setView(masInformacion);
        AlertDialog dialog = dialogBuilder.show();
        View vistaEntregado = dialog.findViewById(R.id.vistaEntregado);

        // A missing week or the value "0" is shown as blank, so for example "0" displays nothing
        // while "12" displays 12.
        String stringToPut = exchangeInTransit.getSemana_liberacion_cobranza();
        if (stringToPut == null || stringToPut.equals("0"))
            stringToPut = "";
        ((TextView) vistaEntregado.findViewById(R.id.txtSemanaLiberacion)).setText(stringToPut);
        // Same blanking rule for the scheduled delivery week: null or "0" becomes an empty string.
        stringToPut = exchangeInTransit.getSemana_entrega();
        if (stringToPut == null || (stringToPut != null && stringToPut.equals("0")))
            stringToPut = "";
        ((TextView) vistaEntregado.findViewById(R.id.txtEntregaProgramada)).setText(stringToPut);
        ((TextView) vistaEntregado.findViewById(R.id.txtDiaEntrega)).setText(exchangeInTransit.getFecha_programada_entrega());
        ((TextView) vistaEntregado.findViewById(R.id.txtTransportista)).setText(exchangeInTransit.getTransportista());
        ((TextView) vistaEntregado.findViewById(R.id.txtTransportistaContacto)).setText(exchangeInTransit.getTelefono_transportista());
        ((TextView) vistaEntregado.findViewById(R.id.txtIntentoEntrega)).setText(exchangeInTransit.getFecha_intento_entrega());
        ((TextView) vistaEntregado.findViewById(R.id.txtPersonaRecibe)).setText(exchangeInTransit.getPersona_recibio());
        ((TextView) vistaEntregado.findViewById(R.id.txtFechaRecepcion)).setText(exchangeInTransit.getFecha_entregado());
        ((TextView) vistaEntregado.findViewById(R.id.txtComentarios)).setText(exchangeInTransit.getComentarios());
        // The receipt signature is loaded into the image asynchronously by Glide from whatever the
        // getter returns.
        ImageView imgFirma = vistaEntregado.findViewById(R.id.imgFirma);
        Glide.with(this).load(exchangeInTransit.getFirma_recepcion()).into(imgFirma);

        // Aceptar only closes the dialog; nothing else is saved or sent.
        Button btnAceptar = dialog.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(
                v -> {
                    dialog.dismiss();
                }
        );
    }

    private void setFacturas(List<Facturas> facturas) {
        // The list is disabled so it does not react to touches; the item_facturas header controls
        // whether it is shown.
        listFacturas.setEnabled(false);
        // With no invoice list the section stays empty; onClick shows the no-invoices message.
        if (facturas == null) {
            return;
        }
        FacturasAdapter adapter = new FacturasAdapter(facturas);
        listFacturas.setAdapter(adapter);
    }

    /**
     * Adaptador personalizado para items de personal
     */
    public class PeopleAdapter extends BaseAdapter {

        /**
         * The list of superiors from the response, used as given; getCount and getItem read it
         * directly, so it must not be null.
         */
        private List<Superiore> data;
        private LayoutInflater inflater = null;
        /**
         * The context passed to the constructor is cast to VistazoActivity, so only this activity
         * can create the adapter.
         */
        private VistazoActivity actividad;

        public PeopleAdapter(Context context, List<Superiore> data) {
            actividad = (VistazoActivity) context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the row id, since the superiors carry no separate id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses the recycled row when the ListView passes one and inflates a new row only
            // when convertView is null.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_people, null);
            }

            TextView name = (TextView) convertView.findViewById(R.id.tNameSup);
            // Only the superior's name is shown in each row, shortened by truncateName.
            name.setText(truncateName(data.get(position).getNombre()));

            return convertView;
        }

        /**
         * A partir de los 30 caracteres, se deja solo la inicial de la ultima palabra
         * (maximo 28 caracteres) y se agrega "."
         */
        private String truncateName(String name) {
            // Worked cases: with length 34 and the last space at index 24, space becomes 26 and
            // the result is the first 26 characters, ending with the last word's initial, plus "."
            // (27 characters). If the last space is at index 29, 31 is clamped to 28. A
            // 30-character name with no space gives the first two characters plus ".".
            if (name.length() >= 30) {
                int space = 0;
                for (int i = 0; i < name.length(); i++)
                    if (name.charAt(i) == ' ') space = i;
                space += 2;
                if (space >= 30) space = 28;
                name = name.substring(0, space) + ".";
            }
            return name;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from DetallePersonal sends the screen view and the
        // event again.
        sendScreenImageName();
        // [START custom_event]
        getmTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Operacion")
                .setAction("Vistazo")
                .setLabel(BetterwareApp.getUsuario().getClave())
                .setValue(1)
                .build());
        // [END custom_event]
    }

    /**
     * The screen name is set on the tracker before the screen-view hit is sent, so that hit
     * carries this name.
     */
    private void sendScreenImageName() {
        getmTracker().setScreenName("Operacion - Vistazo");
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
