package com.priberia.betterware.gui.fragments.survey;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.surveys.Answer;
import com.priberia.betterware.dto.surveys.AnswersRequest;
import com.priberia.betterware.dto.surveys.PendingSurveysResponse;
import com.priberia.betterware.dto.surveys.QuestionResponse;
import com.priberia.betterware.dto.surveys.RatingSurveyRequest;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.RestApi;
import com.priberia.betterware.utilities.Conf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A pending survey of the start-up chain, shown by MainActivity as a dialog the user cannot
 * cancel. Its questions (ws/list_preguntas) are listed with SurveyAdapter; every question needs an
 * answer and the service a rating of 1 to 5 stars. The rating goes first (ws/valor-encuesta),
 * then the answers (ws/set_pregunta_respuesta), after which the survey is no longer pending.
 * Closing tells MainActivity, which shows the next survey.
 */
public class SurveyFragment extends DialogFragment implements SurveyAdapter.OnItemClickListener {

    private static final String ARG_ENCUESTA = "ARG_ENCUESTA";

    private PendingSurveysResponse encuesta;
    private final List<QuestionResponse> preguntas = new ArrayList<>();
    private SurveyAdapter adapter;
    private final List<ImageView> estrellas = new ArrayList<>();
    private int calificacion;
    private Button btnEnviar;
    /** Set when the survey closes itself (sent, or its questions could not be loaded). */
    private boolean terminada;

    public static SurveyFragment newInstance(PendingSurveysResponse pendingSurveysResponse) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ENCUESTA, pendingSurveysResponse);
        SurveyFragment fragment = new SurveyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        encuesta = (PendingSurveysResponse) getArguments().getSerializable(ARG_ENCUESTA);
        View view = inflater.inflate(R.layout.fragment_survey, container, false);
        ((TextView) view.findViewById(R.id.txt_survey_titulo)).setText(encuesta.getTitulo());

        RecyclerView recycler = view.findViewById(R.id.recycler_question);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SurveyAdapter(getActivity(), preguntas, this);
        recycler.setAdapter(adapter);

        int[] ids = {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5};
        for (int i = 0; i < ids.length; i++) {
            ImageView estrella = view.findViewById(ids[i]);
            final int valor = i + 1;
            estrella.setOnClickListener(v -> calificar(valor));
            estrellas.add(estrella);
        }

        btnEnviar = view.findViewById(R.id.btn_send_survey);
        btnEnviar.setEnabled(false);
        btnEnviar.setOnClickListener(v -> enviar());
        cargarPreguntas();
        return view;
    }

    private RestApi api() {
        return BaseClient.getApiService(Conf.WS_PHP);
    }

    /**
     * Without its questions the survey cannot be answered: it closes, and MainActivity moves on.
     */
    private void cargarPreguntas() {
        api().getQuestionsSurvey(encuesta.getId()).enqueue(new Callback<List<QuestionResponse>>() {
            @Override
            public void onResponse(Call<List<QuestionResponse>> call, Response<List<QuestionResponse>> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null && !response.body().isEmpty()) {
                    preguntas.addAll(response.body());
                    adapter.notifyDataSetChanged();
                    btnEnviar.setEnabled(true);
                } else {
                    cerrar(R.string.error_retriving_survey);
                }
            }

            @Override
            public void onFailure(Call<List<QuestionResponse>> call, Throwable t) {
                if (getActivity() != null) {
                    cerrar(R.string.error_retriving_survey);
                }
            }
        });
    }

    /** Fills the stars up to the one tapped. */
    private void calificar(int valor) {
        calificacion = valor;
        for (int i = 0; i < estrellas.size(); i++) {
            estrellas.get(i).setImageResource(i < valor ? R.drawable.fav_relleno : R.drawable.fav);
        }
    }

    /** A question counts as answered when one of its final answers is not blank. */
    private static boolean respondida(QuestionResponse pregunta) {
        for (String respuesta : pregunta.getFinalAnswers()) {
            if (respuesta != null && !respuesta.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private void enviar() {
        for (QuestionResponse pregunta : preguntas) {
            if (!respondida(pregunta)) {
                Toast.makeText(getActivity(), R.string.toast_fill_the_survey, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (calificacion == 0) {
            Toast.makeText(getActivity(), R.string.encuesta_falta_calificacion, Toast.LENGTH_SHORT).show();
            return;
        }
        btnEnviar.setEnabled(false);
        RatingSurveyRequest rating = new RatingSurveyRequest();
        rating.setValor(calificacion);
        rating.setEncuesta(encuesta.getId());
        rating.setIdSurvey(encuesta.getIdEncuestaBt());
        rating.setUsuario(BetterwareApp.getUsuarioClave());
        api().postRating(rating).enqueue(new Respuesta() {
            @Override
            void exito() {
                enviarRespuestas();
            }
        });
    }

    /**
     * "respuestas" goes as one JSON text: [{"pregunta": id, "respuestas": [answer ids or the
     * typed text]}].
     */
    private void enviarRespuestas() {
        List<Map<String, Object>> respuestas = new ArrayList<>();
        for (QuestionResponse pregunta : preguntas) {
            Map<String, Object> respuesta = new LinkedHashMap<>();
            respuesta.put("pregunta", pregunta.getId());
            respuesta.put("respuestas", pregunta.getFinalAnswers());
            respuestas.add(respuesta);
        }
        AnswersRequest request = new AnswersRequest();
        request.setRespuestas(new Gson().toJson(respuestas));
        request.setTipoEncuesta(encuesta.getTipoEncuesta());
        request.setClaveUsuario(BetterwareApp.getUsuarioClave());
        request.setIdSurvey(encuesta.getIdEncuestaBt());
        api().postAnswers(request).enqueue(new Respuesta() {
            @Override
            void exito() {
                cerrar(R.string.survey_done);
            }
        });
    }

    /**
     * Any 2xx answer is a success; otherwise the user may send again.
     */
    private abstract class Respuesta implements Callback<ResponseBody> {

        abstract void exito();

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (getActivity() == null) {
                return;
            }
            if (response.isSuccessful()) {
                exito();
            } else {
                btnEnviar.setEnabled(true);
                Toast.makeText(getActivity(), R.string.serverError, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            if (getActivity() != null) {
                btnEnviar.setEnabled(true);
                Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void cerrar(int mensaje) {
        Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT).show();
        terminada = true;
        dismiss();
    }

    /** The holder keeps the chosen answers in the question itself; nothing else depends on them. */
    @Override
    public void onRadioClicked(Answer answer, int adapterPosition, boolean checked) {
    }

    @Override
    public void onCheckClicked(Answer answer, int adapterPosition, boolean checked) {
    }

    /**
     * Only a survey that closed itself moves MainActivity on to the next one, not the teardown of
     * a screen that is going away.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (terminada && getActivity() instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
        }
    }
}
