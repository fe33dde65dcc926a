/*
 * Recovers a forgotten password through a secret question, or hands the user to the e-mail route
 * in OptCorreoContrasena. Three requests run on this one screen: the typed clave fetches a
 * question, the answer is checked against that question's id, and a new password is posted for the
 * clave. Each step's section is shown only when the step before it returns rc 0, and usuario and
 * pregunta carry what the later steps need. Refusals of the first two steps open their own error
 * screens with the server's message, a refused reset shows it inline, and no answer at all shows
 * the connection error.
 */
package com.priberia.betterware.gui.activities.contrasena;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Success;
import com.priberia.betterware.dto.pregunta.Pregunta;
import com.priberia.betterware.gui.widgets.ProgressDialog;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.RestApi;
import com.priberia.betterware.utilities.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Start of the forgotten-password flow, opened from the login screen before there is a session.
 * The e-mail option goes on in OptCorreoContrasena. The secret-question option runs here in three
 * steps: the user's clave brings their question, a right answer unlocks the new password.
 */
public class OlvideContrasena extends AppCompatActivity {

    /** Extra of the error screens of this package: the server's message. */
    static final String EXTRA_MENSAJE = "mensaje";

    /** Kept so OptCorreoSuccess can close the whole flow. */
    private static OlvideContrasena instance;

    /**
     * One Retrofit service on the PHP base URL serves all three steps of this screen.
     */
    private final RestApi api = BaseClient.getApiService(BaseUrl.WS_PHP);

    private TextInputLayout boxUsuario;
    private TextInputEditText inputUsuario;
    private LinearLayout layoutRespuesta;
    private TextView txtPreguntaSecreta;
    private TextInputLayout boxRespuesta;
    private TextInputEditText inputRespuesta;
    private LinearLayout layoutNuevaContrasena;
    private TextInputLayout boxNuevaContrasena;
    private TextInputEditText inputNuevaContrasena;
    private TextInputLayout boxConfirmarContrasena;
    private TextInputEditText inputConfirmarContrasena;

    /**
     * Holds the dialog of the request in flight, so the callback can dismiss it.
     */
    private ProgressDialog progreso;
    /** Clave whose question is on screen; the answer and the new password go to it. */
    private String usuario;
    /**
     * The question found by the last successful search; its id is sent with the answer.
     */
    private Pregunta.Dato pregunta;

