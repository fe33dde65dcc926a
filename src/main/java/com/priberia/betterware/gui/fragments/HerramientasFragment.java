/*
 * Shows the tools of one category in a vertical list. The category arrives as a parcelable extra
 * on the hosting activity's intent, and its tools are copied one by one into the adapter. A tap
 * comes back through seleccionarHerramienta, which may append the user's token or key to the
 * tool's link before opening it. Every resume records a screen view and then an event, both named
 * after the category.
 */
package com.priberia.betterware.gui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.CategoriaHerramienta;
import com.priberia.betterware.dto.Herramienta;
import com.priberia.betterware.gui.adapters.herramientas.HerramientaAdapter;
import com.priberia.betterware.interfaces.HerramientaSelector;
import com.priberia.betterware.utilities.BWUtilities;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

/**
 * Se encarga de mostrar las herramientas de una categoría.
 */
public class HerramientasFragment extends BaseFragment implements HerramientaSelector {

    /**
     * Created empty in onCreateView and filled by cargarHerramientas; this fragment is passed to
     * it as the selector, so taps return to seleccionarHerramienta.
     */
    private HerramientaAdapter adapter;
    /**
     * Set in onCreateView from the intent extra and read again by onResume and
     * sendScreenImageName, which run after view creation in the fragment lifecycle.
     */
    private CategoriaHerramienta categoriaHerramienta;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_herramientas, container, false);

        Intent i = getActivity().getIntent();
        // Precondition: the launching intent must carry "categoria_herramientas", because every
        // later use dereferences this field.
        categoriaHerramienta = i.getParcelableExtra("categoria_herramientas");

        RecyclerView listado = (RecyclerView) view.findViewById(R.id.listado);

        listado.setHasFixedSize(true); // Esto permite optimizar el rendimiento
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        listado.setLayoutManager(llm);
        adapter = new HerramientaAdapter(new ArrayList<>(), this, getActivity());
        listado.setAdapter(adapter);

        // Runs only after the adapter is attached to the RecyclerView.
        cargarHerramientas();

        return view;
    }

    private void cargarHerramientas() {
        // Adds tools in list order; an empty list leaves the screen with no rows.
        for (int i = 0; i < categoriaHerramienta.getHerramientas().size(); i++) {
            adapter.addItem(categoriaHerramienta.getHerramientas().get(i));
        }
    }/*Aqui se suma el token o la clave del usuario al final del link al momento de tocar una herramienta*/
    @Override
    public void seleccionarHerramienta(Herramienta herramienta) {
        // Se encarga de abrir el link de la herramienta, en el navegador.
        String link = herramienta.getLink();
        // Ids 110 and 111 get "?CveConc=" plus the token as a query string, 114 gets the user key
        // appended with no separator, and any other id keeps its link unchanged. For example, link
        // "L" with id 110 and token "T" becomes "L?CveConc=T".
        switch(herramienta.getId()){
            case 110:
                link = link+"?CveConc="+BetterwareApp.getUsuarioToken();
                break;
            case 114:
                link = link+BetterwareApp.getUsuarioClave();
                break;
            case 111:
                link = link+"?CveConc="+BetterwareApp.getUsuarioToken();
                break;
        }
        BWUtilities.openLink(link, getActivity(), herramienta);
    }

    @Override
    public void onResume() {
        super.onResume();
        sendScreenImageName();
        getmTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Herramientas")
                .setAction(categoriaHerramienta.getNombre())
                .setLabel(BetterwareApp.getUsuario().getClave())
                .setValue(1)
                .build());
    }

    /**
     * The name is set on the tracker before the screen view hit is built, so that hit carries it.
     */
    private void sendScreenImageName() {
        getmTracker().setScreenName("Herramientas - "+ categoriaHerramienta.getNombre());
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
