/*
 * Lists the performance reports available to one person and opens the week list of the report
 * chosen. onCreateView reads that person from the arguments, binds an empty ReporteAdapter, and if
 * online calls cargarDatos. That callback replaces the adapter contents with one ReporteDesempeno
 * per array element. Selecting a row logs analytics and starts SemanasActivity, passing the person
 * and the report under the same extra keys that SemanasFragment reads from its activity's intent.
 */
package com.priberia.betterware.gui.fragments.desempeno;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Persona;
import com.priberia.betterware.dto.ReporteDesempeno;
import com.priberia.betterware.gui.activities.desempeno.SemanasActivity;
import com.priberia.betterware.gui.adapters.desempeno.ReporteAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.interfaces.ReporteDesempenoSelector;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportesFragment extends BaseFragment implements ReporteDesempenoSelector{

	private ReporteAdapter adapter;
	private Bundle bundle;
	/**
	 * This is a whole Persona stored under the argument key superior_clave. It serves both as the
	 * request subject and as the extra passed on selection.
	 */
	private Persona usuario;
	private Menu mMenu;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view= inflater.inflate(R.layout.fragment_reportes_desempeno, container, false);
		RecyclerView listado= (RecyclerView)view.findViewById(R.id.listado);
		
		listado.setHasFixedSize(true);
		
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
	    llm.setOrientation(LinearLayoutManager.VERTICAL);
		listado.setLayoutManager(llm);
		
		usuario= getArguments().getParcelable("superior_clave");
		
		// The adapter is bound empty so that the asynchronous response can fill it later.
		adapter= new ReporteAdapter(new ArrayList<ReporteDesempeno>(), this, getActivity());
		
		listado.setAdapter(adapter);
		if (NetConnection.isOnline(getActivity(), true)) {
			cargarDatos();
		}
		
		return view;
	}

	private void cargarDatos() {
		NetConnection.reportesDisponibles(usuario, new DGtalHttpResponseHandler(getActivity(), "Cargando...") {
			
			@Override
			public void successfulResponse(Object result) throws JSONException {
				JSONArray reportes= (JSONArray) result;
				// Clearing first makes each response replace the rows rather than append to them,
				// so a repeated load does not duplicate reports.
				adapter.clearItems();
				
				// Each array element becomes one row, in array order. For example, a three-element
				// array yields three rows.
				for(int i=0; i<reportes.length(); i++){
					JSONObject element= reportes.optJSONObject(i);
					ReporteDesempeno reporteDesempeno= new ReporteDesempeno(element);
					adapter.addItem(reporteDesempeno);
					
				}
				
			}
			
			@Override
			public void errorResponse(int error, String error_message) {
				// Errors are ignored silently
			}
		});
	}

	@Override
	public void seleccionarReporte(ReporteDesempeno reporteDesempeno) {
		// The event label uses the logged-in user's key, not the key of the person whose reports
		// are listed.
		getmTracker().send(new HitBuilders.EventBuilder()
		.setCategory("Desempeño")
		.setAction("Analiza - "+ reporteDesempeno.getNombre())
		.setLabel(BetterwareApp.getUsuario().getClave())
		.setValue(1)
		.build());
		
		getmTracker().setScreenName("Desempeño - Analiza -"+ reporteDesempeno.getNombre());
		getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
		
		// The same Persona is forwarded so that the week request in SemanasFragment targets the
		// person this list was loaded for.
		Intent intent= new Intent(getActivity() ,SemanasActivity.class);
		intent.putExtra("superior_clave", usuario);
		intent.putExtra("reporte_desempeno", reporteDesempeno);
		startActivity(intent);
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    super.onCreateOptionsMenu(menu, inflater);
	    mMenu=menu;
	    
	}
	
	
}
