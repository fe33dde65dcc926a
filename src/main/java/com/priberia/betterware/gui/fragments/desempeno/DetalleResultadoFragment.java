/*
 * Shows the answer breakdown for one survey question. newInstance stores the question in the
 * fragment arguments. onCreateView reads it back, subscribes to REST events and requests the
 * results tagged CLASS_TYPE_RESULTADOS. onEvent, run on the main thread, gathers the returned
 * ResultadoResponse items, sums their totals, and fills the question text, total label and answer
 * list. The activity title is switched while the fragment is shown and set to another title when
 * it is destroyed.
 */
package com.priberia.betterware.gui.fragments.desempeno;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.adapters.herramientas.RespuestasAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.desempeno.restmodel.ResultadoResponse;
import com.priberia.betterware.gui.fragments.notificaciones.restmodels.Pregunta;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.RestEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetalleResultadoFragment extends BaseFragment {
    private Pregunta pregunta;
    private TextView txtPregunta;
    private TextView txtTotal;
    private ListView listDetalle;
    private int total = 0;


    /**
     * The value must actually be a Pregunta, since onCreateView casts it back to that type.
     */
    public static DetalleResultadoFragment newInstance(Serializable pregunta) {

        Bundle args = new Bundle();
        args.putSerializable("ARGS_PREGUNTAS", pregunta);
        DetalleResultadoFragment fragment = new DetalleResultadoFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detalle_resultado, container, false);
        initViews(view);

        pregunta = (Pregunta) getArguments().getSerializable("ARGS_PREGUNTAS");
        registerForRestEvent(true);
        // The class-type string tags the request, and onEvent ignores every event not carrying the
        // same tag.
        BackendService.createRequest(getActivity(), pregunta.getPreguntaId(), "CLASS_TYPE_RESULTADOS");
        return view;
    }

    private void initViews(View view) {
        txtPregunta = (TextView) view.findViewById(R.id.txt_pregunta);
        txtTotal = (TextView) view.findViewById(R.id.txt_total_personas);
        listDetalle = (ListView) view.findViewById(R.id.list_resultados);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the views below can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_RESULTADOS")) {
            List<ResultadoResponse> resultadoResponses = new ArrayList<>();
            List list = event.getResponseList();
            // Reset before summing so a repeated results event does not add onto the previous
            // count.
            total = 0;

            for (Object object: list){
                ResultadoResponse resultadoResponse = (ResultadoResponse) object;
                resultadoResponses.add(resultadoResponse);
                // Each total arrives as a String and is parsed here. Example: totals "3", "5" and
                // "2" give 10. A non-numeric total throws NumberFormatException.
                total += Integer.parseInt(resultadoResponse.getTotal());
            }

            txtPregunta.setText(pregunta.getPregunta());
            // The summed count fills the total_encuesta format string, so that resource must
            // accept one integer argument.
            txtTotal.setText(String.format(getString(R.string.total_encuesta), total));
            RespuestasAdapter respuestasAdapter = new RespuestasAdapter(getActivity(), resultadoResponses);
            listDetalle.setAdapter(respuestasAdapter);
        }
    }

    @Override
    public void onResume() {
        getActivity().setTitle(R.string.title_fragment_resultado_d);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Sets the results title as this detail view goes away.
        getActivity().setTitle(R.string.title_fragment_resultados_p);
        super.onDestroy();
    }
}
