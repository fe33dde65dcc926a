/*
 * Shows the people who report to one superior and lets the user drill down through the hierarchy.
 * The superior comes from the "superior_clave" extra of the hosting activity's intent; if that
 * extra is absent, the logged-in user is used. Subordinates are fetched through NetConnection and
 * appended to the adapter as they are parsed. Picking one starts ReportesActivity with that person
 * under the same "superior_clave" key, so a screen reading that key treats the picked person as
 * the next superior.
 */
package com.priberia.betterware.gui.fragments.desempeno;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Persona;
import com.priberia.betterware.dto.Usuario;
import com.priberia.betterware.gui.activities.desempeno.ReportesActivity;
import com.priberia.betterware.gui.adapters.desempeno.SubordinadoAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.interfaces.SubordinadoSelector;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubordinadosFragment extends BaseFragment implements SubordinadoSelector {

	private SubordinadoAdapter adapter;
	private Persona usuario;

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_subordinado, container,
				false);
		RecyclerView recyclerView = (RecyclerView) view
				.findViewById(R.id.listado);
		recyclerView.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		// The adapter starts with an empty list and only fills once the network response arrives
		// in cargarDatos.
		adapter = new SubordinadoAdapter(new ArrayList<Persona>(), this,
				getActivity());

		recyclerView.setAdapter(adapter);
		// At the top of the hierarchy no extra is passed, so this is null and the fallback below
		// applies.
		usuario = getActivity().getIntent().getParcelableExtra(
				"superior_clave");
		// Copies the logged-in Usuario's fields into a Persona so that cargarDatos always receives
		// the same type, whichever source supplied the superior.
		if (usuario == null) {
			Usuario usr = BetterwareApp.getUsuario();
			usuario = new Persona();
			usuario.setId(usr.getId());
			usuario.setNombre(usr.getNombre());
			usuario.setApellido(usr.getApellido());
			usuario.setClave(usr.getClave());
			usuario.setFoto(usr.getFoto());
		}
		// Nothing is requested while offline, and the list stays empty.
		if (NetConnection.isOnline(getActivity(), true)) {
			cargarDatos(usuario);
		}
		return view;
	}

	/**
	 * Requests padre's subordinates and adds one adapter row per element of the returned array, in
	 * array order; rows are appended, and existing ones are not replaced.
	 */
	private void cargarDatos(Persona padre) {
		NetConnection.getSubordinados(padre, new DGtalHttpResponseHandler(
				getActivity(), "Cargando...") {

			@Override
			public void successfulResponse(Object obj) throws JSONException {
				// The handler is expected to pass a JSONArray here; any other type throws a
				// ClassCastException at this cast.
				JSONArray arr = (JSONArray) obj;
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.optJSONObject(i);
					Persona p = new Persona(o);
					adapter.addItem(p);
				}
			}
		});
	}

	@Override
	public void seleccionarSubordinado(Persona p, Integer tipo) {
			Intent reportes = new Intent(getActivity(), ReportesActivity.class);
			reportes.putExtra("superior_clave", p);
			startActivity(reportes);
	}
}
