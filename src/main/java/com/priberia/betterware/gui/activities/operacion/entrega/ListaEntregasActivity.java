/*
 * Loads the delivery orders assigned to the signed-in user and lists them in a RecyclerView.
 * getView creates a fresh empty adapter and sends the request. It runs from onCreate and again
 * from onRestart, so returning to the screen fetches the whole list again. The request goes
 * through WebBridge with this activity as listener. Both success callbacks hand the returned array
 * to loadListEntregas, which switches between the empty-state text and the scroll container and
 * then attaches the filled adapter.
 */
package com.priberia.betterware.gui.activities.operacion.entrega;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.PedidoEntrega;
import com.priberia.betterware.gui.adapters.operacion.PedidoEntregaAdapter;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.WebBridge;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListaEntregasActivity extends BaseActivity implements WebBridge.WebBridgeListener {

    /**
     * Base endpoint; the user key is appended to it when the request is sent.
     */
    protected static final String URL_GET_LIST = BaseUrl.URL_LISTA_ENTREGA_PROSPECTO + "api/Order/GetOrdersByDelivery/";
    /**
     * Suffix appended to the user key before hashing to build the request token.
     */
    protected static final String KEY_LIST_ENTREGA = "betterware";
    private PedidoEntregaAdapter adapter;
    private RecyclerView recyclerView;
    private TextView sin_pendiente;
    private ScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_entregas);
        setTitle(R.string.title_activity_deliveries_list);

        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview_entrega_pendiente);
        this.scroll = (ScrollView) findViewById(R.id.container_scroll_entrega);
        this.sin_pendiente = (TextView) findViewById(R.id.text_sin_pendiente_entrega);
        this.recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);

        this.getView();
    }

    public void getView() {
        // A new adapter replaces the old one, but the RecyclerView keeps showing the previous
        // adapter until loadListEntregas attaches this one after a response.
        this.adapter = new PedidoEntregaAdapter(new ArrayList<>());
        this.getEntregas();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        this.getView();
    }

    /**
     * Visibility depends only on the array length. Every element is then parsed into a
     * PedidoEntrega and added in order. A parse exception stops the loop before setAdapter, so the
     * earlier list stays on screen and a short toast appears.
     */
    private void loadListEntregas(JSONArray json) {
        try {
            if (json.length() == 0) {
                this.sin_pendiente.setVisibility(View.VISIBLE);
                this.scroll.setVisibility(View.GONE);
            } else {
                this.sin_pendiente.setVisibility(View.GONE);
                this.scroll.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < json.length(); i++) {
                JSONObject object = json.getJSONObject(i);
                PedidoEntrega pedidoentrega = new PedidoEntrega(object);
                this.adapter.addItem(pedidoentrega);
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Error en respuesta", Toast.LENGTH_SHORT).show();
        }
    }

    private void getEntregas() {
        try {
            // Request token: SHA-1 hex of the user key followed by the list key
            String token = BetterwareApp.getUsuarioClave() + KEY_LIST_ENTREGA;
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.reset();
            digest.update(token.getBytes("utf8"));
            // %040x pads the positive hex number to 40 digits, the full length of a 20-byte SHA-1
            // digest, so leading zero bytes are kept.
            String encriptoken = String.format("%040x", new BigInteger(1, digest.digest()));

            WebBridge.send(URL_GET_LIST+BetterwareApp.getUsuarioClave(), "Obteniendo entregas de los prospectos", this, this, encriptoken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWebBridgeFailure(String caller, String message) {

    }

    @Override
    public void onWebBridgeSuccess(String caller, JSONObject json) {
        // Matched with contains rather than equals, because the requested URL has the user key
        // after this prefix.
        if (caller.contains(URL_GET_LIST)) {
            try {
                // An object response must wrap the orders in a "returnInformationOrder" array; if
                // the key is missing, the exception is only logged and the list is not updated.
                loadListEntregas(json.getJSONArray("returnInformationOrder"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWebBridgeSuccess(String caller, JSONArray json) {
        if (caller.contains(URL_GET_LIST))
            loadListEntregas(json);
    }
}
