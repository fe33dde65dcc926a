/*
 * Shows a vertical list backed by an AsociadaAdapter that starts with no rows, and reads a
 * ReporteAcciona from the hosting activity's intent into a field when the view is built.
 */
package com.priberia.betterware.gui.fragments.desempeno;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.Persona;
import com.priberia.betterware.dto.ReporteAcciona;
import com.priberia.betterware.gui.adapters.desempeno.AsociadaAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;

import java.util.ArrayList;

public class AsociadasListadoFragment extends BaseFragment {
    private ReporteAcciona reporte;
    private AsociadaAdapter adapter;
    private Persona usuarioSuperior;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_asociada, container, false);
        RecyclerView recyclerface = (RecyclerView) v.findViewById(R.id.listado);
        // Tells the RecyclerView that adapter changes never resize the view itself, so it can skip
        // measuring its own bounds again when rows change.
        recyclerface.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerface.setLayoutManager(llm);

        adapter = new AsociadaAdapter(new ArrayList<>(),getActivity());
        // The extra is read as a Parcelable, so whoever starts the activity must put a
        // ReporteAcciona under this key.
        reporte = getActivity().getIntent().getParcelableExtra("reporte_acciona");

        recyclerface.setAdapter(adapter);

        return v;
    }

}
