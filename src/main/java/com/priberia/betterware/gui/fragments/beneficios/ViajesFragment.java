/*
 * Builds the travel benefits screen. It inflates the layout and binds the download image through
 * ButterKnife. Only for users of type 1 who are online, it asks the server for the miles report
 * and stores the report file URL in link. Tapping the image opens WebViewActivity on that URL, or
 * shows a toast while link is still empty. Each time the screen resumes, it sends a screen view
 * and an event hit to the analytics tracker.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.activities.WebViewActivity;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragmento Viajes
 */

public class ViajesFragment extends BaseFragment {

    @BindView(R.id.ibDescargaDetallesViajes)
    ImageView ibtnDescargaDetalles;

    /**
     * Stays empty until the miles response supplies a file, so the click handler treats the empty
     * string as "no report available".
     */
    String link = "";

    public ViajesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_viajes_beneficios, container, false);
        ButterKnife.bind(this, v);
        // Users of any other type never trigger the request; the download image is hidden instead.
        if (BetterwareApp.getUsuario().getTipo() == 1) {
            if(NetConnection.isOnline(getActivity(), true)) {
                cargarMillas();
            }
        } else ibtnDescargaDetalles.setVisibility(View.GONE);

        ibtnDescargaDetalles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is asynchronous, so a tap before the response arrives also lands
                // here and shows the toast.
                if (link.equals(""))
                    Toast.makeText(getActivity(), "No hay detalles", Toast.LENGTH_SHORT).show();
                else {

                    Intent intent = new Intent(getActivity(), WebViewActivity.class);

                    // WebViewActivity receives the report location under the "url" extra.
                    intent.putExtra("url", link);
                    startActivity(intent);
                }
            }
        });

        return v;
    }

    public void cargarMillas() {
        DGtalHttpResponseHandler responseHandler = new DGtalHttpResponseHandler(getActivity(), "Cargando...", false) {
            @Override
            public void successfulResponse(final Object responseObject) throws JSONException {
                JSONObject data = (JSONObject) responseObject;


                // The returned object is not kept, but getJSONObject throws JSONException when
                // "millas" is absent or not an object, which ends the callback before link can be
                // set.
                data.getJSONObject("millas");
                JSONObject reporte = data.getJSONObject("reporte");
                // A JSON null read with getString comes back as the text "null", so that value is
                // skipped and link keeps its previous content.
                if (!reporte.getString("archivo").equals("null"))
                    link = reporte.getString("archivo");


            }
        };
        NetConnection.getMisMillas( responseHandler);
    }
    @Override
    public void onResume() {
        super.onResume();

        sendScreenImageName();

        // Sent on every resume, so returning to the screen counts again; the label carries the
        // user's clave and the value is fixed at 1.
        getmTracker().send(
                new HitBuilders.EventBuilder()
                        .setCategory("Beneficios")
                        .setAction("Viaje")
                        .setLabel(BetterwareApp.getUsuario().getClave())
                        .setValue(1)
                        .build());
    }

    private void sendScreenImageName() {
        getmTracker().setScreenName("Beneficios - Viaje");
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
