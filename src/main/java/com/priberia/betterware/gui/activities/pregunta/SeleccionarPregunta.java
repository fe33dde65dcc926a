/*
 * Downloads the question list with the user's token and shows each question's text in a ListView.
 * cargarPreguntas shows a progress dialog and enqueues the call, and both callbacks dismiss the
 * dialog first. On a valid response, mostrar builds the rows and wires taps to open
 * ResponderPregunta with the tapped question's id and text. The static instance is cleared in
 * onDestroy only while it still points at this activity.
 */
package com.priberia.betterware.gui.activities.pregunta;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.pregunta.Pregunta;
import com.priberia.betterware.gui.widgets.ProgressDialog;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the questions the server offers (get_questions); the one tapped goes to ResponderPregunta.
 */
public class SeleccionarPregunta extends BaseActivity {

    /** Kept so RegistradaPregunta can close the whole flow. */
    private static SeleccionarPregunta instance;

    private ListView listaPreguntas;
    private ProgressDialog progreso;

    public static SeleccionarPregunta getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccionar_pregunta);
        instance = this;

        listaPreguntas = findViewById(R.id.listaPreguntas);
        // Runs once per creation, so the request is sent again each time the activity is rebuilt.
        cargarPreguntas();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void cargarPreguntas() {
        progreso = ProgressDialog.show(this, "Cargando...", true, false, null);
        BaseClient.getApiService(BaseUrl.WS_PHP).getQuestion(BetterwareApp.getUsuarioToken()).enqueue(new Callback<Pregunta>() {
            @Override
            public void onResponse(Call<Pregunta> call, Response<Pregunta> response) {
                Utils.dismissProgressDialog(progreso);
                Pregunta body = response.body();
                // The list is shown only when there is a body, its rc is non-null and equal to 0,
                // and data is present. Checking rc for null first avoids unboxing a null Integer.
                if (body == null || body.getRc() == null || body.getRc() != 0 || body.getData() == null) {
                    // With no body at all the generic server error is shown. Otherwise the
                    // server's msg is shown.
                    Utils.showTMessage(listaPreguntas, body == null ? getString(R.string.serverError) : body.getMsg(), true, SeleccionarPregunta.this);
                } else {
                    mostrar(body.getData());
                }
            }

            @Override
            public void onFailure(Call<Pregunta> call, Throwable t) {
                Utils.dismissProgressDialog(progreso);
                Utils.showTMessage(listaPreguntas, getString(R.string.connection_error), true, SeleccionarPregunta.this);
            }
        });
    }

    private void mostrar(final List<Pregunta.Dato> preguntas) {
        // The row texts are built in the same order as the questions, so a row position also
        // indexes the questions list.
        List<String> textos = new ArrayList<>();
        for (Pregunta.Dato dato : preguntas) {
            textos.add(dato.getPregunta());
        }
        listaPreguntas.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, textos));
        listaPreguntas.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ResponderPregunta.class);
            // The id and text come from the same entry as the tapped row.
            intent.putExtra(ResponderPregunta.EXTRA_ID_PREGUNTA, preguntas.get(position).getId());
            intent.putExtra(ResponderPregunta.EXTRA_PREGUNTA, preguntas.get(position).getPregunta());
            startActivity(intent);
        });
    }
}
