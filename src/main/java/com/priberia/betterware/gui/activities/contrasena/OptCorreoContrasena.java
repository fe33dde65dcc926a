/*
 * Recovers a password through e-mail in two requests on one screen. A well-formed address asks the
 * server for a temporary key, and on rc 0 the key section appears with the server's message. The
 * key and a new password that passes OlvideContrasena.validarContrasenas then go to the server,
 * and rc 0 opens OptCorreoSuccess. Both callbacks go through respuestaValida, which dismisses the
 * progress dialog and sends refusals to OptCorreoError, so onResponse never dismisses the dialog
 * itself.
 */
package com.priberia.betterware.gui.activities.contrasena;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Success;
import com.priberia.betterware.gui.widgets.ProgressDialog;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.RestApi;
import com.priberia.betterware.utilities.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forgotten password by e-mail: the registered e-mail gets a temporary key (send_tmp_key), and the
 * key with the new password (validate_tmp_key) changes it. A refusal opens OptCorreoError, whose
 * button comes back here to try again; success opens OptCorreoSuccess.
 */
public class OptCorreoContrasena extends AppCompatActivity {

    /** Kept so OptCorreoSuccess can close the whole flow. */
    private static OptCorreoContrasena instance;

    /**
     * One service on the PHP base URL serves both requests.
     */
    private final RestApi api = BaseClient.getApiService(BaseUrl.WS_PHP);

    private TextInputLayout boxCorreo;
    private TextInputEditText inputCorreo;
    private LinearLayout layoutClave;
    private TextInputLayout boxClaveTemporal;
    private TextInputEditText inputClaveTemporal;
    private TextInputLayout boxNuevaContrasena;
    private TextInputEditText inputNuevaContrasena;
    private TextInputLayout boxConfirmarContrasena;
    private TextInputEditText inputConfirmarContrasena;

    private ProgressDialog progreso;

    /**
     * Null while no instance of this screen is alive.
     */
    public static OptCorreoContrasena getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opt_correo_contrasena);
        // Stored so getInstance can reach this screen from the others of the flow.
        instance = this;

        boxCorreo = findViewById(R.id.boxCorreo);
        inputCorreo = findViewById(R.id.inputCorreo);
        layoutClave = findViewById(R.id.layoutClave);
        boxClaveTemporal = findViewById(R.id.boxClaveTemporal);
        inputClaveTemporal = findViewById(R.id.inputClaveTemporal);
        boxNuevaContrasena = findViewById(R.id.boxNuevaContrasena);
        inputNuevaContrasena = findViewById(R.id.inputNuevaContrasena);
        boxConfirmarContrasena = findViewById(R.id.boxConfirmarContrasena);
        inputConfirmarContrasena = findViewById(R.id.inputConfirmarContrasena);

        findViewById(R.id.btnEnviarClave).setOnClickListener(v -> enviarClave());
        findViewById(R.id.btnCambiarContrasena).setOnClickListener(v -> cambiarContrasena());
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it is still this instance, so a screen created since
        // keeps its own.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void enviarClave() {
        String correo = inputCorreo.getText().toString().trim();
        boxCorreo.setErrorEnabled(false);
        if (correo.isEmpty()) {
            boxCorreo.setError(getString(R.string.cuenta_campo_obligatorio));
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(correo).matches()) {
            boxCorreo.setError(getString(R.string.cuenta_correo_invalido));
            return;
        }
        progreso = ProgressDialog.show(this, "Enviando...", true, false, null);
        api.postKeyEmail(correo).enqueue(new Callback<Success>() {
            @Override
            public void onResponse(Call<Success> call, Response<Success> response) {
                // respuestaValida has already dismissed the dialog and handled every case but rc
                // 0.
                if (respuestaValida(response)) {
                    // The key step shows below; a second send mails a new key.
                    layoutClave.setVisibility(View.VISIBLE);
                    // The server's own text is shown under the key section that has just appeared.
                    Utils.showTMessage(layoutClave, response.body().getMsg(), false, OptCorreoContrasena.this);
                }
            }

            @Override
            public void onFailure(Call<Success> call, Throwable t) {
                Utils.dismissProgressDialog(progreso);
                errorConexion();
            }
        });
    }

    private void cambiarContrasena() {
        // The key is trimmed, but the new password below is sent exactly as typed.
        String clave = inputClaveTemporal.getText().toString().trim();
        boxClaveTemporal.setErrorEnabled(false);
        if (clave.isEmpty()) {
            boxClaveTemporal.setError(getString(R.string.cuenta_campo_obligatorio));
            return;
        }
        // Uses the same password rules as the question route; its error is already on the field.
        if (!OlvideContrasena.validarContrasenas(boxNuevaContrasena, inputNuevaContrasena, boxConfirmarContrasena, inputConfirmarContrasena)) {
            return;
        }
        progreso = ProgressDialog.show(this, "Enviando...", true, false, null);
        api.postValidateKeyPassword(clave, inputNuevaContrasena.getText().toString()).enqueue(new Callback<Success>() {
            @Override
            public void onResponse(Call<Success> call, Response<Success> response) {
                if (respuestaValida(response)) {
                    // This screen is not finished here; it stays underneath OptCorreoSuccess.
                    startActivity(new Intent(OptCorreoContrasena.this, OptCorreoSuccess.class));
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
     * True for rc 0. Any other rc opens OptCorreoError with the server's message; no answer shows
     * the connection error.
     */
    private boolean respuestaValida(Response<Success> response) {
        // Runs before any check, so the dialog goes away whatever the answer is.
        Utils.dismissProgressDialog(progreso);
        Success body = response.body();
        if (body == null) {
            errorConexion();
            return false;
        }
        // A missing rc counts as a refusal, just like any rc other than 0.
        if (body.getRc() == null || body.getRc() != 0) {
            Intent intent = new Intent(this, OptCorreoError.class);
            intent.putExtra(OlvideContrasena.EXTRA_MENSAJE, body.getMsg());
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * The message is anchored to the e-mail field, even when the key step failed.
     */
    private void errorConexion() {
        Utils.showTMessage(boxCorreo, getString(R.string.connection_error), true, this);
    }
}
