/*
 * Shows a list of ListaAsociadasResponse items in a RecyclerView. onCreateView shows a
 * non-cancelable progress dialog, sends a backend request tagged CLASS_TYPE_LISTA_ALTA_ASOCIADAS
 * with the user's clave, and registers for RestEvents. onEvent runs on the main thread, builds a
 * new adapter from the reply and dismisses the dialog whether or not the call succeeded. The
 * options menu is kept so cart icons can be refreshed on resume.
 */
package com.priberia.betterware.gui.fragments.operacion;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.adapters.operacion.ListaAsociadaAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.operacion.restmodels.ListaAsociadasResponse;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.CartIcons;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListaAsociadasFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private List<ListaAsociadasResponse> response;
    private ProgressDialog progressDialog;
    private ListaAsociadaAdapter adapter;
    private Menu mMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listado_asociadas, container, false);
        recyclerView = view.findViewById(R.id.recycler_asociadas);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        // Not cancelable, so the user waits until onEvent dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        getLista();

        //Register for RestEvents
        registerForRestEvent(false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses whatever menu onCreateOptionsMenu last stored in mMenu.
        CartIcons.UpdateIcons(mMenu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        CartIcons.SetIconBf(menu, inflater ); //Calling the SetIconBf function

        this.mMenu = menu;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event){
        // Events of any other class type also fall into the else branch, so they log the same
        // error and close the dialog.
        if(event.isSuccess() && event.getClassType().equals("CLASS_TYPE_LISTA_ALTA_ASOCIADAS")){
            // A fresh list and adapter are built on each matching event, replacing whatever was
            // shown before.
            response = new ArrayList<>();
            for(Object obj: event.getResponseList()){
                // Assumes every element is a ListaAsociadasResponse; any other type throws
                // ClassCastException here.
                ListaAsociadasResponse r = (ListaAsociadasResponse) obj;
                response.add(r);
            }
            adapter = new ListaAsociadaAdapter(response);
            recyclerView.setAdapter(adapter);
        }else {
            Log.e("ERROR_LISTA_ASOCIADAS", "FAILED_TO_RETRIEVE");
        }
        // The guard keeps a second event from dismissing a dialog that is already closed.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }


    private void getLista(){
        String clave = BetterwareApp.getUsuarioClave();

        // This class type string must match the one onEvent checks, or the reply is treated as an
        // error.
        BackendService.createRequest(getActivity(), clave, "CLASS_TYPE_LISTA_ALTA_ASOCIADAS");
    }

}
