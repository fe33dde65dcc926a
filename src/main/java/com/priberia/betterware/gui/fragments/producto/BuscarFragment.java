/*
 * Product search screen with two modes, chosen by the "EXTRA_SEARCH" argument. Without it,
 * categories are fetched into a spinner, picking one refills the subcategory spinner, and Buscar
 * opens ListadoProductosActivity with the text and the chosen ids. With it, the category pickers
 * are hidden, name, description and code fields are shown, and Buscar hands a SearchParams to
 * ListadoProductosBeneficioActivity and finishes the host activity. In that mode, for user types 0
 * and 1, the cart menu replaces the host's items. onResume sends analytics hits.
 */
package com.priberia.betterware.gui.fragments.producto;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Categoria;
import com.priberia.betterware.dto.SubCategoria;
import com.priberia.betterware.gui.activities.beneficios.AddressListActivity;
import com.priberia.betterware.gui.activities.beneficios.ListPhoneValidActivity;
import com.priberia.betterware.gui.activities.beneficios.ListadoFavoritosActivity;
import com.priberia.betterware.gui.activities.beneficios.ListadoProductosBeneficioActivity;
import com.priberia.betterware.gui.activities.beneficios.SolicitudesEnviadasActivity;
import com.priberia.betterware.gui.activities.beneficios.SolicitudesPorEnviarActivity;
import com.priberia.betterware.gui.activities.producto.ListadoProductosActivity;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.SearchParams;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.priberia.betterware.utilities.PDFUtils;
import com.google.android.gms.analytics.HitBuilders;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BuscarFragment extends BaseFragment {
	/**
	 * Kept parallel to adapterCadenaCategoria: spinner position i shows the name of element i
	 * here, with the placeholder at position 0, so both must always be appended together.
	 */
	private ArrayList<Categoria>categoriasListado;
	private ArrayList<SubCategoria>subcategoriasListado;
	private Spinner categoria;
	private Spinner subcategoria;
	private Button btnBuscar;
	private EditText inputNombreCod;
	private EditText inputCode;
	private EditText inputDescription;
	private ArrayAdapter<String> adapterCadenaCategoria;
	private ArrayAdapter<String> adapterCadenaSubCategoria;
	/**
	 * A null id means no category or subcategory filter; the placeholder id 999999 is never stored
	 * in idCategoria.
	 */
	private Integer idCategoria=null;
	private Integer idSubCategoria=null;
	private String extra;
	private String texto=null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The last two arguments ensure LayoutParams are inflated
		// properly.
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(
				R.layout.fragment_buscar, container, false);
		// getArguments() must not return null here, so the fragment must always be created with an
		// arguments bundle; the extra itself may be absent, which selects the category mode.
		extra = getArguments().getString("EXTRA_SEARCH");
		categoria =  (Spinner) rootView.findViewById(R.id.spinnerCategorias);
		subcategoria =  (Spinner) rootView.findViewById(R.id.spinnerSubCategorias);
		inputNombreCod = (EditText) rootView.findViewById(R.id.inputNombreCodBuscar);
		inputDescription = (EditText) rootView.findViewById(R.id.inputDescripcion);
		inputCode = (EditText) rootView.findViewById(R.id.inputCodigo);
		btnBuscar = (Button) rootView.findViewById(R.id.buscarBtn);
		adapterCadenaCategoria=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
		adapterCadenaSubCategoria=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
		adapterCadenaCategoria.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterCadenaSubCategoria.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		if(extra != null){
			rootView.findViewById(R.id.categoria_container).setVisibility(View.GONE);
			rootView.findViewById(R.id.subcategoria_container).setVisibility(View.GONE);
			rootView.findViewById(R.id.busqueda_canje_container).setVisibility(View.VISIBLE);
			inputNombreCod.setHint(getString(R.string.hint_search));
		}else{
			// Categories are requested only when online; otherwise the category spinner stays
			// empty.
			if(NetConnection.isOnline(getActivity(), true))
				this.cargarCategorias();
		}

		
		categoria.setAdapter(adapterCadenaCategoria);
		subcategoria.setAdapter(adapterCadenaSubCategoria);
		
		// Must exist before the categories response is handled, because successfulResponse appends
		// to this list.
		categoriasListado= new ArrayList<Categoria>();

		categoria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		    	// The position indexes categoriasListado, which is aligned with the spinner's
		    	// adapter.
		    	Categoria cat=categoriasListado.get(position);
		    	subcategoriasListado= new ArrayList<SubCategoria>();
		    	adapterCadenaSubCategoria.clear();
		    	// The subcategory list and its adapter are rebuilt together, each starting with a
		    	// placeholder, so subcategory positions map one to one; for example, a category
		    	// with two subcategories gives positions 0 (placeholder), 1 and 2.
		    	subcategoriasListado.add(new SubCategoria(999999,"Seleccione una subcategoría"));
		    	adapterCadenaSubCategoria.add("Seleccione una subcategoría");
		    	idCategoria= null;
		    	// Choosing the placeholder leaves idCategoria null and only the placeholder in the
		    	// subcategory spinner.
		    	if(cat.getId()!=999999){
			    	idCategoria= cat.getId();
			    	for(int i=0;i<cat.getSubCategorias().size();i++){
			    		SubCategoria subCat=cat.getSubCategorias().get(i);
			    		adapterCadenaSubCategoria.add(subCat.getNombre());
			    		subcategoriasListado.add(subCat);
			    		idCategoria= cat.getId();
			    	}
		    	}
		    	adapterCadenaSubCategoria.notifyDataSetChanged();
		    }
		    @Override
		    public void onNothingSelected(AdapterView<?> parentView) {
		     
		    }
		});
		
		subcategoria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		    	// The position indexes subcategoriasListado, which the category listener last
		    	// rebuilt in step with adapterCadenaSubCategoria.
		    	SubCategoria subCat=subcategoriasListado.get(position);
		    	idSubCategoria=subCat.getId();
		    }
		    @Override
		    public void onNothingSelected(AdapterView<?> parentView) {
		     
		    }
		});
		
		btnBuscar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = null;
				texto = inputNombreCod.getText().toString();
				// In benefit mode the three text fields are bundled into a SearchParams and the
				// original search key is passed on unchanged.
				if(extra != null){
					i = new Intent(getActivity(),
							ListadoProductosBeneficioActivity.class);
					i.putExtra("EXTRA_SEARCH", extra);
					String nombre = inputNombreCod.getText().toString();
					String descripcion = inputDescription.getText().toString();
					String codigo = inputCode.getText().toString();
					SearchParams params = new SearchParams(nombre,descripcion,codigo);
					i.putExtra("EXTRA_SEARCH_PARAMS", params);
					// The host activity is finished, so this search screen is not left in the back
					// stack beneath the results.
					getActivity().finish();
				}else{
					i = new Intent(getActivity(),
							ListadoProductosActivity.class);
					// Marks the listing as launched from the search screen.
					i.putExtra("producto_lugar", "buscar");
					i.putExtra("producto_texto_busqueda", texto);
					// The ids go as text, as ListadoProductosFragment reads them with
					// getStringExtra; a null id stays null (no filter).
					i.putExtra("categoria", idCategoria == null ? null : String.valueOf(idCategoria));
					i.putExtra("subcategoria", idSubCategoria == null ? null : String.valueOf(idSubCategoria));
				}
				startActivity(i);
			}
		});
		return rootView;
	}
	
	private void cargarCategorias(){
		// The response is a JSONArray whose objects each carry a "categorias" array, and all of
		// them are flattened into one spinner after the placeholder; for example,
		// [{categorias:[A,B]},{categorias:[C]}] gives the positions placeholder, A, B, C, so
		// position 2 is B.
		NetConnection.getCategorias(new DGtalHttpResponseHandler(getActivity(),"Cargando...") {
			@Override
			public void successfulResponse(Object object)throws JSONException {
				JSONArray obj = (JSONArray) object;
				JSONArray categoriasJSON;
				categoriasListado.add(new Categoria(999999,"Seleccione una categoría "));
				// Only this adapter string is shown in the spinner; the label inside the
				// placeholder Categoria is never displayed.
				adapterCadenaCategoria.add("Seleccione una categoría");
				Categoria categoria = null;
				for (int i = 0; i < obj.length(); i++) {
					// Every element must be an object holding a "categorias" array, because the
					// inner loop reads its length directly.
					categoriasJSON= obj.optJSONObject(i).optJSONArray("categorias");		
						for(int j = 0; j < categoriasJSON.length(); j++){
							// getJSONObject throws JSONException when an entry is not an object;
							// successfulResponse declares that exception to the handler.
							categoria = new Categoria(categoriasJSON.getJSONObject(j));
							adapterCadenaCategoria.add(categoria.getNombre());
							categoriasListado.add(categoria);
							adapterCadenaCategoria.notifyDataSetChanged();
						}
				}
			}
		});
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is changed only in benefit mode for users of type 0 or 1; in every other case
		// this method leaves the menu as it is.
		if(extra != null && BetterwareApp.getUsuario().getTipo() <= 1){
			try {
				// Hides the first three items and buscar of the menu already built by the host; if
				// there are fewer items, getItem throws, and the catch falls back to the default
				// handling.
				if (menu.hasVisibleItems()) {

					menu.getItem(0).setVisible(false);
					menu.getItem(1).setVisible(false);
					menu.getItem(2).setVisible(false);
					menu.findItem(R.id.buscar).setVisible(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				super.onCreateOptionsMenu(menu, inflater);
			} finally {
				// The finally block runs on both paths, so the cart menu is always added here with
				// its container, favourites and search entries hidden; type 0 users also lose the
				// requests entry.
				inflater.inflate(R.menu.menu_cart, menu);
				menu.findItem(R.id.menu_list_cont).setVisible(false);
				menu.findItem(R.id.menu_list_fav).setVisible(false);
				menu.findItem(R.id.menu_list_search).setVisible(false);
				if(BetterwareApp.getUsuario().getTipo() == 0){
					menu.findItem(R.id.menu_list_req).setVisible(false);
				}
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles the cart menu entries added in onCreateOptionsMenu; any other id is passed to
		// the superclass.
		switch (item.getItemId()) { // R.id.[id_del_item]
		case R.id.menu_list_address:
			startActivity(new Intent(getActivity(),
					AddressListActivity.class));
			return true;
		case R.id.menu_list_req:
			startActivity(new Intent(getActivity(),
					SolicitudesPorEnviarActivity.class));
			return true;
		case R.id.menu_list_hist:
			startActivity(new Intent(getActivity(),
					SolicitudesEnviadasActivity.class));
			return true;
		case R.id.menu_list_fav:
			startActivity(new Intent(getActivity(),
					ListadoFavoritosActivity.class));
			return true;
		case R.id.menu_list_phone:
			startActivity(new Intent(getActivity(),
					ListPhoneValidActivity.class));
			return true;
		case R.id.menu_list_term:
			try {
				// Opens the PDF bundled with the app by file name; if that fails, the error is
				// only printed and the item still counts as handled.
				PDFUtils.openLocalPDF(getActivity(), "terminos_y_condiciones.pdf");
			} catch (IOException e) {
				e.printStackTrace();// No se encontro el archivo
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		sendScreenImageName();
		// Each resume sends the screen view and then an event whose label is the user's clave,
		// with value 1.
		getmTracker().send(
				new HitBuilders.EventBuilder().setCategory("Productos")
						.setAction("Buscar").setLabel(BetterwareApp.getUsuario().getClave())
						.setValue(1).build());
	}

	private void sendScreenImageName() {
		// The screen name is set before the screen view hit is sent, because the tracker attaches
		// its current screen name to the hits that follow.
		getmTracker().setScreenName("Productos - Buscar");
		getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
	}
}
