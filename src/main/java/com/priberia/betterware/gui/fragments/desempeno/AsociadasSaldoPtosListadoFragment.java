/*
 * Lists associates with their point balances for one of two reports, sortable by name or balance.
 * onCreateView reads the report type and superior key from the activity intent. When online, it
 * fires the matching network request, and each response callback appends BWPersonaAsociada rows to
 * the shared adapter. A child sort-spinner fragment calls sortBy, which reorders that same
 * adapter's data. Tapping a row comes back through seleccionarAsociada and opens
 * InfoPersonaActivity.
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
import com.priberia.betterware.comparators.ComparatorAsociada;
import com.priberia.betterware.dto.bw.BWPersonaAsociada;
import com.priberia.betterware.dto.bw.BWPersonaDistribuidora;
import com.priberia.betterware.enums.SortField;
import com.priberia.betterware.enums.SortType;
import com.priberia.betterware.gui.activities.desempeno.InfoPersonaActivity;
import com.priberia.betterware.gui.adapters.desempeno.AsociadaSaldoPtosAdapter;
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

public class AsociadasSaldoPtosListadoFragment extends BaseFragment implements InfoPersonaSelector, BWSortSpinnersDelegate {
    private AsociadaSaldoPtosAdapter adapter;
    private String tipoReporte, clave;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_asociada_saldo, container, false);
        RecyclerView recyclerface = (RecyclerView) v.findViewById(R.id.listado);

        recyclerface.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerface.setLayoutManager(llm);
        // The layout must contain a BWSortSpinnersFragment with id sortFragment; otherwise the
        // cast or the following calls fail.
        BWSortSpinnersFragment fragment = ((BWSortSpinnersFragment) getChildFragmentManager().findFragmentById(R.id.sortFragment));

        fragment.setDelegate(this);
        // These two fields are the only sort options offered, and they are what sortBy later
        // receives.
        fragment.setInfo(new SortField[] { SortField.Nombre, SortField.SaldoPuntos });

        // The adapter gets this fragment as its InfoPersonaSelector, so row taps are routed to
        // seleccionarAsociada here.
        adapter = new AsociadaSaldoPtosAdapter(new ArrayList<BWPersonaAsociada>(),getActivity(),this);
        // Both values come from the activity's intent, so every fragment in the same activity sees
        // the same report type and key.
        tipoReporte = getActivity().getIntent().getStringExtra("reporte_acciona");
        clave = getActivity().getIntent().getStringExtra("superior_clave");

        // When offline, no request is made and the list stays empty.
        if (NetConnection.isOnline(getActivity(), true)) {
            // Switching on a null String throws NullPointerException, so the report extra must be
            // present. Any value other than the two cases loads nothing.
            switch (tipoReporte) {
                case "AsocPorInactivarse":
                    asocPorInactivarse();
                    break;
                case "AsociadasSinVentaCat":
                    distribuidoraAsociadasSinVentaCatalogo();
                    break;
            }
        }

        // Items added later by the response callbacks land in this adapter, so the list fills in
        // after the view is returned.
        recyclerface.setAdapter(adapter);

        return v;
    }

    @Override
    public void seleccionarAsociada(BWPersonaAsociada persona) {
        Intent i = new Intent(getActivity(),InfoPersonaActivity.class);
        // InfoPersonaActivity is told which kind of person it receives through tipo_persona,
        // alongside the object itself.
        i.putExtra("tipo_persona","asociada");
        i.putExtra("info_persona",persona);
        startActivity(i);
    }

    @Override
    public void seleccionarDistribuidoras(BWPersonaDistribuidora persona) {

    }

    /**
     * Requests the associates without catalogue sales for the superior key, then appends one row
     * per element of the returned JSON array, in array order.
     */
    private void distribuidoraAsociadasSinVentaCatalogo(){
        NetConnection.distribuidoraAsociadasSinVentaCatalogo(clave, new DGtalHttpResponseHandler(getActivity(), "Cargando...",false) {

            @Override
            public void successfulResponse(Object object) throws JSONException {
                JSONArray resultsJson=(JSONArray) object;

                for (int i=0; i<resultsJson.length();i++) {
                    JSONObject jsonOb = resultsJson.optJSONObject(i);
                    BWPersonaAsociada miAsociada = new BWPersonaAsociada(jsonOb);
                    adapter.addItem(miAsociada);
                }
            }
        });
    }

    /**
     * Same flow as the catalogue report but against a different endpoint. Rows accumulate in the
     * adapter and are not cleared first.
     */
    private void asocPorInactivarse(){
        NetConnection.gdAsocPorInactivarse(clave, new DGtalHttpResponseHandler(getActivity(), "Cargando...",false) {

            @Override
            public void successfulResponse(Object object) throws JSONException {
                JSONArray resultsJson=(JSONArray) object;

                for (int i=0; i<resultsJson.length();i++) {
                    JSONObject jsonOb = resultsJson.optJSONObject(i);
                    BWPersonaAsociada miAsociada = new BWPersonaAsociada(jsonOb);
                    adapter.addItem(miAsociada);
                }
            }
        });
    }

    /**
     * Sorts the list returned by adapter.getInfo() in place, then refreshes every row so the
     * screen shows the new order.
     */
    @Override
    public void sortBy(SortField sortField, SortType sortType) {
        Collections.sort(adapter.getInfo(), new ComparatorAsociada(sortField, sortType));
        adapter.notifyDataSetChanged();
    }
}
