/*
 * Loads the user's registered notice e-mail when the screen opens, shows it and prefills the input
 * with it. The save button validates the typed address, posts it and, on success, updates the
 * shown text. Both requests share one progress dialog field and report through boxCorreo. A null
 * body, an rc other than 0 and a network failure each get their own message.
 */
package com.priberia.betterware.gui.activities.correo;

import android.os.Bundle;
import android.util.Patterns;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Correo;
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
 * Herramientas tool 8: the e-mail where a temporary key goes when the password is forgotten. Shows
 * the registered one (get_email) and registers a new one (register_email).
 */
public class CorreoAviso extends BaseActivity {

    /**
     * Built once per screen instance; both calls send the user's token.
     */
    private final RestApi api = BaseClient.getApiService(BaseUrl.WS_PHP);

    private TextView txtCorreoActual;
    private TextInputLayout boxCorreo;
    private TextInputEditText inputCorreo;
    /**
     * Holds the current dialog. Each request overwrites it, and its callbacks dismiss it before
     * anything else.
     */
    private ProgressDialog progreso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correo_aviso);

        txtCorreoActual = findViewById(R.id.txtCorreoActual);
        boxCorreo = findViewById(R.id.boxCorreo);
        inputCorreo = findViewById(R.id.inputCorreo);
        findViewById(R.id.btnGuardarCorreo).setOnClickListener(v -> guardarCorreo());

        // Runs after the views are bound, because its callbacks write to txtCorreoActual and
        // inputCorreo.
        cargarCorreo();
    }

    private void cargarCorreo() {
        progreso = ProgressDialog.show(this, "Cargando...", true, false, null);
        api.getEmail(BetterwareApp.getUsuarioToken()).enqueue(new Callback<Correo>() {
            @Override
            public void onResponse(Call<Correo> call, Response<Correo> response) {
                Utils.dismissProgressDialog(progreso);
                Correo correo = response.body();
                // Only rc exactly 0 counts as success. A null body shows the generic server error;
                // a null or non-zero rc shows the server's msg.
                if (correo == null || correo.getRc() == null || correo.getRc() != 0) {
                    Utils.showTMessage(boxCorreo, correo == null ? getString(R.string.serverError) : correo.getMsg(), true, CorreoAviso.this);
                } else {
                    mostrarCorreo(correo.getEmail());
                    // Prefills the current address so the user edits it rather than retyping it.
                    inputCorreo.setText(correo.getEmail());
                }
            }

            @Override
            public void onFailure(Call<Correo> call, Throwable t) {
                Utils.dismissProgressDialog(progreso);
                Utils.showTMessage(boxCorreo, getString(R.string.connection_error), true, CorreoAviso.this);
            }
        });
    }

    private void mostrarCorreo(String correo) {
        // A null, empty or whitespace-only address shows the "no e-mail" text instead of the
        // formatted one.
        if (correo == null || correo.trim().isEmpty()) {
            txtCorreoActual.setText(R.string.correo_aviso_sin_correo);
        } else {
            txtCorreoActual.setText(getString(R.string.correo_aviso_actual, correo));
        }
    }

    /**
     * Sends ask_by_email false: with an e-mail registered here, the login no longer has to ask
     * for one.
     */
    private void guardarCorreo() {
        final String correo = inputCorreo.getText().toString().trim();
        // Clears the error from the previous attempt before validating again.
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
        // The captured final correo lets the success branch show exactly the address that was
        // sent.
        api.postNewEmail(BetterwareApp.getUsuarioToken(), false, correo).enqueue(new Callback<Success>() {
            @Override
            public void onResponse(Call<Success> call, Response<Success> response) {
                Utils.dismissProgressDialog(progreso);
                Success body = response.body();
                if (body == null) {
                    Utils.showTMessage(boxCorreo, getString(R.string.serverError), true, CorreoAviso.this);
                } else if (body.getRc() == null || body.getRc() != 0) {
                    Utils.showTMessage(boxCorreo, body.getMsg(), true, CorreoAviso.this);
                } else {
                    // The shown address changes only here, on rc 0; the error branches leave it as
                    // it was.
                    mostrarCorreo(correo);
                    Utils.showTMessage(boxCorreo, body.getMsg(), false, CorreoAviso.this);
                }
            }

            @Override
            public void onFailure(Call<Success> call, Throwable t) {
                // A network failure leaves both the shown address and the input untouched, so the
                // user can retry.
                Utils.dismissProgressDialog(progreso);
                Utils.showTMessage(boxCorreo, getString(R.string.connection_error), true, CorreoAviso.this);
            }
        });
    }
}
