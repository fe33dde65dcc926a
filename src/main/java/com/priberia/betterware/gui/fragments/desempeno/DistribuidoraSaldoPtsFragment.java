/*
 * Shows a sortable list of distributors fetched for the report named in the host activity's
 * intent, and opens a detail screen when an entry is chosen. onCreateView makes this fragment the
 * child sort fragment's delegate and creates an empty adapter. It then reads "reporte_acciona" and
 * "superior_clave" from the activity intent and, when online, starts one of two requests whose
 * callbacks append each parsed element to the adapter. sortBy reorders the adapter's own list. The
 * selection callbacks send the chosen person to InfoPersonaActivity, tagged with the type string
 * that InfoPersonaFragment checks.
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
import com.priberia.betterware.gui.adapters.desempeno.DistribuidoraSaldoPtsAdapter;
import com.priberia.betterware.gui.fragments.BWSortSpinnersFragment;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.interfaces.BWSortSpinnersDelegate;
import com.priberia.betterware.interfaces.InfoPersonaSelector;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter receives this instance as its selection callback, and the sort fragment receives it
 * as its delegate.
 */
public class DistribuidoraSaldoPtsFragment extends BaseFragment implements InfoPersonaSelector, BWSortSpinnersDelegate {

    /**
     * Owns the displayed list; sortBy sorts the list returned by getInfo directly, so the screen
     * order follows that list.
     */
    private DistribuidoraSaldoPtsAdapter adapter;
    /**
     * Chooses which request onCreateView starts; a value other than the two handled cases starts
     * none.
     */
    private String tipoReporte;
    /**
     * Key sent to either request to select whose distributors are returned.
     */
    private String clave;
    public DistribuidoraSaldoPtsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_distribuidora_saldo_pts, container, false);

        // spinners
        BWSortSpinnersFragment sf = (BWSortSpinnersFragment) getChildFragmentManager().findFragmentById(R.id.sortFragment);
        // Registering the delegate first means later spinner changes reach sortBy on this
        // fragment.
        sf.setDelegate(this);
        sf.setInfo(new SortField[]{SortField.Nombre, SortField.Saldo, SortField.SaldoPuntos});

        // listado
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.listado);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        rv.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);

        // Created before either request starts, so the response callbacks always have an adapter
        // to add rows to.
        adapter = new DistribuidoraSaldoPtsAdapter(new ArrayList<BWPersonaDistribuidora>(), getActivity(), this);
        tipoReporte = getActivity().getIntent().getStringExtra("reporte_acciona");
        clave = getActivity().getIntent().getStringExtra("superior_clave");

        // When offline no request is made and the list stays empty.
        if (NetConnection.isOnline(getActivity(), true))
            switch (tipoReporte) {
                case "DistInactivas":
                    distInactivas();
                    break;
                case "DistPorInactivarse":
                    gdDistPorInactivarse();
                    break;
            }

        rv.setAdapter(adapter);

        return v;
    }

    @Override
    public void sortBy(SortField field, SortType type) {

        List<BWPersonaDistribuidora> listData = adapter.getInfo();
        // Collections.sort is stable and rearranges the list in place, so rows that tie on the
        // chosen field keep their previous relative order; the refresh below is needed because the
        // adapter is not told of the reorder otherwise.
        Collections.sort(listData, new ComparatorDistribuidora(field, type));
        adapter.notifyDataSetChanged();
    }



    @Override
    public void seleccionarAsociada(BWPersonaAsociada asociada) {
        // desplegar informacion de la asociada
        Intent info = new Intent(getActivity(), InfoPersonaActivity.class);
        // InfoPersonaFragment compares this tag to decide whether to read "info_persona" as an
        // associate or a distributor, so the two values must stay in step.
        info.putExtra("tipo_persona", "asociada");
        info.putExtra("info_persona", asociada);

        startActivity(info);
    }

    @Override
    public void seleccionarDistribuidoras(BWPersonaDistribuidora dist) {
        // desplegar informacion de la distribuidora
        Intent info = new Intent(getActivity(), InfoPersonaActivity.class);
        // Same pairing as above, with the distributor tag matching the distributor object.
        info.putExtra("tipo_persona", "distribuidora");
        info.putExtra("info_persona", dist);

        startActivity(info);
    }


    private void gdDistPorInactivarse(){
        NetConnection.gdDistPorInactivarse(clave,  new DGtalHttpResponseHandler(getActivity(), "Cargando...", false){


            @Override
            public void successfulResponse(Object response) throws JSONException {

                JSONArray array = (JSONArray)response;

                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject returns null instead of throwing when an element is not an
                    // object, and that value goes to the constructor as is.
                    JSONObject o = array.optJSONObject(i);


                    BWPersonaDistribuidora aso = new BWPersonaDistribuidora(o);

                    // Rows are appended in response order and stay unsorted until the user picks a
                    // sort.
                    adapter.addItem(aso);
                }
            }
        });
    }

    private void distInactivas(){
        // Identical parsing to the other request; only the endpoint differs.
        NetConnection.gdDistInactivas(clave,  new DGtalHttpResponseHandler(getActivity(), "Cargando...", false){


            @Override
            public void successfulResponse(Object response) throws JSONException {

                JSONArray array = (JSONArray)response;

                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);


                    BWPersonaDistribuidora aso = new BWPersonaDistribuidora(o);


                    adapter.addItem(aso);
                }
            }
        });
    }
}
