/*
 * Money benefits screen showing a classification, a percentage, and current and previous catalog
 * and associated earnings. When online, a maintenance check runs first. If maintenance is on, the
 * panel is dimmed and a notice image appears; otherwise the data is fetched with Retrofit behind a
 * progress dialog. The screen view and event are sent from onCreateView, once per view creation,
 * whether or not the device is online. The week label is always filled.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.beneficio.Dinero;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.Utils;
import com.google.android.gms.analytics.HitBuilders;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BeneficiosEnDineroFragment extends BaseFragment implements Callback<Dinero> {


    private TextView clasificacionEnDinero;
    private TextView valorGananciaAnterior;
    private TextView valorGananciaActual;
    private TextView porcientoGanancia;
    private TextView tGananciaAsociadaAnterior;
    private TextView tGananciaAsociadaActual;

    /**
     * Container that showMantenimiento dims and disables; unrelated to the inflated root v.
     */
    private RelativeLayout view;
    private ImageView imageMantenimiento;
    
    /**
     * Created only in cargarDatos and dismissed through Utils by whichever callback finishes.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_beneficios_endinero, container, false);

        view = (RelativeLayout) v.findViewById(R.id.layoutPuntos);
        imageMantenimiento = (ImageView) v.findViewById(R.id.imageMantenimiento);
        clasificacionEnDinero = (TextView) v.findViewById(R.id.clasificacionEnDinero);
        porcientoGanancia = (TextView) v.findViewById(R.id.porcientoGanancia);
        valorGananciaActual = (TextView) v.findViewById(R.id.valorGananciaActual);
        valorGananciaAnterior = (TextView) v.findViewById(R.id.valorGananciaAnterior);
        tGananciaAsociadaActual = (TextView) v.findViewById(R.id.valorGananciasAsocActual);
        tGananciaAsociadaAnterior = (TextView) v.findViewById(R.id.valorGananciasAsocAnterior);

        //Verificamos conexion
        if (NetConnection.isOnline(getActivity(), true)) {
            // The check's result picks exactly one path: the maintenance notice or the data
            // request.
            Utils.isPuntosMantenimiento(getActivity(), aBoolean -> {
                if(aBoolean)
                    showMantenimiento();
                else
                    cargarDatos();
            });
        }

        sendScreenImageName();
        getmTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Beneficios")
                .setAction("En Dinero")
                .setLabel(BetterwareApp.getUsuario().getClave())
                .setValue(1)
                .build());

        //valor de la semana
        TextView valor = (TextView) v.findViewById(R.id.tv_benef_dinero_semana);
        // Label text, a space, then the week number from Application.getNumWeek.
        String texto = getText(R.string.txt_beneficio_semana) + " " + Application.getNumWeek(getActivity());
        valor.setText(texto);

        return v;
    }

    private void cargarDatos() {

        // An indeterminate dialog shown before the request; both callbacks dismiss it first thing.
        progressDialog = ProgressDialog.show(getActivity(), "", "Cargando...", true);

        // Authenticates with the user's token and key; enqueue is asynchronous, and on Android
        // Retrofit delivers the callbacks on the main thread, so views can be set directly.
        BaseClient.getApiService(Conf.WS_PHP)
                .getBeneficiosDinero(BetterwareApp.getUsuarioToken(), BetterwareApp.getUsuarioClave())
                .enqueue(new Callback<Dinero>() {
                    @Override
                    public void onResponse(Call<Dinero> call, Response<Dinero> response) {
                        Utils.dismissProgressDialog(progressDialog);
                        // A non-successful status or an empty body leaves every field unchanged
                        // without a message; only onFailure shows a toast.
                        if (response.isSuccessful() && response.body() != null) {

                            Double gananciaCatalogoActual = response.body().getData().getGananciaCatalogoActual();
                            // Null amounts become zero, so formatMoney always receives a number;
                            // for example, null becomes 0.0 and is passed as "0.0".
                            gananciaCatalogoActual = gananciaCatalogoActual == null ? 0d : gananciaCatalogoActual;

                            Double gananciaCatalogoAnterior = response.body().getData().getGananciaCatalogoAnterior();
                            gananciaCatalogoAnterior = gananciaCatalogoAnterior == null ? 0d : gananciaCatalogoAnterior;

                            Double gananciaAsociadoActual = response.body().getData().getGananciaAsociadaActual();
                            gananciaAsociadoActual = gananciaAsociadoActual == null ? 0d : gananciaAsociadoActual;

                            Double gananciaAsociadoAnterior = response.body().getData().getGananciaAsociadaAnterior();
                            gananciaAsociadoAnterior = gananciaAsociadoAnterior == null ? 0d : gananciaAsociadoAnterior;
                            // Classification and percentage are shown exactly as returned, with no
                            // null fallback.
                            clasificacionEnDinero.setText(response.body().getData().getClasificacion());
                            porcientoGanancia.setText(response.body().getData().getPorcentajeGanancia());
                            valorGananciaActual.setText(Utils.formatMoney(String.valueOf(gananciaCatalogoActual),false));
                            valorGananciaAnterior.setText(Utils.formatMoney(String.valueOf(gananciaCatalogoAnterior),false));
                            tGananciaAsociadaActual.setText(Utils.formatMoney(String.valueOf(gananciaAsociadoActual),false));
                            tGananciaAsociadaAnterior.setText(Utils.formatMoney(String.valueOf(gananciaAsociadoAnterior),false));


                        }
                    }

                    @Override
                    public void onFailure(Call<Dinero> call, Throwable t) {
                        Utils.dismissProgressDialog(progressDialog);
                        // The fragment may already be detached when the failure arrives, so the
                        // toast is skipped then.
                        if(getActivity() != null)
                            Toast.makeText(getContext(), "Ocurrio un error!, intente de nuevo porfavor.", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void sendScreenImageName() {
        getmTracker().setScreenName("Beneficios - En dinero");
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onResponse(Call<Dinero> call, Response<Dinero> response) {

    }

    @Override
    public void onFailure(Call<Dinero> call, Throwable t) {
        Utils.dismissProgressDialog(progressDialog);
    }

    private void showMantenimiento(){

        // An alpha animation from 0.2 to 0.2 with zero duration and fillAfter holds the panel at
        // 20% opacity. Clicks on the container are then turned off, and the maintenance image is
        // shown.
        AlphaAnimation animation1 = new AlphaAnimation(0.2f, 0.2f);
        animation1.setDuration(0);
        animation1.setFillAfter(true);
        view.startAnimation(animation1);
        view.setClickable(false);
        imageMantenimiento.setVisibility(View.VISIBLE);
    }
}
