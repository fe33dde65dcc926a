/*
 * Shows the user's points balance screen and picks distributor or associate figures from the
 * "DISTRIBUIDORA" argument. onCreateView binds the views and sets up an empty horizontal product
 * list. When online, it asks Utils whether points are under maintenance: if so, showMantenimiento
 * dims the layout; otherwise cargarDatos fetches the balance over Retrofit and fills the text
 * views. A separate BackendService points request is handled in onEvent on the main thread, where
 * its frozen flag can turn associate fields red. The programs button sends another request, whose
 * event opens the returned catalog URL.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.ProductoBeneficio;
import com.priberia.betterware.dto.beneficio.Puntos;
import com.priberia.betterware.gui.activities.beneficios.CategoriasBenficiosActivity;
import com.priberia.betterware.gui.activities.beneficios.DetalleProductoBeneficioActivity;
import com.priberia.betterware.gui.activities.beneficios.ListadoProductosBeneficioActivity;
import com.priberia.betterware.gui.adapters.beneficios.ProductoBeneficioThumbAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartPointResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ProgramaResponse;
import com.priberia.betterware.interfaces.ProductoBeneficioSelector;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.Utils;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click target for product thumbnails through ProductoBeneficioSelector and as the
 * Retrofit callback for loadNewFields; cargarDatos uses its own anonymous callback instead.
 */
public class BeneficiosEnPuntosFragment extends BaseFragment implements ProductoBeneficioSelector, Callback<Puntos>{

    private ImageView imageMantenimiento;

    public BeneficiosEnPuntosFragment() {
    }

    private ProgressDialog progressDialog;

    private ProductoBeneficioThumbAdapter adapter;

    private TextView saldoSemanaAnterior;
    private TextView ptosGanados;
    private TextView salidaPtosBW;
    private TextView saldoActual;
    private TextView tusCompras;
    private TextView porReclutamiento;
    private TextView porLineaje;
    private TextView promocionesEspeciales;
    private TextView bonificaciones;
    private TextView cancelados;
    private TextView canjeados;
    private TextView bonificacionesAsoc;
    private TextView tusComprasAsoc;
    private TextView tComprasAcum;
    private TextView tReferidos;
    private TextView tTusCompras;
    private TextView tCongelados;
    /**
     * Copied from the "DISTRIBUIDORA" argument in onCreateView; it decides which set of balance
     * getters cargarDatos shows, and stays false until then.
     */
    private Boolean es_distribuidora = false;
    /**
     * Holds the last frozen flag from a CLASS_TYPE_POINTS event before it is passed to
     * updateCongObjects.
     */
    private Boolean frozenPoints =false;


    private TextView tSemana;

    private LinearLayout lyAsociada;
    private LinearLayout lyDistribuidora;

    private TextView tTipo;

