/*
 * Collects a free-text answer for the question passed in through the two extras and registers it
 * with the user's token. guardar validates the text, builds the JSON body, shows a progress dialog
 * and enqueues the call. Both callbacks dismiss that dialog before anything else. On rc 0 it opens
 * RegistradaPregunta and leaves this screen open underneath. The static instance is cleared in
 * onDestroy only while it still points at this activity, so destroying an older one cannot wipe a
 * newer one.
 */
package com.priberia.betterware.gui.activities.pregunta;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.widgets.ProgressDialog;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.utilities.Utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the answer to the question chosen in SeleccionarPregunta and registers both
 * (register_questions, JSON {"question_id", "answer"}); then RegistradaPregunta.
 */
public class ResponderPregunta extends BaseActivity {

    /**
     * Written by SeleccionarPregunta. The id is read back with getIntExtra, and the text is shown
     * as the question.
     */
    static final String EXTRA_ID_PREGUNTA = "id_pregunta";
    static final String EXTRA_PREGUNTA = "pregunta";

    /** Kept so RegistradaPregunta can close the whole flow. */
    private static ResponderPregunta instance;

    private TextInputLayout boxRespuesta;
    private TextInputEditText inputRespuesta;
    private ProgressDialog progreso;

    public static ResponderPregunta getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_responder_pregunta);
        instance = this;

        ((TextView) findViewById(R.id.txtPreguntaElegida)).setText(getIntent().getStringExtra(EXTRA_PREGUNTA));
        boxRespuesta = findViewById(R.id.boxRespuesta);
        inputRespuesta = findViewById(R.id.inputRespuesta);
        findViewById(R.id.btnGuardarRespuesta).setOnClickListener(v -> guardar());
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void guardar() {
        // Trimmed, so an answer made only of spaces counts as empty.
        String respuesta = inputRespuesta.getText().toString().trim();
        // Clears the error from an earlier try before checking again.
        boxRespuesta.setErrorEnabled(false);
        if (respuesta.isEmpty()) {
            boxRespuesta.setError(getString(R.string.cuenta_campo_obligatorio));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // Defaults to 0 when the extra is absent.
            json.put("question_id", getIntent().getIntExtra(EXTRA_ID_PREGUNTA, 0));
            json.put("answer", respuesta);
        } catch (JSONException e) {
            // Only thrown for a null key or a non-finite number, which these are not.
            throw new IllegalStateException(e);
        }
        RequestBody cuerpo = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        progreso = ProgressDialog.show(this, "Enviando...", true, false, null);
        BaseClient.getApiService(BaseUrl.WS_PHP).postAnswerQuestion(BetterwareApp.getUsuarioToken(), cuerpo).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgressDialog(progreso);
                // The raw body is read (and closed) here: {"rc", "msg"}.
                JSONObject resultado = null;
                // Reads the whole body as a string. Try-with-resources closes it even when parsing
                // fails.
                try (ResponseBody body = response.body()) {
                    if (body != null) {
                        resultado = new JSONObject(body.string());
                    }
                } catch (IOException | JSONException e) {
                    resultado = null;
                }
                // A missing, unreadable or non-JSON body counts as a server error.
                if (resultado == null) {
                    Utils.showTMessage(boxRespuesta, getString(R.string.serverError), true, ResponderPregunta.this);
                } else if (resultado.optInt("rc", -1) != 0) {
                    Utils.showTMessage(boxRespuesta, resultado.optString("msg"), true, ResponderPregunta.this);
                } else {
                    // Only {"rc":0,...} reaches here.
                    startActivity(new Intent(ResponderPregunta.this, RegistradaPregunta.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog(progreso);
                Utils.showTMessage(boxRespuesta, getString(R.string.connection_error), true, ResponderPregunta.this);
            }
        });
    }
}
