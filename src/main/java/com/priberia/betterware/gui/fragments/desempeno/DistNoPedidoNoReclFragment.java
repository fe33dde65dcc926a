/*
 * Lists a superior's distributors that have no order, sortable only by name. onCreateView reads
 * the superior key from the activity intent. It creates and attaches the distributor adapter, then
 * requests the list when online. The response callback builds each BWPersonaDistribuidora from its
 * JSON and also passes the same JSON to setSinPedidoJson before adding it. Row taps return through
 * the selector methods and open InfoPersonaActivity with the person type as an extra.
 */
package com.priberia.betterware.gui.fragments.desempeno;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.comparators.ComparatorDistribuidora;
import com.priberia.betterware.dto.bw.BWPersonaAsociada;
import com.priberia.betterware.dto.bw.BWPersonaDistribuidora;
import com.priberia.betterware.enums.SortField;
import com.priberia.betterware.enums.SortType;
import com.priberia.betterware.gui.activities.desempeno.InfoPersonaActivity;
import com.priberia.betterware.gui.adapters.desempeno.DistNoPedidoNoReclAdapter;
import com.priberia.betterware.gui.fragments.BWSortSpinnersFragment;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.interfaces.BWSortSpinnersDelegate;
import com.priberia.betterware.interfaces.InfoPersonaSelector;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistNoPedidoNoReclFragment extends BaseFragment implements InfoPersonaSelector, BWSortSpinnersDelegate {
    private DistNoPedidoNoReclAdapter adapterDist;
    private String tipoReporte, clave;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_dist_nopedido_norecl, container, false);
        RecyclerView recyclerDist = (RecyclerView) v.findViewById(R.id.listado);

        recyclerDist.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerDist.setLayoutManager(llm);
        BWSortSpinnersFragment fragment = ((BWSortSpinnersFragment) getChildFragmentManager().findFragmentById(R.id.sortFragment));

        fragment.setDelegate(this);
        // Name is the only sort option, so sortBy always receives SortField.Nombre.
        fragment.setInfo(new SortField[] { SortField.Nombre });

        tipoReporte = getActivity().getIntent().getStringExtra("reporte_acciona");
        clave = getActivity().getIntent().getStringExtra("superior_clave");
        // Created and attached whether or not the device is online, so adapterDist is non-null
        // once onCreateView has run.
        adapterDist = new DistNoPedidoNoReclAdapter(new ArrayList<BWPersonaDistribuidora>(), this);
        recyclerDist.setAdapter(adapterDist);

        // Offline, the list simply stays empty.
        if (NetConnection.isOnline(getActivity(), true)) {
            DistNopedidos();
        }

        return v;
    }

    @Override
    public void seleccionarAsociada(BWPersonaAsociada persona) {
        Intent i = new Intent(getActivity(), InfoPersonaActivity.class);
        i.putExtra("tipo_persona", "asociada");
        i.putExtra("info_persona", persona);
        startActivity(i);
    }

    @Override
    public void seleccionarDistribuidoras(BWPersonaDistribuidora persona) {
        Intent i = new Intent(getActivity(),InfoPersonaActivity.class);
        i.putExtra("tipo_persona","distribuidora");
        i.putExtra("info_persona",persona);
        startActivity(i);
    }

    /**
     * Unlike the other loaders, this uses the handler constructor without the trailing boolean
     * argument.
     */
    private void DistNopedidos() {
        NetConnection.gdDistSinPedido(clave, new DGtalHttpResponseHandler(getActivity(), "Cargando...") {

            @Override
            public void successfulResponse(Object object) throws JSONException {
                JSONArray resultsJson=(JSONArray) object;

                for (int i=0; i<resultsJson.length();i++) {
                    JSONObject jsonOb = resultsJson.optJSONObject(i);

                    BWPersonaDistribuidora miAsociada = new BWPersonaDistribuidora(jsonOb);
                    // The same JSON object feeds both the constructor and setSinPedidoJson, so
                    // every row carries its no-order data as well.
                    miAsociada.setSinPedidoJson(jsonOb);
                    adapterDist.addItem(miAsociada);
                }
            }
        });
    }

    @Override
    public void sortBy(SortField sortField, SortType sortType) {
        // Sorts the list from adapterDist.getInfo() in place by the chosen field and direction,
        // then redraws all rows.
        Collections.sort(adapterDist.getInfo(), new ComparatorDistribuidora(sortField, sortType));
        adapterDist.notifyDataSetChanged();
    }

}
