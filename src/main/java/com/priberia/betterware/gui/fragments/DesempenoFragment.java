/*
 * Shows a performance screen whose content depends on the logged-in user's tipo: tipo 0 hides the
 * progress label, tipo 1 loads a distributor panel comparing current and previous catalogue sales,
 * and any other tipo loads three indicators colored by percentage. onCreateView resolves the
 * person to show, binds the views, starts the network loads and wires two buttons that open
 * different activities by tipo. The week number comes from a stored value; when that value is "0",
 * the fragment acts as the Retrofit callback for a week request and stores and shows the result.
 * onResume reports a screen view and an event to the analytics tracker.
 */
package com.priberia.betterware.gui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Persona;
import com.priberia.betterware.dto.Usuario;
import com.priberia.betterware.dto.Week;
import com.priberia.betterware.gui.activities.desempeno.AnalizaActivity;
import com.priberia.betterware.gui.activities.desempeno.AsociadaReferidosActivity;
import com.priberia.betterware.gui.activities.desempeno.ReportesAccionaActivity;
import com.priberia.betterware.gui.activities.desempeno.ReportesActivity;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.priberia.betterware.utilities.Utils;
import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DesempenoFragment extends BaseFragment implements Callback<Week> {

    private TextView ventasDesempeno;
    private TextView nombramientosDesempeno;
    private TextView reclutamientosDesempeno;
    private RelativeLayout contenedorDatos1;
    private RelativeLayout contenedorDatos2;
    private RelativeLayout contenedorDatos3;
    private LinearLayout semaforoDistribuidora;
    private LinearLayout contenedorBloques;
    private TextView labelAvances;
    private TextView nombreSemaforo1;
    private TextView nombreSemaforo2;
    private TextView nombreSemaforo3;

    private TextView ventaCatalogoActual;
    private TextView ventaCatalogoAnterior;
    private TextView semanasVentaCatalogoAnterior;
    private TextView semanasVentaCatalogoActual;

    /**
     * The person passed on to ReportesActivity for tipo 0; onCreateView takes it from the
     * launching intent or copies it from the logged-in user.
     */
    private Persona usuario;

    private RelativeLayout accionaMenuContenedor;
    private RelativeLayout analizaBtn;
    private TextView tSemana;

    public DesempenoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The launching intent may carry a Persona under "superior_clave". When it does not, a
        // Persona is built from the logged-in user's id, name, surname, clave and photo, so the
        // analiza button always has a person to pass.
        this.usuario = getActivity().getIntent().getParcelableExtra("superior_clave");
        if (this.usuario == null) {
            Usuario loginUser = BetterwareApp.getUsuario();
            this.usuario = new Persona();
            this.usuario.setId(loginUser.getId());
            this.usuario.setNombre(loginUser.getNombre());
            this.usuario.setApellido(loginUser.getApellido());
            this.usuario.setClave(loginUser.getClave());
            this.usuario.setFoto(loginUser.getFoto());
        }

        View v = inflater.inflate(R.layout.fragment_desempeno, container, false);
        ventasDesempeno = (TextView) v.findViewById(R.id.ventasDesempeno);
        nombramientosDesempeno = (TextView) v.findViewById(R.id.nombramientoDesempeno);
        reclutamientosDesempeno = (TextView) v.findViewById(R.id.reclutamientoDesempeno);
        contenedorDatos1 = (RelativeLayout) v.findViewById(R.id.contenedorDato1);
        contenedorDatos2 = (RelativeLayout) v.findViewById(R.id.contenedorDato2);
        contenedorDatos3 = (RelativeLayout) v.findViewById(R.id.contenedorDato3);

        semaforoDistribuidora = (LinearLayout) v.findViewById(R.id.semaforoDistribuidora);
        contenedorBloques = (LinearLayout) v.findViewById(R.id.contenedorBloques);
        accionaMenuContenedor = (RelativeLayout) v.findViewById(R.id.accionaMenuContenedor);
        analizaBtn = (RelativeLayout) v.findViewById(R.id.analizaBtn);

        nombreSemaforo1 = (TextView) v.findViewById(R.id.nombreSemaforo1);
        nombreSemaforo2 = (TextView) v.findViewById(R.id.nombreSemaforo2);
        nombreSemaforo3 = (TextView) v.findViewById(R.id.nombreSemaforo3);

        this.ventaCatalogoActual = (TextView) v.findViewById(R.id.ventaCatAct);
        this.semanasVentaCatalogoAnterior = (TextView) v.findViewById(R.id.semanasVenCatAnt);
        this.semanasVentaCatalogoActual = (TextView) v.findViewById(R.id.semanasVenCatAct);
        this.ventaCatalogoAnterior = (TextView) v.findViewById(R.id.ventasCatAnt);

        this.labelAvances = (TextView) v.findViewById(R.id.labelAvances);
        this.tSemana = (TextView) v.findViewById(R.id.tv_desemp_semana);

        // "0" means no week is known yet, and it is also what onFailure and a failed onResponse
        // store. In that case the week is requested; otherwise the stored week is shown at once.
        if (!Application.getNumWeek(getActivity()).equals("0")) {
            this.tSemana.setText(getText(R.string.txt_beneficio_semana) + " " + Application.getNumWeek(getActivity()));
        } else {
            // Asynchronous: tSemana keeps its layout text until onResponse sets it.
            getNumWeek();
        }

        // tipo 0 gets no progress label and no indicator block. tipo 1 gets the distributor panel,
        // and every other tipo gets the three-indicator block. Each load starts only when
        // NetConnection reports the device online.
        if (BetterwareApp.getUsuario().getTipo() == 0) {
            this.labelAvances.setVisibility(View.GONE);
        } else {
            if (BetterwareApp.getUsuario().getTipo() == 1) {
                this.labelAvances.setText(getText(R.string.avance_catalogo));
                //Request de Semaforo de Distribuidora aqui
                if (NetConnection.isOnline(getActivity(),true)) cargarSemaforoDistribuidora();
                // The panel is made visible even when the load was skipped offline, so it then
                // shows its layout values.
                this.semaforoDistribuidora.setVisibility(View.VISIBLE);
            } else {
                contenedorBloques.setVisibility(View.VISIBLE);
                //Request de Semaforo de Recursos aqui
                if (NetConnection.isOnline(getActivity(),true)) cargarSemaforo();
            }
        }

        // tipo 5 has already taken the indicator branch above; here it also gets its own label
        // text, overriding nothing set earlier.
        if (BetterwareApp.getUsuario().getTipo() == 5) {
            this.labelAvances.setText(getText(R.string.desempenio_nacional));
        }

        accionaMenuContenedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // View de acciona semaforo
                Intent accionaIntent;
                // The tipo is read from the logged-in user at click time, not from usuario. tipo 0
                // opens AsociadaReferidosActivity, and every other tipo opens
                // ReportesAccionaActivity.
                if (BetterwareApp.getUsuario().getTipo()==0) {
                    accionaIntent = new Intent(getActivity(), AsociadaReferidosActivity.class);
                } else {
                    accionaIntent = new Intent(getActivity(), ReportesAccionaActivity.class);
                }
                startActivity(accionaIntent);
            }
        });

        analizaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // View de analiza semaforo
                Intent analizaIntent;

                // Only tipo 0 forwards the resolved person, under the same "superior_clave" key
                // this fragment reads from its own intent.
                if (BetterwareApp.getUsuario().getTipo() == 0) {
                    analizaIntent = new Intent(getActivity(), ReportesActivity.class);
                    analizaIntent.putExtra("superior_clave", usuario);
                } else {
                    analizaIntent = new Intent(getActivity(), AnalizaActivity.class);
                }
                startActivity(analizaIntent);
            }
        });

        return v;
    }

    /**
     * Requests the current week from the v2 API with the user's token. The result arrives
     * asynchronously in this fragment's onResponse or onFailure.
     */
    private void getNumWeek() {
        BaseClient
                .getApiService(BaseUrl.URL_BETTER_API_V2)
                .getWeekCall(BetterwareApp.getUsuarioToken())
                .enqueue(this);
    }

    @Override
    public void onResponse(Call<Week> call, Response<Week> response) {
        // The reply can arrive after the fragment has left its activity. Without an activity,
        // neither the store nor getText can be used, so the reply is dropped.
        if (getActivity() == null) {
            return;
        }
        // A null body makes getWeek throw. The catch then stores "0", so the next onCreateView
        // asks again.
        try {
            Application.setNumWeek(getActivity(), String.valueOf(response.body().getWeek()));
            this.tSemana.setText(getText(R.string.txt_beneficio_semana) + " " + Application.getNumWeek(getActivity()));
        } catch (Exception e) {
            Application.setNumWeek(getActivity(), "0");
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<Week> call, Throwable t) {
        // Storing "0" makes the next onCreateView request the week again; a NullPointerException
        // raised by this store is ignored.
        try {
            Application.setNumWeek(getActivity(), "0");
        } catch (NullPointerException npe) {
        }
    }

    /**
     * The handler is built with the activity and the text "Cargando..."; successfulResponse
     * receives the parsed JSON object and fills the four panel labels.
     */
    private void cargarSemaforoDistribuidora() {
        //Cargar Información
        NetConnection.desempenoSemaforosDistribuidora(new DGtalHttpResponseHandler(getActivity(), "Cargando...") {
            @Override
            public void successfulResponse(Object jsonobject) throws JSONException {
                JSONObject json = (JSONObject) jsonobject;

                // All six getInt calls run before any label is set, so a missing or non-integer
                // key throws JSONException and leaves every label unchanged.
                int ventaActual = json.getInt("venta_catalogo_actual");
                int ventaAnterior = json.getInt("venta_catalogo_anterior");
                int semanasVentaActual = json.getInt("semanas_venta_actual");
                int semanasVentaAnterior = json.getInt("semanas_venta_anterior");
                int semanasCatalogoActual = json.getInt("semanas_catalogo_actual");
                int semanasCatalogoAnterior = json.getInt("semanas_catalogo_anterior");

                // Amounts are shown as "$ " followed by Utils.formatNumber applied to the integer
                // as a string. Week counts are shown as sold/total, so 3 and 5 give "3/5".
                ventaCatalogoActual.setText("$ " + Utils.formatNumber(ventaActual + ""));
                semanasVentaCatalogoAnterior.setText(semanasVentaAnterior + "/" + semanasCatalogoAnterior);
                semanasVentaCatalogoActual.setText(semanasVentaActual + "/" + semanasCatalogoActual);
                ventaCatalogoAnterior.setText("$ " + Utils.formatNumber(ventaAnterior + ""));

                int verdeColor = BetterwareApp.getContext().getResources().getColor(R.color.verde);

                // Only an improvement turns a value green; equal or lower values keep their layout
                // color. For example, a current sale of 1200 against a previous 1000 colors the
                // current amount.
                if (ventaActual > ventaAnterior) {
                    ventaCatalogoActual.setTextColor(verdeColor);
                }
                if (semanasVentaActual > semanasVentaAnterior) {
                    semanasVentaCatalogoActual.setTextColor(verdeColor);
                }
            }
        });
    }

    /**
     * Loads three indicators, each with a percentage, a value and a name under keys ending in 1, 2
     * and 3.
     */
    private void cargarSemaforo() {
        //Cargar Información
        NetConnection.semaforosEncabezado(new DGtalHttpResponseHandler(getActivity(), "Cargando...") {
            @Override
            public void successfulResponse(Object jsonobject) throws JSONException {
                JSONObject json = (JSONObject) jsonobject;
                Double porcentajeSemaforo1, porcentajeSemaforo2, porcentajeSemaforo3;

                // All three getDouble calls run before any coloring, so a missing key leaves the
                // whole block untouched.
                porcentajeSemaforo1 = json.getDouble("porcentaje_semaforo1");
                porcentajeSemaforo2 = json.getDouble("porcentaje_semaforo2");
                porcentajeSemaforo3 = json.getDouble("porcentaje_semaforo3");

                // Coloring runs before the values are written; each call sets both the container
                // background and the value text color.
                colorearSemaforo(porcentajeSemaforo1, contenedorDatos1, ventasDesempeno);
                colorearSemaforo(porcentajeSemaforo2, contenedorDatos2, nombramientosDesempeno);
                colorearSemaforo(porcentajeSemaforo3, contenedorDatos3, reclutamientosDesempeno);

                ventasDesempeno.setText(json.getString("valor_semaforo1"));
                nombramientosDesempeno.setText(json.getString("valor_semaforo2"));
                reclutamientosDesempeno.setText(json.getString("valor_semaforo3"));

                nombreSemaforo1.setText(json.getString("nombre_semaforo1"));
                nombreSemaforo2.setText(json.getString("nombre_semaforo2"));
                nombreSemaforo3.setText(json.getString("nombre_semaforo3"));
            }
        });
    }

    /**
     * Chooses the color by threshold: below 91 is red, 91 up to just under 100 is yellow, and 100
     * or more is green. For example, 90.5 gives red, 95 gives yellow and 100 gives green.
     */
    private void colorearSemaforo(Double porcentaje, View contenedor, TextView valor) {
        int nuevoColor = getActivity().getResources().getColor(R.color.verde);
        if (porcentaje < 91) {
            nuevoColor = getActivity().getResources().getColor(R.color.rojo);
        } else if (porcentaje < 100) {
            nuevoColor = getActivity().getResources().getColor(R.color.amarillo);
        }
        contenedor.setBackgroundColor(nuevoColor);
        valor.setTextColor(nuevoColor);
    }

    @Override
    public void onResume() {
        super.onResume();
        sendScreenImageName();
        // The event has category "Desempeño", action "Semaforos", the user's clave as label and
        // value 1. It is sent on every resume, so each return to the screen counts again.
        getmTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Desempeño")
                .setAction("Semaforos")
                .setLabel(BetterwareApp.getUsuario().getClave())
                .setValue(1)
                .build());
    }

    private void sendScreenImageName() {
        // The screen name is set on the tracker before the screen-view hit, so the hit carries it.
        getmTracker().setScreenName("Desempeño - Semaforos");
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
