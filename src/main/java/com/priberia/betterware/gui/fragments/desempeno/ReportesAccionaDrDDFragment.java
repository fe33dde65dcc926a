/*
 * Lists detail rows of a performance report for one hierarchy level, lets the user sort them, and
 * drills down a level when a row is selected. onCreateView starts from the logged-in user's type
 * and key and replaces both when the fragment arguments carry "superior_clave". The type (3, 4 or
 * 5) then picks the request that fills the adapter. seleccionarReporte opens
 * ReportesAccionaActivity with the type lowered by one and the row's code under the same keys this
 * fragment reads. onResume sends an analytics screen hit and event.
 */
package com.priberia.betterware.gui.fragments.desempeno;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.comparators.ComparatorDetalleDrDD;
import com.priberia.betterware.dto.ReporteAccionaDetalleDrDd;
import com.priberia.betterware.enums.SortField;
import com.priberia.betterware.enums.SortType;
import com.priberia.betterware.gui.activities.desempeno.ReportesAccionaActivity;
import com.priberia.betterware.gui.adapters.desempeno.DetalleDrDDAdapter;
import com.priberia.betterware.gui.fragments.BWSortSpinnersFragment;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.interfaces.BWSortSpinnersDelegate;
import com.priberia.betterware.interfaces.ReporteAccionaDrDDSelector;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportesAccionaDrDDFragment extends BaseFragment
        implements BWSortSpinnersDelegate, ReporteAccionaDrDDSelector{

    /**
     * Filled only by the response callbacks; sortBy reorders its list in place.
     */
    private DetalleDrDDAdapter adapter;
    private TextView tSemana;
    /**
     * Level number that picks the request; also read again when building the drill-down intent.
     */
    int tipoUsuario;
    /**
     * Sent with the DD and DR requests; the corporate request takes no key.
     */
    private String clave;

    public ReportesAccionaDrDDFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_reportes_acciona_drdd, container, false);

        RecyclerView rv = (RecyclerView) view.findViewById(R.id.listado);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        rv.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);

        BWSortSpinnersFragment sf = (BWSortSpinnersFragment) getChildFragmentManager().findFragmentById(R.id.sortFragment);
        // setInfo is called further down only for types 3, 4 and 5, so for any other type the
        // spinners get no field list.
        sf.setDelegate(this);

        // Attached before any request starts so appended rows show as they arrive.
        adapter = new DetalleDrDDAdapter(new ArrayList<ReporteAccionaDetalleDrDd>(), getActivity(),this);
        rv.setAdapter(adapter);

        // Tipo de usuario logueado
        Bundle data = getArguments();

        tipoUsuario= BetterwareApp.getUsuario().getTipo();
        clave= BetterwareApp.getUsuario().getClave();

        // Both values are overridden together; for example a drill-down from a type 4 row with
        // code X arrives as type 3 with key X and loads the DD data for X.
        if(data.getString("superior_clave")!=null){
            // Bundle.getInt returns 0 when the key is absent, and 0 matches none of the branches
            // below, so nothing would load.
            tipoUsuario = data.getInt("tipo_persona");
            clave= data.getString("superior_clave");
        }

        // Directora
        if (tipoUsuario == 3) {
            sf.setInfo(new SortField[]{SortField.Nombre, SortField.Venta, SortField.Nombramiento, SortField.Reclutamiento});
            cargarDatosDD();
        }

        // Regional
        if (tipoUsuario == 4) {
            sf.setInfo(new SortField[]{SortField.Nombre, SortField.Venta, SortField.Nombramiento, SortField.Reclutamiento});
            cargarDatosDR();
        }

        // Corporativo
        if (tipoUsuario == 5) {
            sf.setInfo(new SortField[]{SortField.Nombre, SortField.Venta, SortField.Nombramiento, SortField.Reclutamiento});
            cargarDatosCorp();
        }

        tSemana = (TextView) view.findViewById(R.id.tv_repacciona_drddd);
        // Appends the current week number from the shared utility to the label text.
        tSemana.setText(getText(R.string.txt_beneficio_semana) + " " + Application.getNumWeek(getActivity()));

        return view;
    }

    private void cargarDatosDD() {


        // Unlike the DR and corporate requests, this handler gets an empty message string.
        NetConnection.desempenoDetalleDD(clave, new DGtalHttpResponseHandler(getActivity(), "") {

            @Override
            public void successfulResponse(Object response) throws JSONException {

                JSONArray array = (JSONArray) response;

                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws JSONException on a non-object element, which this
                    // method declares, so parsing stops there with earlier rows already added.
                    JSONObject o = array.getJSONObject(i);

                    ReporteAccionaDetalleDrDd reporte = new ReporteAccionaDetalleDrDd(o);
                    adapter.addItem(reporte);
                }
            }
        });
    }

    private void cargarDatosDR() {

        NetConnection.desempenoDetalleDR(clave, new DGtalHttpResponseHandler(getActivity(), "Cargando...") {

            @Override
            public void successfulResponse(Object response) throws JSONException {

                JSONArray array = (JSONArray) response;

                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);

                    ReporteAccionaDetalleDrDd reporte = new ReporteAccionaDetalleDrDd(o);
                    adapter.addItem(reporte);
                }
            }
        });
    }

    private void cargarDatosCorp() {

        // No key is passed, so an overridden clave has no effect at the corporate level.
        NetConnection.desempenoDetalleCorp(new DGtalHttpResponseHandler(getActivity(), "Cargando...") {

            @Override
            public void successfulResponse(Object response) throws JSONException {

                JSONArray array = (JSONArray) response;

                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);

                    ReporteAccionaDetalleDrDd reporte = new ReporteAccionaDetalleDrDd(o);
                    adapter.addItem(reporte);
                }
            }
        });
    }

    @Override
    public void sortBy(SortField field, SortType type) {
        List<ReporteAccionaDetalleDrDd> listData = adapter.getInfo();
        // Stable in-place sort of the adapter's list; ties keep their order, and the refresh below
        // redraws the new order.
        Collections.sort(listData, new ComparatorDetalleDrDD(field, type));
        adapter.notifyDataSetChanged();
    }

    ////////////////GOOGLE ANALYTICS///////////////////////////////
    @Override
    public void onResume() {
        super.onResume();
        sendScreenImageName();
        // The event label uses the logged-in user's key, not clave, so drilled-down screens still
        // report the signed-in user; the value is always 1.
        getmTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Desempeño")
                .setAction("Reporte Directoras")
                .setLabel(BetterwareApp.getUsuario().getClave())
                .setValue(1L)
                .build());
    }
    private void sendScreenImageName() {
            // The screen name must be set before sending so the screen view hit carries it.
            getmTracker().setScreenName("Desempeño - Reporte Directoras");
            getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void seleccionarReporte(ReporteAccionaDetalleDrDd rep) {

        Intent i = new Intent(getActivity(), ReportesAccionaActivity.class);
        // Lowers the level by one, e.g. 5 to 4 or 4 to 3; from type 3 this gives 2, which matches
        // none of the branches in onCreateView.
        i.putExtra("tipo_persona",tipoUsuario-1);
        i.putExtra("superior_clave", rep.getCodigo());
        startActivity(i);

    }
}
