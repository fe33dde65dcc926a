/*
 * Lists the weekly files of one performance report for one person and opens a file when a week is
 * tapped. onCreateView reads the report and the person from the hosting activity's intent rather
 * than from fragment arguments, then requests the weeks if online. The callback adds only weeks
 * whose archivo is not the text null. seleccionarSemana registers the download by report id before
 * opening that week's file link.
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
import com.priberia.betterware.dto.ReporteDesempeno;
import com.priberia.betterware.dto.ReporteSemana;
import com.priberia.betterware.gui.adapters.desempeno.SemanaAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.interfaces.SemanaSelector;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.BWUtilities;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SemanasFragment extends BaseFragment implements SemanaSelector{

	private SemanaAdapter adapter;
	/**
	 * The report is kept in a field because seleccionarSemana needs its id after loading has
	 * finished.
	 */
	private ReporteDesempeno reporteDesempeno;
	private Persona usuario;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view= inflater.inflate(R.layout.fragment_semanas, container, false);
		
		RecyclerView listado= (RecyclerView)view.findViewById(R.id.listado);
		listado.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
	    llm.setOrientation(LinearLayoutManager.VERTICAL);
		listado.setLayoutManager(llm);
		
		adapter= new SemanaAdapter(new ArrayList<ReporteSemana>(), this, getActivity());
		
		listado.setAdapter(adapter);
		
		// These keys are reporte_desempeno and superior_clave, the same extras ReportesFragment
		// puts on the intent that starts SemanasActivity.
		reporteDesempeno= getActivity().getIntent().getParcelableExtra("reporte_desempeno");
		usuario= getActivity().getIntent().getParcelableExtra("superior_clave");
		
		if (NetConnection.isOnline(getActivity(), true)) {
			cargarDatos(reporteDesempeno, usuario);
		}
		
		return view;
	}


	private void cargarDatos(ReporteDesempeno reporte, Persona usuario) {
		
		NetConnection.getSemanasReporte(usuario, reporte, new DGtalHttpResponseHandler(getActivity(), "Cargando...") {
			
			@Override
			public void successfulResponse(Object result) throws JSONException {
				JSONArray reportesSemanas= (JSONArray) result;
				

				
				// The adapter is not cleared here, so each response appends its weeks to any rows
				// already shown.
				for(int i=0; i<reportesSemanas.length(); i++){
					JSONObject element= reportesSemanas.optJSONObject(i);
					ReporteSemana reporteDesempeno= new ReporteSemana(element);
					// Weeks whose archivo equals the text null, in any letter case, are skipped.
					// For example, a value of null or NULL is left out, so only weeks with a file
					// are listed.
					if (!reporteDesempeno.getArchivo().equalsIgnoreCase("null")) {
						adapter.addItem(reporteDesempeno);
					}
				}
			}
		});
		
	}


	@Override
	public void onResume() {
		super.onResume();
		
	}


	@Override
	public void seleccionarSemana(ReporteSemana reporteSemana) {
		// The download is registered with the report id converted to text, and this happens before
		// the link is opened.
		NetConnection.registerReportDownload(""+reporteDesempeno.getId());
        // Opens the selected week's archivo through the activity.
        BWUtilities.openLink(reporteSemana.getArchivo(), getActivity());
		
	}
}