    /**
     * Null while no instance of this screen is alive.
     */
    public static OlvideContrasena getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olvide_contrasena);
        // The instance is stored here and read by other screens through getInstance.
        instance = this;

        boxUsuario = findViewById(R.id.boxUsuario);
        inputUsuario = findViewById(R.id.inputUsuario);
        layoutRespuesta = findViewById(R.id.layoutRespuesta);
        txtPreguntaSecreta = findViewById(R.id.txtPreguntaSecreta);
        boxRespuesta = findViewById(R.id.boxRespuesta);
        inputRespuesta = findViewById(R.id.inputRespuesta);
        layoutNuevaContrasena = findViewById(R.id.layoutNuevaContrasena);
        boxNuevaContrasena = findViewById(R.id.boxNuevaContrasena);
        inputNuevaContrasena = findViewById(R.id.inputNuevaContrasena);
        boxConfirmarContrasena = findViewById(R.id.boxConfirmarContrasena);
        inputConfirmarContrasena = findViewById(R.id.inputConfirmarContrasena);

        // The e-mail route opens over this screen, which stays underneath it in the back stack.
        findViewById(R.id.btnOptCorreo).setOnClickListener(v -> startActivity(new Intent(this, OptCorreoContrasena.class)));
        findViewById(R.id.btnOptPregunta).setOnClickListener(v -> pedirPregunta());
        findViewById(R.id.btnValidarRespuesta).setOnClickListener(v -> validarRespuesta());
        findViewById(R.id.btnCambiarContrasena).setOnClickListener(v -> restablecer());
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the reference, for example when the screen is
        // recreated; only its own entry is cleared, so the newer one stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * The question URLs carry the clave as their last segment, e.g.
     * ".../betterapp/ws/get_question_password/D1001".
     */
    private static String url(String servicio, String clave) {
        // All three steps build their address this way: get_question_password, validate_answer and
        // reset_password each take the clave as the final segment.
        return BaseUrl.WS_PHP + "betterapp/ws/" + servicio + "/" + clave;
    }

    private void pedirPregunta() {
        String clave = inputUsuario.getText().toString().trim();
        // Removes an earlier error, so a corrected field no longer shows it.
        boxUsuario.setErrorEnabled(false);
        if (clave.isEmpty()) {
            boxUsuario.setError(getString(R.string.cuenta_campo_obligatorio));
            return;
        }
        // A new search starts over: the earlier question and password steps are hidden.
        layoutRespuesta.setVisibility(View.GONE);
        layoutNuevaContrasena.setVisibility(View.GONE);
        // The dialog is dismissed first thing in both callbacks, so every outcome removes it.
        progreso = ProgressDialog.show(this, "Cargando...", true, false, null);
        api.getQuestionPassword(url("get_question_password", clave)).enqueue(new Callback<Pregunta>() {
            @Override
            public void onResponse(Call<Pregunta> call, Response<Pregunta> response) {
                Utils.dismissProgressDialog(progreso);
                Pregunta body = response.body();
                // Retrofit gives a null body when the HTTP status is not a success or the reply
                // can't be read; that case is treated as a connection problem.
                if (body == null) {
                    errorConexion();
                } else if (body.getRc() == null || body.getRc() != 0 || body.getData() == null || body.getData().isEmpty()) {
                    abrirError(OptPreguntaError.class, body.getMsg());
                } else {
                    // Stored only on success, so the later steps use the clave whose question is
                    // on screen, even if the field has been edited since.
                    usuario = clave;
                    // Only the first question in the list is used.
                    pregunta = body.getData().get(0);
                    txtPreguntaSecreta.setText(pregunta.getPregunta());
                    // Clears any answer typed for an earlier question.
                    inputRespuesta.setText("");
                    layoutRespuesta.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Pregunta> call, Throwable t) {
                Utils.dismissProgressDialog(progreso);
                errorConexion();
            }
        });
    }

    private void validarRespuesta() {
        String respuesta = inputRespuesta.getText().toString().trim();
        boxRespuesta.setErrorEnabled(false);
        if (respuesta.isEmpty()) {
            boxRespuesta.setError(getString(R.string.cuenta_campo_obligatorio));
            return;
        }
        progreso = ProgressDialog.show(this, "Validando...", true, false, null);
        // Sends the answer with the id of the question on screen, at the address of the clave
        // stored when that question arrived.
        api.postValidateAnswer(url("validate_answer", usuario), pregunta.getId(), respuesta).enqueue(new Callback<Success>() {
            @Override
            public void onResponse(Call<Success> call, Response<Success> response) {
                Utils.dismissProgressDialog(progreso);
                Success body = response.body();
                if (body == null) {
                    errorConexion();
                } else if (body.getRc() == null || body.getRc() != 0) {
                    // The error screen opens on top; when it closes, the answer step is still here
                    // and can be retried.
                    abrirError(OptPreguntaResponderError.class, body.getMsg());
                } else {
                    // After a correct answer the answer step is hidden and the password step
                    // appears.
                    layoutRespuesta.setVisibility(View.GONE);
                    layoutNuevaContrasena.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Success> call, Throwable t) {
                Utils.dismissProgressDialog(progreso);
                errorConexion();
            }
        });
    }

    private void restablecer() {
        // Stops here with the error already shown on its field.
        if (!validarContrasenas(boxNuevaContrasena, inputNuevaContrasena, boxConfirmarContrasena, inputConfirmarContrasena)) {
            return;
        }
        progreso = ProgressDialog.show(this, "Enviando...", true, false, null);
        // The new password is sent exactly as typed, with no trim, unlike the clave and the
        // answer, so spaces count as characters.
        api.postResetPassword(url("reset_password", usuario), inputNuevaContrasena.getText().toString()).enqueue(new Callback<Success>() {
            @Override
            public void onResponse(Call<Success> call, Response<Success> response) {
                Utils.dismissProgressDialog(progreso);
                Success body = response.body();
                if (body == null) {
                    errorConexion();
                } else if (body.getRc() == null || body.getRc() != 0) {
                    // A refusal is shown inline and the password step stays open for another try.
                    Utils.showTMessage(layoutNuevaContrasena, body.getMsg(), true, OlvideContrasena.this);
                } else {
                    // Back to the login screen once the user has read it.
                    new AlertDialog.Builder(OlvideContrasena.this)
                            .setMessage(R.string.olvide_exito)
                            .setCancelable(false)
                            .setPositiveButton(R.string.cuenta_aceptar, (dialog, which) -> finish())
                            .show();
                }
            }

            @Override
            public void onFailure(Call<Success> call, Throwable t) {
                Utils.dismissProgressDialog(progreso);
                errorConexion();
            }
        });
    }

    /**
     * Rules of a new password in the recovery screens: required, at least 8 characters and the
     * same in both fields. Shows the first failure on its field.
     */
    static boolean validarContrasenas(TextInputLayout boxNueva, TextInputEditText inputNueva,
                                      TextInputLayout boxConfirmar, TextInputEditText inputConfirmar) {
        // Both fields are read untrimmed, so "abcd1234 " and "abcd1234" differ and fail the match.
        String nueva = inputNueva.getText().toString();
        String confirmar = inputConfirmar.getText().toString();
        // Both errors are cleared first, so a field that has been fixed loses its old message.
        boxNueva.setErrorEnabled(false);
        boxConfirmar.setErrorEnabled(false);
        // The checks run in order (empty, too short, different) and only the first failure is
        // shown. For example "abc1234" has 7 characters and fails the length check, while
        // "abc12345" passes it.
        if (nueva.isEmpty()) {
            // Each string is taken from the field's own context, so this static method serves both
            // recovery screens.
            boxNueva.setError(boxNueva.getContext().getString(R.string.cuenta_campo_obligatorio));
        } else if (nueva.length() < 8) {
            boxNueva.setError(boxNueva.getContext().getString(R.string.cuenta_password_corta));
        } else if (!nueva.equals(confirmar)) {
            boxConfirmar.setError(boxConfirmar.getContext().getString(R.string.cuenta_password_no_coincide));
        } else {
            return true;
        }
        return false;
    }

    /**
     * The error screen goes on top and this screen is not finished; the message travels in
     * EXTRA_MENSAJE.
     */
    private void abrirError(Class<?> pantalla, String mensaje) {
        Intent intent = new Intent(this, pantalla);
        intent.putExtra(EXTRA_MENSAJE, mensaje);
        startActivity(intent);
    }

    private void errorConexion() {
        // The message is anchored to the clave field whichever step failed.
        Utils.showTMessage(boxUsuario, getString(R.string.connection_error), true, this);
    }
}
