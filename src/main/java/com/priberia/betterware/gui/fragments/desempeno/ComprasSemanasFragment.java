/*
 * Lists either associates or distributors, with purchase and weeks-with-order data, for one of
 * five report types taken from the activity intent. onCreateView picks the report and creates the
 * matching adapter: ComprasSemanasAdapter for associates, DistribuidorasComprasSemanasAdapter for
 * distributors. It then fires the network request whose callback appends parsed rows to that
 * adapter. tipoPersona records which adapter is live so sortBy, called by the child sort-spinner
 * fragment, sorts the right list with the right comparator. Row taps return through the two
 * selector methods and open InfoPersonaActivity with the matching person type.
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
import com.priberia.betterware.comparators.ComparatorDistribuidora;
import com.priberia.betterware.dto.bw.BWPersonaAsociada;
import com.priberia.betterware.dto.bw.BWPersonaDistribuidora;
import com.priberia.betterware.enums.SortField;
import com.priberia.betterware.enums.SortType;
import com.priberia.betterware.gui.activities.desempeno.InfoPersonaActivity;
import com.priberia.betterware.gui.adapters.desempeno.ComprasSemanasAdapter;
import com.priberia.betterware.gui.adapters.desempeno.DistribuidorasComprasSemanasAdapter;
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

public class ComprasSemanasFragment extends BaseFragment implements InfoPersonaSelector, BWSortSpinnersDelegate {
    /**
     * Only one of the two adapters is created per view, depending on the report type. The other
     * stays null.
     */
    private ComprasSemanasAdapter adapter;
    private DistribuidorasComprasSemanasAdapter adapterDist;
    /**
     * 1 means the associate adapter is in use, 2 the distributor adapter. sortBy branches on this
     * value.
     */
    private int tipoPersona = 1;
    private String tipoReporte, clave;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreateView(inflater,container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_compras_semanas, container, false);
        RecyclerView recyclerAsoc = (RecyclerView) v.findViewById(R.id.listado);

        recyclerAsoc.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerAsoc.setLayoutManager(llm);
        BWSortSpinnersFragment fragment = ((BWSortSpinnersFragment) getChildFragmentManager().findFragmentById(R.id.sortFragment));

        fragment.setDelegate(this);
        // Three sort options are offered for both associate and distributor lists; the comparator
        // chosen in sortBy interprets them.
        fragment.setInfo(new SortField[] { SortField.Nombre, SortField.Compra, SortField.SemanasConPedido });

        tipoReporte = getActivity().getIntent().getStringExtra("reporte_acciona");
        clave = getActivity().getIntent().getStringExtra("superior_clave");

        // If offline, or if the report type matches no case, neither adapter is created and the
        // RecyclerView has none attached. A null report type throws NullPointerException in the
        // switch.
        if (NetConnection.isOnline(getActivity(), true)) {
            switch (tipoReporte) {
                case "AsociadasNuevas":
                    // The adapter is assigned before the request is made, so the response callback
                    // always has a non-null adapter to add to.
                    adapter = new ComprasSemanasAdapter(new ArrayList<BWPersonaAsociada>(), getActivity(), this);
                    asociadasNuevas();
                    recyclerAsoc.setAdapter(adapter);
                    // Kept in step with the adapter created in this case. A mismatch would make
                    // sortBy cast the wrong list's comparator or hit a null adapter.
                    tipoPersona = 1;
                    break;
                case "MisAsociadas":
                    adapter = new ComprasSemanasAdapter(new ArrayList<BWPersonaAsociada>(), getActivity(), this);
                    misAsociadas();
                    recyclerAsoc.setAdapter(adapter);
                    tipoPersona = 1;
                    break;
                // The three distributor reports differ only in the request method called. Each one
                // passes clave, whereas the two associate reports send no key.
                case "MisDistribuidoras":
                    adapterDist = new DistribuidorasComprasSemanasAdapter(new ArrayList<BWPersonaDistribuidora>(), getActivity(), this);
                    misDistribuidoras();
                    recyclerAsoc.setAdapter(adapterDist);
                    tipoPersona = 2;
                    break;
                case "DistNuevas":
                    adapterDist = new DistribuidorasComprasSemanasAdapter(new ArrayList<BWPersonaDistribuidora>(), getActivity(), this);
                    distNuevas();
                    recyclerAsoc.setAdapter(adapterDist);
                    tipoPersona = 2;
                    break;
                case "DistNoClasificadas":
                    adapterDist = new DistribuidorasComprasSemanasAdapter(new ArrayList<BWPersonaDistribuidora>(), getActivity(), this);
                    distNoClasificadas();
                    recyclerAsoc.setAdapter(adapterDist);
                    tipoPersona = 2;
                    break;
            }
        }

        return v;
    }

    /**
     * Called by ComprasSemanasAdapter when an associate row is tapped.
     */
    @Override
    public void seleccionarAsociada(BWPersonaAsociada persona) {
        Intent i = new Intent(getActivity(),InfoPersonaActivity.class);
        i.putExtra("tipo_persona","asociada");
        i.putExtra("info_persona",persona);
        startActivity(i);
    }

    /**
     * Called by DistribuidorasComprasSemanasAdapter when a distributor row is tapped; the extra
     * says "distribuidora" so the detail screen reads the object accordingly.
     */
    @Override
    public void seleccionarDistribuidoras(BWPersonaDistribuidora persona) {
        Intent i = new Intent(getActivity(),InfoPersonaActivity.class);
        i.putExtra("tipo_persona","distribuidora");
        i.putExtra("info_persona",persona);
        startActivity(i);
    }

    /**
     * Requests new associates without a superior key and appends each element of the JSON array to
     * adapter in array order.
     */
    private void asociadasNuevas(){
        NetConnection.distribuidoraAsociadasNuevas( new DGtalHttpResponseHandler(getActivity(), "Cargando...",false) {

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
     * Same parsing as asociadasNuevas, against the endpoint for the user's own associates.
     */
    private void misAsociadas(){
        NetConnection.distribuidoraMisAsociadas(new DGtalHttpResponseHandler(getActivity(), "Cargando...",false) {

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
     * Parses each array element into a BWPersonaDistribuidora and appends it to adapterDist. The
     * local name miAsociada holds a distributor here.
     */
    private void misDistribuidoras(){
        NetConnection.gdMisDist(clave,new DGtalHttpResponseHandler(getActivity(), "Cargando...",false) {

            @Override
            public void successfulResponse(Object object) throws JSONException {
                JSONArray resultsJson=(JSONArray) object;

                for (int i=0; i<resultsJson.length();i++) {
                    JSONObject jsonOb = resultsJson.optJSONObject(i);
                    BWPersonaDistribuidora miAsociada = new BWPersonaDistribuidora(jsonOb);
                    adapterDist.addItem(miAsociada);
                }
            }
        });
    }

    /**
     * Same flow as misDistribuidoras for newly joined distributors under clave.
     */
    private void distNuevas(){
        NetConnection.gdDistNuevas(clave,new DGtalHttpResponseHandler(getActivity(), "Cargando...",false) {

            @Override
            public void successfulResponse(Object object) throws JSONException {
                JSONArray resultsJson=(JSONArray) object;

                for (int i=0; i<resultsJson.length();i++) {
                    JSONObject jsonOb = resultsJson.optJSONObject(i);
                    BWPersonaDistribuidora miAsociada = new BWPersonaDistribuidora(jsonOb);
                    adapterDist.addItem(miAsociada);
                }
            }
        });
    }

    /**
     * Same flow as misDistribuidoras for unclassified distributors under clave.
     */
    private void distNoClasificadas(){
        NetConnection.gdDistNoClasificadas(clave,new DGtalHttpResponseHandler(getActivity(), "Cargando...",false) {

            @Override
            public void successfulResponse(Object object) throws JSONException {
                JSONArray resultsJson=(JSONArray) object;

                for (int i=0; i<resultsJson.length();i++) {
                    JSONObject jsonOb = resultsJson.optJSONObject(i);
                    BWPersonaDistribuidora miAsociada = new BWPersonaDistribuidora(jsonOb);
                    adapterDist.addItem(miAsociada);
                }
            }
        });
    }

    @Override
    public void sortBy(SortField sortField, SortType sortType) {
        // Both adapters are null when no report was loaded, for example offline; sorting is then
        // ignored instead of failing.
        if (adapter == null && adapterDist == null) return;
        // Example: for report "DistNuevas", tipoPersona is 2, so the else branch sorts adapterDist
        // with ComparatorDistribuidora; for "MisAsociadas" it is 1 and adapter is sorted.
        if(tipoPersona == 1) {
            Collections.sort(adapter.getInfo(), new ComparatorAsociada(sortField, sortType));
            adapter.notifyDataSetChanged();
        }else{
            Collections.sort(adapterDist.getInfo(), new ComparatorDistribuidora(sortField, sortType));
            adapterDist.notifyDataSetChanged();
        }
    }
}
