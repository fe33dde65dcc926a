/*
 * Lists the categories of one family, passed in the host activity's intent as the Parcelable
 * "familia", under a header image loaded from the "imagen_categoria" URL. The "color" string is
 * given to CategoriaAdapter, which calls back seleccionarCategoria through CategoriaSelector when
 * a row is chosen. That callback opens SubCategoriaActivity with the chosen category and the same
 * color. onResume sends analytics hits named after the family.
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
import com.priberia.betterware.dto.Familia;
import com.priberia.betterware.gui.activities.producto.SubCategoriaActivity;
import com.priberia.betterware.gui.adapters.producto.CategoriaAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.interfaces.CategoriaSelector;
import com.google.android.gms.analytics.HitBuilders;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CategoriasFragment extends BaseFragment implements CategoriaSelector {

	Familia familia;

	private ImageView imagen;
	private CategoriaAdapter adapter;
	private String colorStr;
	private String imagenUrl;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The last two arguments ensure LayoutParams are inflated
		// properly.
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_familia, container,
				false);

		// Read from the activity's intent rather than the fragment's arguments; it must be
		// present, since its name and categories are used below without a null check.
		familia = getActivity().getIntent().getParcelableExtra("familia");

		imagen = (ImageView) rootView.findViewById(R.id.imgHomeCategorias);
		imagen.setVisibility(View.VISIBLE);

		RecyclerView listado = (RecyclerView) rootView.findViewById(R.id.listado);
		listado.setHasFixedSize(true);
		LinearLayoutManager layout = new LinearLayoutManager(getActivity());
		layout.setOrientation(LinearLayoutManager.VERTICAL);
		listado.setLayoutManager(layout);

		getActivity().setTitle(familia.getNombre());
		getActivity().getResources();
		
        colorStr=getActivity().getIntent().getStringExtra("color");
        imagenUrl=getActivity().getIntent().getStringExtra("imagen_categoria");
        // The URL is loaded into the header image by the image loader; a null URL just leaves the
        // image unset.
        ImageLoader.getInstance().displayImage(imagenUrl, imagen);
        
		// The adapter starts empty and receives the family's categories one by one, in their list
		// order.
		adapter = new CategoriaAdapter(
				new ArrayList<Categoria>(), this, getActivity(),colorStr);
	
		for (int i = 0; i < familia.getCategorias().size(); i++) {
			adapter.addItem(familia.getCategorias().get(i));
		}

		listado.setAdapter(adapter);

		return rootView;
	}

	@Override
	public void seleccionarCategoria(Categoria categoria) {
		Intent i=new Intent(getActivity(),
				SubCategoriaActivity.class);
		i.putExtra("producto_lugar", "categoria");
		// The cast picks the Parcelable overload of putExtra, so SubCategoriaActivity has to read
		// "categoria" as a Parcelable.
		i.putExtra("categoria", (Parcelable)categoria);
		// The color is forwarded so the next screen keeps this family's color.
		i.putExtra("color",colorStr);
		
		startActivity(i);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		sendScreenImageName();
		// The event action is the family name, so the hits are grouped by family, with the user's
		// clave as the label.
		getmTracker().send(
				new HitBuilders.EventBuilder().setCategory("Productos")
						.setAction(familia.getNombre()).setLabel(BetterwareApp.getUsuario().getClave())
						.setValue(1).build());
	}

	private void sendScreenImageName() {
		// The screen name is built from the family name and set before the screen view hit is
		// sent.
		getmTracker().setScreenName("Productos " + familia.getNombre());
		getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
	}
}
