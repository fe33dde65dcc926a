/*
 * Shows the signed-in user's benefit summary and opens the income plan linked to it. When the
 * device is online at view creation, getReport enqueues a Retrofit call with this fragment as the
 * callback, and onResponse fills the level, money and plan labels. Tapping the plan row turns the
 * plan label's text into a type through getType. It then asks a second endpoint for that plan's
 * URL with the user's token and opens the returned link.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.beneficio.Beneficio;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.BWUtilities;
import com.priberia.betterware.utilities.Utils;
import com.google.android.gms.analytics.HitBuilders;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Retrofit callback for the report request.
 */
public class MisBeneficiosFragment extends BaseFragment implements Callback<Beneficio>, View.OnClickListener {

    private TextView tNivel, tAcumulado, tBono, tComision, tTotal,tPlanIng, tSemana;
    private LinearLayout icPlan;
    private String optPlan;
    private TextView porcientoGanancia;
    private TextView nivelMisBeneficios;
    private TextView valorGananciaActual;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_mis_beneficios_v2, container, false);

        tNivel = (TextView) rootView.findViewById(R.id.tv_beneficio_nivel);
        tAcumulado = (TextView) rootView.findViewById(R.id.tv_beneficio_acumulado);
        tBono = (TextView) rootView.findViewById(R.id.tv_beneficio_bono);
        tComision = (TextView) rootView.findViewById(R.id.tv_beneficion_comision);
        tTotal = (TextView) rootView.findViewById(R.id.tv_beneficio_total);
        tPlanIng = (TextView) rootView.findViewById(R.id.tv_beneficio_plan);
        tSemana = (TextView) rootView.findViewById(R.id.tv_beneficio_semana);
        icPlan = (LinearLayout)rootView.findViewById(R.id.icPlan);
        icPlan.setOnClickListener(this);

        // The week label is built locally from Application.getNumWeek, independent of the network.
        tSemana.setText(getText(R.string.txt_beneficio_semana) +" "+Application.getNumWeek(getActivity()));

        // The report loads only when the view is created while online; onResume sends analytics
        // but does not reload.
        if (NetConnection.isOnline(getActivity(), true)) {
            getReport();
        }

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();

        sendScreenImageName();

        getmTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Beneficios")
                .setAction("Mis Beneficios")
                .setLabel(BetterwareApp.getUsuario().getClave())
                .setValue(1)
                .build());
    }

    private void sendScreenImageName() {
        getmTracker().setScreenName("Beneficios - Mis Beneficios");
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void getReport(){
        // The user's key is appended to the endpoint path.
        BaseClient.getApiService(BaseUrl.URL_BETTER_V2).getBeneficioCall(BaseUrl.ENDPOINT_MIS_BENEFICIOS+BetterwareApp.getUsuarioClave()).enqueue(this);
    }

    @Override
    public void onResponse(Call<Beneficio> call, Response<Beneficio> response) {
        // A missing body or data leaves the labels as laid out.
        if(response.body() != null && response.body().getData() != null){
            // Money values get a dollar sign and no decimals; an exception stops the remaining
            // labels and keeps those already set.
            try {
                tNivel.setText(response.body().getData().getNivel());
                tAcumulado.setText("$"+Utils.formatNumberNoDec(response.body().getData().getAcumuladoMensual()));
                tBono.setText("$"+Utils.formatNumberNoDec(response.body().getData().getBono()));
                tComision.setText("$"+Utils.formatNumberNoDec(response.body().getData().getComision()));
                tTotal.setText("$"+Utils.formatNumberNoDec(response.body().getData().getTotalSemana()));
                tPlanIng.setText(response.body().getData().getPlanIngresos());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<Beneficio> call, Throwable t) {

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.icPlan) {
            // The plan type comes from the label's text, so before onResponse fills it the
            // layout's own text goes through getType.
            getIncomePlan(tPlanIng.getText().toString());
        }
    }

    /**
     * Maps the displayed plan name to the endpoint's type; default shares the General case, so any
     * unlisted name, such as "GENERAL", yields "general". For example, "Nuevos Ingresos" gives
     * "nuevos_ingresos".
     */
    private String getType(String incomPlan) {

        String type;
        switch (incomPlan){
            default:
            case "General":
                type = "general";
                break;
            case "Nuevos Ingresos":
                type = "nuevos_ingresos";
                break;
            case "Apertura":
                type = "apertura";
                break;
        }
        return type;
    }

    private void getIncomePlan(String type) {
        BaseClient.getApiService(BaseUrl.URL_BETTER_API_V2)
                .getIncomePlan(BaseUrl.ENDPOINT_INCOME_PLAN+getType(type), BetterwareApp.getUsuarioToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // No body, as on an error status, means no link is opened.
                if (response.body() == null) {
                    return;
                }
                try {
                    // The reply must hold a url string; a parse or read error is only printed and
                    // no link opens.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    optPlan= jsonObject.getString("url");
                    BWUtilities.openLink(optPlan, getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
