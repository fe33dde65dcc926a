/*
 * Shows the subcategories of one category in a vertical list and opens the product list for the
 * one the user picks. onCreateView reads the category and a color from the host activity's intent
 * and fills a SubCategoriaAdapter. The adapter calls back into seleccionarSubCategoria through
 * SubCategoriaSelector. onResume sends analytics using the categoria field that onCreateView sets,
 * so it relies on the view having been created first.
 */
package com.priberia.betterware.gui.fragments.producto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Categoria;
import com.priberia.betterware.dto.SubCategoria;
import com.priberia.betterware.gui.activities.producto.ListadoProductosActivity;
import com.priberia.betterware.gui.adapters.producto.SubCategoriaAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.interfaces.SubCategoriaSelector;
import com.google.android.gms.analytics.HitBuilders;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Fragment que contiene el listado de subcategorias de una categoria
 */
public class SubCategoriaFragment extends BaseFragment implements SubCategoriaSelector{
    private SubCategoriaAdapter adapter;
    private String color;
    private ImageView imagen;
    private Categoria categoria;


    public SubCategoriaFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View view =  inflater.inflate(R.layout.fragment_sub_categoria, container, false);
        // Both values come from the activity's intent, not from fragment arguments. The categoria
        // extra must be present, because its name is read two lines below and again in onResume.
        categoria = getActivity().getIntent().getParcelableExtra("categoria");
        color = getActivity().getIntent().getStringExtra("color");
        getActivity().setTitle(categoria.getNombre());
        imagen = (ImageView) view.findViewById(R.id.imgSubCategListado);
        RecyclerView rvListado = (RecyclerView) view.findViewById(R.id.listado);
        rvListado.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // establecemos el Layaout
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvListado.setLayoutManager(llm);

        // The header image is requested only when the category has an image URL; otherwise the
        // ImageView keeps what the layout gives it.
        if ( categoria.getImagen() != null){
            ImageLoader.getInstance().displayImage(categoria.getImagen(), imagen);
        }

        //iniciamos el adaptador para desplegar el listado
        adapter = new SubCategoriaAdapter(new ArrayList<SubCategoria>(), this, getActivity(), color);

        // Copies the subcategories into the adapter one at a time, in their stored order; an empty
        // list leaves the list view empty.
        for (int i = 0; i < categoria.getSubCategorias().size(); i++) {
            adapter.addItem(categoria.getSubCategorias().get(i));
        }

        rvListado.setAdapter(adapter);



        return view;
    }

    @Override
    public void seleccionarSubCategoria(SubCategoria subCategoria) {

        // Called by the adapter when a row is picked. Passes the chosen subcategory, the origin
        // tag "subcategoria" and the same color on to the product list screen.
        Intent categoriaIntent = new Intent(getActivity(), ListadoProductosActivity.class);
        categoriaIntent.putExtra("producto_lugar","subcategoria");
        categoriaIntent.putExtra("subcategoria", (Parcelable) subCategoria);
        categoriaIntent.putExtra("color", color);
        startActivity(categoriaIntent);

    }


    @Override
    public void onResume() {
        super.onResume();
        sendScreenImageName();
        // The event label is the logged-in user's clave, or the fixed text "Público" when no user
        // is set.
        String ClaveDistribuidor = "Público";
        if (BetterwareApp.hasUsuario()){
            ClaveDistribuidor = BetterwareApp.getUsuario().getClave();
        }
        // Sent on every resume, so coming back to this screen counts again, with the category name
        // as the action and a value of 1.
        getmTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Productos")
                .setAction(categoria.getNombre())
                .setLabel(ClaveDistribuidor)
                .setValue(1)
                .build());
    }

    private void sendScreenImageName() {
        getmTracker().setScreenName("Productos " + categoria.getNombre());
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
