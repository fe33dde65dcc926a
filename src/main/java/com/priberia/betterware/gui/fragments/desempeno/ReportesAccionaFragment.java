/*
 * Shows a list of actionable report counts for the logged-in user, or for another person whose key
 * and type arrive in the fragment arguments, and opens the matching detail list when a row is
 * picked. onCreateView binds an empty adapter, settles the person type and the clave field, and if
 * online runs one of two loaders: type 1 builds three associate rows and type 2 builds seven rows.
 * Each row carries a codigo that seleccionarReporte later switches on, so the codes set in the
 * loaders must match the case labels there. The clave field is shared by the type 2 request and by
 * navigation, which forwards it as the superior_clave extra.
 */
package com.priberia.betterware.gui.fragments.desempeno;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.ReporteAcciona;
import com.priberia.betterware.gui.activities.desempeno.AsociadasComprasSemanasListadoActivity;
import com.priberia.betterware.gui.activities.desempeno.AsociadasSaldoPtsListadoActivity;
import com.priberia.betterware.gui.activities.desempeno.DistribuidoraNoPedidosSinReclutarListadoActivity;
import com.priberia.betterware.gui.activities.desempeno.DistribuidoraSaldoPtsListadoActivity;
import com.priberia.betterware.gui.adapters.ReporteAccionaAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.interfaces.ReporteAccionaSelector;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportesAccionaFragment extends BaseFragment implements ReporteAccionaSelector{
	
	/**
	 * The adapter is shared with the asynchronous response callbacks, which append rows to it
	 * after onCreateView has returned.
	 */
	private ReporteAccionaAdapter adapter;
	/**
	 * This is the key of the person whose reports are shown. It starts as the logged-in user's key
	 * and is replaced when the arguments carry superior_clave.
	 */
	private String clave;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view= inflater.inflate(R.layout.fragment_reportes_acciona, container, false);
		RecyclerView listado= (RecyclerView)view.findViewById(R.id.listado);
		
		listado.setHasFixedSize(true);
		
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
	    llm.setOrientation(LinearLayoutManager.VERTICAL);
		listado.setLayoutManager(llm);
		
		Bundle bundle= getArguments();
		// The type and key start from the logged-in user, so with no superior_clave argument the
		// screen shows that user's own reports.
		int tipo= BetterwareApp.getUsuario().getTipo();
		clave= BetterwareApp.getUsuario().getClave();
		
		// Type and key are overridden together, and only when a superior_clave string is present.
		// For example, arguments with tipo_persona 1 and a key load the three-row list, and that
		// key is forwarded on navigation. If tipo_persona is absent, Bundle.getInt yields 0, so
		// nothing loads.
		if (bundle.getString("superior_clave")!=null) {
			tipo= bundle.getInt("tipo_persona");
			clave=bundle.getString("superior_clave");
		}
		
		// The list starts empty and is attached before any request, so rows added later by the
		// callback appear in the already bound RecyclerView.
		adapter= new ReporteAccionaAdapter(new ArrayList<ReporteAcciona>(), this, getActivity());
		listado.setAdapter(adapter);
		
		// Without a connection no request is made and the list stays empty.
		if (NetConnection.isOnline(getActivity(), true)) {
			
			// Any type other than 1 or 2 triggers no loader, which leaves the list empty.
			if(tipo==1){
				cargarDatosDistribuidora();
			}
			
			if(tipo==2){
				cargarDatosGerente();
			}
				
		}
		
		return view;
	}

	/**
	 * Requests the counts for clave and builds seven fixed rows. Each count is read with optInt
	 * under a key equal to the row's codigo, so a missing or non-numeric key shows 0 instead of
	 * throwing.
	 */
	private void cargarDatosGerente() {
		NetConnection.desempenoConteosGD(clave, new DGtalHttpResponseHandler(getActivity(),"") {
			
			@Override
			public void successfulResponse(Object result) throws JSONException {
				
				// The callback assumes the handler delivers a JSONObject for this request. Unlike
				// the type 1 loader, a ClassCastException is not caught here.
				JSONObject reportes= (JSONObject) result;
				
				ReporteAcciona reporte1= new ReporteAcciona();
				reporte1.setNombre("Distribuidoras por inactivarse la próxima semana");
				reporte1.setConteo(reportes.optInt("DistPorInactivarse"));
				reporte1.setCodigo("DistPorInactivarse");
				
				ReporteAcciona reporte2= new ReporteAcciona();
				reporte2.setNombre("Distribuidoras Nuevas");
				reporte2.setConteo(reportes.optInt("DistNuevas"));
				reporte2.setCodigo("DistNuevas");
				
				ReporteAcciona reporte3= new ReporteAcciona();
				reporte3.setNombre("Distribuidoras que no metieron pedido o que no reclutaron la semana pasada");
				reporte3.setConteo(reportes.optInt("DistNopedidos"));
				reporte3.setCodigo("DistNopedidos");
				
				ReporteAcciona reporte4= new ReporteAcciona();
				reporte4.setNombre("Distribuidoras no clasificadas");
				reporte4.setConteo(reportes.optInt("DistNoClasificadas"));
				reporte4.setCodigo("DistNoClasificadas");
				
				ReporteAcciona reporte5= new ReporteAcciona();
				reporte5.setNombre("Distribuidoras inactivas");
				reporte5.setConteo(reportes.optInt("DistInactivas"));
				reporte5.setCodigo("DistInactivas");
				
				ReporteAcciona reporte6= new ReporteAcciona();
				reporte6.setNombre("Ver cada una de mis distribuidoras");
				reporte6.setConteo(reportes.optInt("MisDistribuidoras"));
				reporte6.setCodigo("MisDistribuidoras");
				
				ReporteAcciona reporte7= new ReporteAcciona();
				reporte7.setNombre("Asociadas sin pedido en el catálogo actual");
				reporte7.setConteo(reportes.optInt("AsocPorInactivarse"));
				reporte7.setCodigo("AsocPorInactivarse");
				
				// The rows appear in the order they are added, so AsocPorInactivarse comes last,
				// after the six distributor rows.
				adapter.addItem(reporte1);
				adapter.addItem(reporte2);
				adapter.addItem(reporte3);
				adapter.addItem(reporte4);
				adapter.addItem(reporte5);
				adapter.addItem(reporte6);
				adapter.addItem(reporte7);
				
			}
		});
	}
	
	private void cargarDatosDistribuidora() {
		// This request takes no key, unlike the type 2 request, which uses clave.
		NetConnection.desempenoConteosDistribuidora(new DGtalHttpResponseHandler(getActivity(), "Cargando...") {
			
			@Override
			public void successfulResponse(Object result) {
				
				// The cast sits inside try so that a non-object result is logged and no rows are
				// added, rather than letting the exception escape the callback.
				try {
					JSONObject reportes= (JSONObject) result;
					
					ReporteAcciona reporte1= new ReporteAcciona();
					reporte1.setNombre("Asociadas que no han metido pedido en el catálogo actual");
					reporte1.setConteo(reportes.optInt("AsociadasSinVentaCat"));
					reporte1.setCodigo("AsociadasSinVentaCat");
					
					ReporteAcciona reporte2= new ReporteAcciona();
					reporte2.setNombre("Asociadas Nuevas");
					reporte2.setConteo(reportes.optInt("AsociadasNuevas"));
					reporte2.setCodigo("AsociadasNuevas");
					
					ReporteAcciona reporte3= new ReporteAcciona();
					reporte3.setNombre("Ver cada una de mis asociadas");
					reporte3.setConteo(reportes.optInt("MisAsociadas"));
					reporte3.setCodigo("MisAsociadas");
					
					adapter.addItem(reporte1);
					adapter.addItem(reporte2);
					adapter.addItem(reporte3);
					
				}catch (ClassCastException e) {
					Log.e("ERROR", e.getLocalizedMessage());
				} 
				
			}
		});
		
	}

	/**
	 * Logs an analytics event and a screen view named after the chosen row, then opens the
	 * activity for its codigo with the code in the reporte_acciona extra.
	 */
	@Override
	public void seleccionarReporte(ReporteAcciona reporte) {
		// The event label is always the logged-in user's key, even when clave holds another
		// person's key.
		getmTracker().send(new HitBuilders.EventBuilder()
		.setCategory("Desempeño")
		.setAction("Acciona - "+ reporte.getNombre())
		.setLabel(BetterwareApp.getUsuario().getClave())
		.setValue(1)
		.build());
		
		getmTracker().setScreenName("Desempeño - Acciona -"+ reporte.getNombre());
		getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
		
		Intent intent;
		
		// Several codes share one activity and differ only in the reporte_acciona extra. For
		// example, DistNuevas, DistNoClasificadas, MisDistribuidoras, AsociadasNuevas and
		// MisAsociadas all open AsociadasComprasSemanasListadoActivity, and DistPorInactivarse and
		// DistInactivas both open DistribuidoraSaldoPtsListadoActivity.
		switch (reporte.getCodigo()) {
		case "DistPorInactivarse": 
			
			intent= new Intent(getActivity(), DistribuidoraSaldoPtsListadoActivity.class);
			intent.putExtra("reporte_acciona", "DistPorInactivarse");
			intent.putExtra("superior_clave", clave);
			startActivity(intent);
			
			break;
			
		case "AsocPorInactivarse":
			
			intent= new Intent(getActivity(), AsociadasSaldoPtsListadoActivity.class);
			intent.putExtra("reporte_acciona", "AsocPorInactivarse");
			intent.putExtra("superior_clave", clave);
			startActivity(intent);
			
			break;
			
		case "DistNuevas":

			intent= new Intent(getActivity(), AsociadasComprasSemanasListadoActivity.class);
			intent.putExtra("reporte_acciona", "DistNuevas");
			intent.putExtra("superior_clave", clave);
			startActivity(intent);
			
			break;
			
		case "DistNopedidos":
			
			intent= new Intent(getActivity(), DistribuidoraNoPedidosSinReclutarListadoActivity.class);
			intent.putExtra("reporte_acciona", "DistNopedidos");
			intent.putExtra("superior_clave", clave);
			startActivity(intent);
			
			break;
			
		case "DistNoClasificadas":
			
			intent= new Intent(getActivity(), AsociadasComprasSemanasListadoActivity.class);
			intent.putExtra("reporte_acciona", "DistNoClasificadas");
			intent.putExtra("superior_clave", clave);
			startActivity(intent);
			
			break;
			
		case "DistInactivas":
			
			intent= new Intent(getActivity(), DistribuidoraSaldoPtsListadoActivity.class);
			intent.putExtra("reporte_acciona", "DistInactivas");
			intent.putExtra("superior_clave", clave);
			startActivity(intent);
			
			break;
			
		case "MisDistribuidoras":
			
			intent= new Intent(getActivity(), AsociadasComprasSemanasListadoActivity.class);
			intent.putExtra("reporte_acciona", "MisDistribuidoras");
			intent.putExtra("superior_clave", clave);
			startActivity(intent);
			
			break;
		
		// This case and MisAsociadas put only reporte_acciona in the intent, with no
		// superior_clave extra.
		case "AsociadasNuevas":
			
			intent= new Intent(getActivity(), AsociadasComprasSemanasListadoActivity.class);
			intent.putExtra("reporte_acciona", "AsociadasNuevas");
			startActivity(intent);
			
			break;
			
		case "AsociadasSinVentaCat":
			
			intent= new Intent(getActivity(), AsociadasSaldoPtsListadoActivity.class);
			intent.putExtra("reporte_acciona", "AsociadasSinVentaCat");
			intent.putExtra("superior_clave", clave);
			startActivity(intent);
			
			break;
			
		case "MisAsociadas":
			
			intent= new Intent(getActivity(), AsociadasComprasSemanasListadoActivity.class);
			intent.putExtra("reporte_acciona", "MisAsociadas");
			startActivity(intent);
			
			break;

		// A code that matches no case, including DistNuevas-style codes not produced by either
		// loader, opens nothing.
		default:
			
			break;
		}
		
	}
		
}