    /**
     * Points content container that showMantenimiento dims and makes non-clickable.
     */
    private RelativeLayout view;
    /**
     * User code read in onCreateView and sent with the CLASS_TYPE_POINTS request.
     */
    private String codigoAsociada;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_beneficios_enpuntos, container, false);

        // getArguments must be non-null here; if the key is missing, getBoolean returns false,
        // which means associate mode.
        es_distribuidora = getArguments().getBoolean("DISTRIBUIDORA");
        // Binding wires the three @OnClick buttons to their handler methods; the other views are
        // looked up with findViewById below.
        ButterKnife.bind(this, v);

        view = (RelativeLayout) v.findViewById(R.id.layoutPuntos);

        imageMantenimiento = (ImageView) v.findViewById(R.id.imageMantenimiento);


        saldoSemanaAnterior = (TextView)v.findViewById(R.id.saldoSemanaAnterior);
        ptosGanados = (TextView)v.findViewById(R.id.ptosGanados);
        salidaPtosBW = (TextView)v.findViewById(R.id.salidaPtosBW);
        saldoActual = (TextView)v.findViewById(R.id.saldoActual);
        tusCompras = (TextView)v.findViewById(R.id.tusCompras);
        porReclutamiento = (TextView)v.findViewById(R.id.porReclutamiento);
        porLineaje = (TextView)v.findViewById(R.id.porLineaje);
        promocionesEspeciales = (TextView)v.findViewById(R.id.promocionesEspeciales);
        bonificaciones = (TextView)v.findViewById(R.id.bonificaciones);

        bonificacionesAsoc = (TextView)v.findViewById(R.id.bonificaciones_asoc);
        cancelados = (TextView)v.findViewById(R.id.cancelados);
        canjeados = (TextView)v.findViewById(R.id.canjeados);
        tusComprasAsoc = (TextView)v.findViewById(R.id.tusComprasAsociada);
        tTusCompras = (TextView)v.findViewById(R.id.tusComprasAsociada);

        tReferidos = (TextView)v.findViewById(R.id.tusReferidasAsociada);
        tComprasAcum = (TextView)v.findViewById(R.id.tusComAcumAsociada);
        tCongelados = (TextView)v.findViewById(R.id.puntosCongelados);
        // The frozen-points notice starts hidden, and only updateCongObjects can show it.
        tCongelados.setVisibility(View.GONE);




        RecyclerView listado = (RecyclerView)v.findViewById(R.id.listado);
        listado.setHasFixedSize(true);
        // Turning off nested scrolling keeps this horizontal list out of a parent's nested
        // scrolling.
        listado.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listado.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and gets this fragment as its selector, so a thumbnail tap
        // calls seleccionarProductoBeneficio or seleccionarVerMas.
        adapter = new ProductoBeneficioThumbAdapter(new ArrayList<ProductoBeneficio>(), this);
        listado.setAdapter(adapter);

        // When isOnline is false, neither the maintenance check nor the balance load runs.
        if (NetConnection.isOnline(getActivity(), true)) {
            Utils.isPuntosMantenimiento(getActivity(), new Utils.OnMantinimientoListener() {
                @Override
                public void resultCheckMantinimiento(boolean mantinimiento) {
                    // Maintenance takes priority: cargarDatos is not called, so no progress dialog
                    // or balance request starts.
                    if (mantinimiento) {
                        showMantenimiento();
                    } else {
                        cargarDatos();
                    }
                }
            });
        }

        codigoAsociada = Utils.getCodigoUsuario(getActivity());
        // Runs whatever the connectivity; onEvent handles responses tagged CLASS_TYPE_POINTS.
        BackendService.createRequest(getActivity(), codigoAsociada,"CLASS_TYPE_POINTS");


        tSemana = (TextView) v.findViewById(R.id.tv_benef_pts_semana);
        // The label is the localized prefix, a space and the week number, so a prefix P and week
        // 12 give "P 12".
        tSemana.setText(getText(R.string.txt_beneficio_semana) + " " + Application.getNumWeek(getActivity()));
        tTipo = (TextView) v.findViewById(R.id.tvTipo);
        tTipo.setText(getArguments().getBoolean("DISTRIBUIDORA") ? "Como Distribuidora" : "Como Asociada");

        lyAsociada = (LinearLayout) v.findViewById(R.id.lyAsociada);
        // The two panels are chosen by the argument: distributor mode shows the detail container
        // and hides the associate panel, and associate mode does the reverse.
        lyAsociada.setVisibility(getArguments().getBoolean("DISTRIBUIDORA") ? View.GONE : View.VISIBLE);
        lyDistribuidora = (LinearLayout) v.findViewById(R.id.contendorDetallesPuntos);
        lyDistribuidora.setVisibility(getArguments().getBoolean("DISTRIBUIDORA") ? View.VISIBLE : View.GONE);

        // Users of type 0 always see the associate panel, even in distributor mode, so both panels
        // can be visible at once.
        if (BetterwareApp.getUsuario().getTipo() == 0) {
            lyAsociada.setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * Shows an indeterminate progress dialog, then requests the points with the user token and
     * clave. Each value is turned into a string and formatted without decimals before it is shown.
     * The dialog is closed on both success and failure.
     */
    private void cargarDatos() {
        progressDialog = ProgressDialog.show(getActivity(), "", "Cargando...", true);

        BaseClient.getApiService(Conf.WS_PHP).getBeneficiosPuntos(BetterwareApp.getUsuarioToken(), BetterwareApp.getUsuarioClave()).enqueue(new Callback<Puntos>() {
            @Override
            public void onResponse(Call<Puntos> call, Response<Puntos> response) {
                // A non-successful response or missing data skips every update with no toast; only
                // the dialog is closed.
                if (response.isSuccessful() && response.body() != null && response.body().getPuntosData() != null) {

                    // In associate mode tusCompras and bonificaciones are left unchanged, and
                    // their *Asoc counterparts get the values instead.
                    if(!es_distribuidora){
                        saldoSemanaAnterior.setText(Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getSaldoSemanaAnteriorAsoc())));
                        ptosGanados.setText(Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getPuntosBwGanadosAsoc())));
                        salidaPtosBW.setText(Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getSalidaPuntosBwAsoc())));
                        saldoActual.setText(Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getSaldoActualAsoc())));



                        cancelados.setText("Cancelados: " + Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getPuntosCanceladosAsoc())));
                        canjeados.setText("Canjeados: " + Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getPuntosCanjeadosAsoc())));
                        tusComprasAsoc.setText("Por tus compras: " + Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getPorTuscomprasAsoc())));
                        bonificacionesAsoc.setText("Bonificaciones: " + Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getPuntosBonificacionAsoc())));
                    }else{
                        saldoSemanaAnterior.setText(Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getSaldoSemanaAnterior())));
                        ptosGanados.setText(Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getPuntosBwGanados())));
                        salidaPtosBW.setText(Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getSalidaPuntosBw())));
                        saldoActual.setText(Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getSaldoActual())));



                        cancelados.setText("Cancelados: " + Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getSalidaPuntosCancelados())));
                        canjeados.setText("Canjeados: " + Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getSalidaPuntosCanjeados())));

                        tusCompras.setText("Por tus compras: " + Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getPuntosGanadosCompras())));
                        bonificaciones.setText("Bonificaciones: " + Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getPuntosGanadosBonificaciones())));
                    }

                    // Set in both modes: these three come from the general getters, and the two
                    // lines below come from associate getters.
                    porReclutamiento.setText("Por Reclutamiento: " + Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getPuntosGanadosReclutamiento())));
                    porLineaje.setText("Por linaje: " + Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getPuntosGanadosLinaje())));
                    promocionesEspeciales.setText("Promociones especiales: " + Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getPuntosGanadosPromociones())));

                    tReferidos.setText("Por Referidos: " + Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getPorReferidasAsoc())));
                    tComprasAcum.setText("Compras Acumuladas: " + Utils.formatNumberNoDec(String.valueOf(response.body().getPuntosData().getPorTuscomprasAcumAsoc())));

                }
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<Puntos> call, Throwable t) {
                Utils.dismissProgressDialog(progressDialog);
                // The callback can arrive after the fragment is detached; the null check avoids
                // building a toast without a context.
                if(getActivity() != null) {
                    Toast.makeText(getActivity(), "Ocurrio un error!, intente de nuevo porfavor." , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.btnVerPremios)
    public void verPremiosClicked() {
        startActivity(new Intent(getActivity(), ListadoProductosBeneficioActivity.class));
    }

    @OnClick(R.id.btnVerProgramas)
    public void verProgramasClicked() {
        // registerForRestEvent is called before the request is created, so it runs before the
        // CLASS_TYPE_PROGRAMA response is handled in onEvent.
        registerForRestEvent(true);
        // No user code is sent for programs, unlike the points request.
        BackendService.createRequest(getActivity(), null,"CLASS_TYPE_PROGRAMA");
    }

    @OnClick(R.id.btnVerMas)
    public void verMasclicked() {
        seleccionarVerMas();
    }

    @Override
    public void seleccionarProductoBeneficio(ProductoBeneficio productoBeneficio) {
        Intent intent = new Intent(getActivity(), DetalleProductoBeneficioActivity.class);
        intent.putExtra("producto", productoBeneficio);
        startActivity(intent);
    }

    @Override
    public void seleccionarVerMas() {
        startActivity(new Intent(getActivity(), CategoriasBenficiosActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        sendScreenImageName();

        // Each resume sends an event hit labelled with the user's clave and a value of 1, after
        // the screen view.
        getmTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Beneficios")
                .setAction("En Puntos")
                .setLabel(BetterwareApp.getUsuario().getClave())
                .setValue(1)
                .build());
        registerForRestEvent(false);
    }



    private void sendScreenImageName() {
        getmTracker().setScreenName("Beneficios - En puntos");
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onResponse(Call<Puntos> call, Response<Puntos> response) {

    }

    @Override
    public void onFailure(Call<Puntos> call, Throwable t) {
        Log.i("onFailure_puntos",t.getMessage());
    }


    /**
     * Requests points from the v2 base URL with the user clave appended to the endpoint path; the
     * results go to this class's own onResponse and onFailure.
     */
    private void loadNewFields() {
        BaseClient.getApiService(BaseUrl.URL_BETTER_V2).getBeneficioPuntos(BaseUrl.ENDPOINT_BENEFICIOS_PUNTOS + BetterwareApp.getUsuarioClave()).enqueue(this);
    }


    /**
     * Acts only on successful events with code 200; everything else, failures included, is
     * ignored. The class type string decides which response class the payload is cast to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        if (event.isSuccess() && event.getCode() == 200  && event.getClassType().equals("CLASS_TYPE_POINTS")) {
            CartPointResponse data =(CartPointResponse) event.getResponse();
            // The flag is stored in the field first; updateCongObjects then unboxes it to a
            // primitive.
            frozenPoints = data.getDetails().getFrozenPoints();
            updateCongObjects(frozenPoints);
        } else if (event.isSuccess() && event.getCode() == 200 && event.getClassType().equals("CLASS_TYPE_PROGRAMA")) {
            ProgramaResponse data = (ProgramaResponse) event.getResponse();
            // The catalog URL goes to the next screen under the extra key "URL".
            Intent i = new Intent(getActivity(), ProgramaOportunidades.class);
            i.putExtra("URL", data.getCatalogUrl());
            startActivity(i);
        }
    }

    /**
     * Highlights only in associate mode: with val true and the argument false, the frozen notice
     * appears and the four associate lines turn red. No branch reverts these changes.
     */
    private void updateCongObjects(boolean val) {

        if (val && !getArguments().getBoolean("DISTRIBUIDORA")) {
            tCongelados.setVisibility(View.VISIBLE);
            tTusCompras.setBackgroundColor(Color.RED);
            tReferidos.setBackgroundColor(Color.RED);
            tComprasAcum.setBackgroundColor(Color.RED);
            bonificacionesAsoc.setBackgroundColor(Color.RED);
        }

    }

    private void showMantenimiento() {
        // Start and end alpha are both 0.3, so with zero duration and fill-after the layout simply
        // stays at 30% opacity.
        AlphaAnimation alpha = new AlphaAnimation(0.3F, 0.3F);
        alpha.setDuration(0); // Make animation instant
        alpha.setFillAfter(true); // Tell it to persist after the animation ends
        view.startAnimation(alpha);
        // setClickable(false) affects only this container; child buttons keep their own listeners.
        view.setClickable(false);
        imageMantenimiento.setVisibility(View.VISIBLE);

    }
}
