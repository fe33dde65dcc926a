/*
 * Shows the questions of one survey passed as an argument and opens DetalleResultadoFragment for
 * the tapped question. onCreateView wires the list, reads the survey back from ARGS_PREGUNTAS, and
 * fills two index-aligned lists: preguntas holds the question objects and nombres holds their
 * text. A click at position i uses preguntas.get(i). The activity title switches to the question
 * title on resume and back to the survey title on destroy.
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
import com.priberia.betterware.gui.fragments.notificaciones.restmodels.Pregunta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultadosPreguntaFragment extends BaseFragment {

    BaseAdapter adapter;
    private ListView listQuestion;

    private List<Pregunta> preguntas = new ArrayList<>();
    private List<String> nombres = new ArrayList<>();

    public ResultadosPreguntaFragment() {
        // Required empty public constructor
    }

    /**
     * The parameter is typed Serializable, but onCreateView casts it to EncuestasMDResponse, so
     * callers must pass that type or the cast throws.
     */
    public static ResultadosPreguntaFragment newInstance(Serializable encuesta) {
        Bundle args = new Bundle();
        args.putSerializable("ARGS_PREGUNTAS", encuesta);
        ResultadosPreguntaFragment fragment = new ResultadosPreguntaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_resultados_preguntas, container, false);
        // The listener is attached before the lists are filled. This is fine because it reads
        // preguntas only at click time.
        initViews(view);

        Bundle bundle = getArguments();

        EncuestasMDResponse encuestasMDResponse = (EncuestasMDResponse) bundle.getSerializable("ARGS_PREGUNTAS");

        // Both lists grow in step, so nombres at position i is the text of preguntas at position
        // i.
        for (Pregunta pregunta: encuestasMDResponse.getPreguntas()) {
            preguntas.add(pregunta);
            nombres.add(pregunta.getPregunta());
        }

        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, nombres);
        listQuestion.setAdapter(adapter);

        return view;
    }

    private void initViews(View view) {
        listQuestion = (ListView)view.findViewById(R.id.list_preguntas);

        listQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The transaction uses add with back stack name detalle, so this question list
                // stays underneath and Back returns to it.
                getFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, DetalleResultadoFragment.newInstance(preguntas.get(position)))
                        .addToBackStack("detalle")
                        .commit();
            }
        });
    }

    @Override
    public void onResume() {
        // The title is set before super.onResume and overrides the survey-list title set by
        // ResultadosFragment.
        getActivity().setTitle(R.string.title_fragment_resultados_p);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Restores the survey-list title when this screen is destroyed, for example when it is
        // popped off the back stack to reveal ResultadosFragment.
        getActivity().setTitle(R.string.title_fragment_resultados_e);
        super.onDestroy();
    }
}
