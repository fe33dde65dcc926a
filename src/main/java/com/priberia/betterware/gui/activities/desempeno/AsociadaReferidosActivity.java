package com.priberia.betterware.gui.activities.desempeno;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.comparators.ComparatorAsociadaReferidos;
import com.priberia.betterware.dto.desempenio.AsociadaReferidos;
import com.priberia.betterware.enums.SortField;
import com.priberia.betterware.enums.SortType;
import com.priberia.betterware.gui.adapters.desempeno.AsociadaReferidosAdapter;
import com.priberia.betterware.gui.fragments.BWSortSpinnersFragment;
import com.priberia.betterware.interfaces.BWSortSpinnersDelegate;
import com.priberia.betterware.network.WebBridge;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Acciona" of an asociada (tipo 0): the asociadas she referred, with their activation date and
 * whether each has a valid CURP, placed her first order and earns points. Sorted by name or code
 * with the sort spinners.
 */
public class AsociadaReferidosActivity extends BaseActivity implements WebBridge.WebBridgeListener, BWSortSpinnersDelegate {

    /** Under WebBridge's PHP endpoint; the asociada's clave is appended. */
    private static final String URL_REFERIDOS = "desempeno/referidos/";

    private AsociadaReferidosAdapter adapter;
    private TextView sinReferidas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asociada_referidos);
        setTitle(R.string.title_referidas);

        RecyclerView listado = (RecyclerView) findViewById(R.id.listado);
        listado.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        listado.setLayoutManager(llm);
        adapter = new AsociadaReferidosAdapter(new ArrayList<AsociadaReferidos>());
        listado.setAdapter(adapter);

        sinReferidas = (TextView) findViewById(R.id.sinReferidas);

        // ComparatorAsociadaReferidos only knows these two fields.
        BWSortSpinnersFragment sf = (BWSortSpinnersFragment) getSupportFragmentManager().findFragmentById(R.id.sortFragment);
        sf.setDelegate(this);
        sf.setInfo(new SortField[]{SortField.Nombre, SortField.Codigo});

        // WebBridge itself tells when there is no connection (and then sends nothing).
        WebBridge.send(URL_REFERIDOS + BetterwareApp.getUsuarioClave(), "Cargando...", this, this);
    }

    /**
     * The list arrives as a bare array, one object per referred asociada, in the server's order.
     */
    @Override
    public void onWebBridgeSuccess(String url, JSONArray response) {
        adapter.clearItems();
        for (int i = 0; i < response.length(); i++) {
            JSONObject o = response.optJSONObject(i);
            if (o != null) {
                adapter.addItem(new AsociadaReferidos(o));
            }
        }
        sinReferidas.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * An object here is the services' error wrapper {"rc", "msg"}: its message is shown.
     */
    @Override
    public void onWebBridgeSuccess(String url, JSONObject response) {
        String msg = response.optString("msg", "");
        Toast.makeText(this, msg.isEmpty() ? getString(R.string.serverError) : msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWebBridgeFailure(String url, String response) {
        sT(R.string.connection_error);
    }

    @Override
    public void sortBy(SortField sortField, SortType sortType) {
        Collections.sort(adapter.getInfo(), new ComparatorAsociadaReferidos(sortField, sortType));
        adapter.notifyDataSetChanged();
    }
}
