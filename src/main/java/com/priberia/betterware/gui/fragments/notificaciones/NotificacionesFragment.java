/*
 * Lists the user's notifications in a swipe-to-refresh list and keeps the app's unseen-count badge
 * in step with them. Every load clears the adapter and fetches the whole list again through
 * NetConnection. The count of entries not marked seen goes to BetterwareApp, or the badge is
 * removed when there are none. Users of tipo 0 first see an alternate panel, and the list replaces
 * it once a load returns entries. Reloads happen on pull-to-refresh, on every onResume and when a
 * Boolean true arrives on EventBus, which MarketingFragment posts after a survey is submitted.
 */
package com.priberia.betterware.gui.fragments.notificaciones;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Notificacion;
import com.priberia.betterware.gui.activities.DetalleNotificacionActivity;
import com.priberia.betterware.gui.adapters.NotificacionAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.interfaces.NotificacionSelector;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.CustomSwipeRecyclerView;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class NotificacionesFragment extends BaseFragment implements
		NotificacionSelector, SwipeRefreshLayout.OnRefreshListener {

	private RecyclerView recList;
	private NotificacionAdapter adapter;
    private LinearLayoutManager llm;
    /**
     * Holds the result of CustomSwipeRecyclerView.initViews; when it is true, onCreateView reloads
     * the list at once.
     */
    private boolean eliminado;
	private LinearLayout lyMsgAsociadas;
	SwipeRefreshLayout mSwipeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_notificaciones,
				container, false);

		recList = (RecyclerView) view.findViewById(R.id.listado);

		mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_container);

		llm = new LinearLayoutManager(getActivity());
        adapter = new NotificacionAdapter(new ArrayList<Notificacion>(), this, this);

		mSwipeLayout.setOnRefreshListener(this);
        lyMsgAsociadas = (LinearLayout)view.findViewById(R.id.fg_ly_notificaciones_asociada);

		// This is a static setting, so it is applied before initViews sets up the list.
		CustomSwipeRecyclerView.setBackgroundColor("#FFFFFFFF");

        eliminado = CustomSwipeRecyclerView.initViews(recList, adapter, llm, getContext());
		if(eliminado){
			loadMore(false);
		}
		// For tipo 0 the list is hidden behind the alternate panel until cargarNotificaciones
		// receives entries.
		if(BetterwareApp.getUsuario().getTipo() == 0){
			lyMsgAsociadas.setVisibility(View.VISIBLE);
			mSwipeLayout.setVisibility(View.GONE);
		}
		Log.i("test",String.valueOf(BetterwareApp.getUsuario().getTipo()));
		return view;
	}

	@Override
	public void onRefresh() {
		this.loadMore(false);
	}

	/**
	 * Both branches clear the list; only the non-search branch also stops the refresh spinner.
	 * Every caller here passes false.
	 */
	private void loadMore(Boolean busqueda) {
		if (busqueda) {
			adapter.clearItems();
		} else {
			adapter.clearItems();
			mSwipeLayout.setRefreshing(false);
		}
		this.cargarNotificaciones();
	}

	private void cargarNotificaciones() {
		NetConnection.getNotificaciones(new DGtalHttpResponseHandler(
				getActivity(), "Cargando...") {
			@Override
			public void successfulResponse(Object json_string)
					throws JSONException {

				// Clearing again when the reply arrives means that, when loads overlap (for
				// example from onCreateView and onResume), a later reply replaces the earlier
				// items instead of being appended to them.
				if(adapter.getItemCount() > 0){
					adapter.clearItems();
				}

				int noVistas = 0;
				JSONArray jsonarray = (JSONArray) json_string;
				for (int i = 0; i < jsonarray.length(); i++) {
					Notificacion resp = new Notificacion(jsonarray.getJSONObject(i));
					adapter.addItem(resp);
					// getVista() false marks an unseen notification. For example, a reply of 5
					// entries with 2 unseen sets the badge to 2.
					if(!resp.getVista()) {
						noVistas++;
					}
				}
				if(noVistas > 0) {
					BetterwareApp.setCount(noVistas);
					BetterwareApp.applyCount();
				} else{
					BetterwareApp.removeCount();
				}
				// An empty reply leaves tipo 0 users on the alternate panel.
				if(jsonarray.length() > 0 && BetterwareApp.getUsuario().getTipo() == 0){
					lyMsgAsociadas.setVisibility(View.GONE);
					mSwipeLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void seleccionarNotificacion(Notificacion noti) {
		Intent i = new Intent(getActivity(), DetalleNotificacionActivity.class);
		i.putExtra("notificacion", noti);
		startActivity(i);
		registerForRestEvent(false);
	}

	@Override
	public void onResume() {
		// onResume also runs when the fragment is first shown, so a fresh screen loads here as
		// well as in onCreateView when eliminado is true.
		super.onResume();
		CustomSwipeRecyclerView.initViews(recList, adapter, llm, getContext());
		loadMore(false);
        sendScreenImageName();
		// Analytics event labelled with the user's clave, with a fixed value of 1.
		getmTracker().send(new HitBuilders.EventBuilder()
				.setCategory("Notificaciones")
				.setAction("Notificaciones")
				.setLabel(
						BetterwareApp.getUsuario().getClave())
				.setValue(1L).build());
	}

    private void sendScreenImageName() {
        getmTracker().setScreenName("Notificaciones");
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Boolean event) {
		if (event){
			loadMore(false);
		}
	}

}
