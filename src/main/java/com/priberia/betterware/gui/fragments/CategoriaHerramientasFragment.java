/*
 * Shows the tool categories as a vertical list and opens the matching screen when one is picked.
 * onCreateView sets up the RecyclerView with an empty CategoriaHerramientaAdapter. Only when
 * NetConnection reports the device online does it call cargarCategHerramientas, whose response
 * handler turns each JSON object into a CategoriaHerramienta and appends it to the adapter. The
 * results category is kept only for users who pass showResults, and seleccionarCategHerramienta
 * routes that category by name and the rest by id. onResume reports a screen view and an event to
 * the analytics tracker each time the fragment becomes visible.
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
import com.priberia.betterware.gui.activities.HerramientaActivity;
import com.priberia.betterware.gui.activities.correo.CorreoAviso;
import com.priberia.betterware.gui.activities.desempeno.ResultadosActivity;
import com.priberia.betterware.gui.activities.pregunta.AvisoPregunta;
import com.priberia.betterware.gui.adapters.CategoriaHerramientaAdapter;
import com.priberia.betterware.interfaces.CategoriaHerramientaSelector;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriaHerramientasFragment extends BaseFragment implements CategoriaHerramientaSelector {

    private CategoriaHerramientaAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        int layout = R.layout.fragment_categoria_herramientas;
        View rootView = inflater.inflate(layout, container, false);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.listado);

        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The list starts empty and is filled later by the network response, so the screen shows
        // no rows while offline.
        adapter = new CategoriaHerramientaAdapter(new ArrayList<CategoriaHerramienta>(), this, getActivity());
        recyclerView.setAdapter(adapter);

        if (NetConnection.isOnline(getActivity(), true)) {
            cargarCategHerramientas();
        }

        return rootView;
    }

    private void cargarCategHerramientas() {
        NetConnection.getHerramientas(new DGtalHttpResponseHandler(getActivity(), "Cargando..."){
            @Override
            public void successfulResponse(Object response) throws JSONException {
                JSONObject jsonObject;
                // The response is cast to JSONArray, so any other response type fails here with a
                // ClassCastException.
                JSONArray items = (JSONArray)response;

                for(int i=0; i<items.length(); i++){
                    jsonObject = items.optJSONObject(i);
                    CategoriaHerramienta categoriaHerramienta = new CategoriaHerramienta(jsonObject);
                    // The results category is skipped for other users; for example, a user with
                    // tipo 3 never sees it, while a user with tipo 1 or 2 does. Every other
                    // category is added.
                    if(!categoriaHerramienta.getNombre().equals("Ver resultados de gestión") || showResults()) {
                        adapter.addItem(categoriaHerramienta);
                    }
                }
            }
        });
    }

    private boolean showResults(){
        return (BetterwareApp.getUsuario().getTipo() == 1 || BetterwareApp.getUsuario().getTipo() == 2);
    }
    @Override
    public void seleccionarCategHerramienta(CategoriaHerramienta categoriaHerramienta) {
        // The name check comes before the id switch, so the results category opens
        // ResultadosActivity whatever its id is.
        if(categoriaHerramienta.getNombre().equals("Ver resultados de gestión")){
            Intent intentResults = new Intent(getActivity(), ResultadosActivity.class);
            startActivity(intentResults);
        }else {
            // Ids 8 and 9 open their own screens with no extras. Any other id opens
            // HerramientaActivity with the whole category under the key categoria_herramientas.
            switch (categoriaHerramienta.getId()){
                case 8:
                    Intent intent1 = new Intent(getActivity(), CorreoAviso.class);
                    startActivity(intent1);
                    break;
                case 9:
                    Intent intent2 = new Intent(getActivity(), AvisoPregunta.class);
                    startActivity(intent2);
                    break;
                default:
                    Intent intent = new Intent(getActivity(), HerramientaActivity.class);
                    intent.putExtra("categoria_herramientas", categoriaHerramienta);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sendScreenImageName();

        // The event carries the user's clave as its label and a value of 1, and it is sent on
        // every resume, not just the first display.
        getmTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Herramientas")
                .setAction("Home")
                .setLabel(BetterwareApp.getUsuario().getClave())
                .setValue(1)
                .build());
    }

    private void sendScreenImageName() {
        getmTracker().setScreenName("Herramientas - Home");
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
