/*
 * Lists follow-up records of the current user's sign-ups, loaded through WebBridge from
 * URL_GET_LIST plus the user key. onCreate prepares an empty adapter and sends the request; the
 * JSON-object success callback passes the "data" array to dataSeguimiento, which builds one
 * SeguiminetoAlta per element, adds it and then attaches the adapter. Layout-bound handlers scroll
 * back to the top and show a help dialog.
 */
package com.priberia.betterware.gui.activities.operacion;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.operacion.SeguiminetoAlta;
import com.priberia.betterware.gui.adapters.operacion.SeguimientoAltaAdapter;
import com.priberia.betterware.network.WebBridge;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeguimientoAltaActivity extends BaseActivity implements WebBridge.WebBridgeListener {
    /**
     * Request path prefix, also used in the success callback to recognise the reply by substring
     * match.
     */
    protected static final String URL_GET_LIST = "prospectos/monitoreo_altas/";
    private SeguimientoAltaAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seguimiento_alta);

        setTitle(R.string.seguimiento_altas);

        // Filled only when data arrives; until then the RecyclerView has no adapter and shows
        // nothing.
        adapter = new SeguimientoAltaAdapter(new ArrayList<SeguiminetoAlta>());
        recyclerView = findViewById(R.id.recyclerview_seguimiento_alta);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        getInfo();
    }

    public void getInfo() {
        WebBridge.send(URL_GET_LIST + BetterwareApp.getUsuarioClave(),
                "Cargando información", this, this);
    }

    /**
     * If an element fails to parse, the loop stops and the adapter is not attached, since
     * setAdapter comes after the loop; a toast reports the error.
     */
    private void dataSeguimiento(JSONArray jsonArray) {
        try {

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject retenido = jsonArray.getJSONObject(i);
                SeguiminetoAlta model = new SeguiminetoAlta(retenido);
                adapter.addItem(model);
            }
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error en respuesta", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Starts a smooth scroll and then jumps straight to position 0 with no offset.
     */
    public void setBtnGoTop(View v) {
        recyclerView.smoothScrollToPosition(0);
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    public void onClickShowHelp(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(SeguimientoAltaActivity.this);
        builder.setTitle(R.string.retencion);
        // The two help texts are joined with two HTML line breaks and rendered as HTML.
        builder.setMessage(Html.fromHtml(getString(R.string.ayuda_retenido) + "<br/><br/>"
                + getString(R.string.ayuda_no_aprobado)));
        builder.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Array replies are ignored; this screen expects an object with a "data" array.
     */
    @Override
    public void onWebBridgeSuccess(String serverURL, JSONArray result) {

    }

    @Override
    public void onWebBridgeSuccess(String serverURL, JSONObject result) {
        try {
            if (serverURL.contains(URL_GET_LIST)){
                // optJSONArray returns null when "data" is absent; the exception that follows is
                // caught below, leaving the list empty. An empty array does nothing.
                JSONArray data = result.optJSONArray("data");
                if(data.length() > 0) dataSeguimiento(data);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onWebBridgeFailure(String serverURL, String message) {
        // Every failure shows the same generic message, whatever the URL or message.
        Toast.makeText(SeguimientoAltaActivity.this,
                "Lo sentimos! Intentelo de nuevo más tarde.",
                Toast.LENGTH_LONG).show();
    }
}
