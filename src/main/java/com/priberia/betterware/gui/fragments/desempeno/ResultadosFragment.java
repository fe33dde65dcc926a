/*
 * Loads the available surveys through BackendService, shows their names, and opens the question
 * list of a tapped survey. onCreateView registers for RestEvent and then issues a request tagged
 * CLASS_TYPE_ENCUESTAS_MD. The EventBus subscriber, running on the main thread, rebuilds two
 * lists: response holds the survey objects and data holds their names at the same indices. Because
 * of this, a click at position i maps straight to response.get(i). A failed event changes nothing,
 * so the list keeps whatever it showed before.
 */
package com.priberia.betterware.gui.fragments.desempeno;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.notificaciones.restmodels.EncuestasMDResponse;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.RestEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResultadosFragment extends BaseFragment {

    private BaseAdapter adapter;
    private ListView listSurvey;

    /**
     * response and data must stay index-aligned, since the click handler reads response at the row
     * position shown from data.
     */
    private List<EncuestasMDResponse> response = new ArrayList<>();
    private List<String> data = new ArrayList<>();

    public ResultadosFragment() {
        // Required empty public constructor
    }

    /**
     * The factory sets an empty argument bundle, because this screen needs no inputs.
     */
    public static ResultadosFragment newInstance() {
        Bundle bundle = new Bundle();

        ResultadosFragment mFrag = new ResultadosFragment();
        mFrag.setArguments(bundle);
        return mFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resultados, container, false);
        initViews(view);

        // Registration happens before the request, so the reply event already has a subscriber
        // when it is posted.
        registerForRestEvent(true);
        BackendService.createRequest(getActivity(), null, "CLASS_TYPE_ENCUESTAS_MD");

        return view;
    }



    private void initViews(View view) {

        listSurvey = (ListView)view.findViewById(R.id.list_encuestas);
        listSurvey.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The transaction uses add rather than replace, with back stack name preguntas, so
                // this list stays underneath and Back returns to it.
                getFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, ResultadosPreguntaFragment.newInstance(response.get(i)))
                        .addToBackStack("preguntas")
                        .commit();
            }
        });

    }


    /**
     * The MAIN thread mode lets the handler touch the ListView directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        boolean success = event.isSuccess();

        // Only events tagged with the class type requested above are handled. Any other event on
        // the bus falls to default and is ignored.
        switch (event.getClassType()) {
            case "CLASS_TYPE_ENCUESTAS_MD":
                if (success) {
                    // Both lists are cleared before refilling, so a repeated reply replaces the
                    // surveys instead of appending duplicates.
                    response.clear();
                    for (Serializable p : event.getResponseList()) {
                        //Se agregan los objetos a una lista
                        response.add((EncuestasMDResponse) p);
                    }
                    //Se selecciona el nombre de la encuesta para lista el adaptador
                    data.clear();
                    for (EncuestasMDResponse encuesta : response) {
                        data.add(encuesta.getNombre());
                    }
                    // Each successful reply builds a fresh ArrayAdapter over data, in the same
                    // order as response.
                    adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, data);
                    listSurvey.setAdapter(adapter);

                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onResume() {
        // ResultadosPreguntaFragment sets this same title again in its onDestroy when it leaves.
        getActivity().setTitle(R.string.title_fragment_resultados_e);
        super.onResume();
    }
}
