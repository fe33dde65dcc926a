package com.priberia.betterware.gui.activities.contrasena;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Usuario;
import com.priberia.betterware.dto.login.restClassLogin;
import com.priberia.betterware.gui.activities.MainActivity;
import com.priberia.betterware.gui.widgets.ProgressDialog;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.utilities.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Confirms a password change. Its button (AvisoCambiarContrasenaClickListener) signs in again
 * when the screen got the new password in the "password" extra, or else goes back to the main
 * screen.
 */
public class AvisoCambiarContrasena extends BaseActivity {

    private Button boton;
    private ProgressDialog progreso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviso_mensaje);
        // The form behind this screen is already closed: there is nothing to go up to.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ((TextView) findViewById(R.id.txtTituloAviso)).setText(R.string.aviso_cambiar_contrasena_titulo);
        ((TextView) findViewById(R.id.txtMensajeAviso)).setText(R.string.aviso_cambiar_contrasena_mensaje);
        boton = findViewById(R.id.btnAviso);
        boton.setText(R.string.continuar);
        boton.setOnClickListener(new AvisoCambiarContrasenaClickListener(this));
    }

    /**
     * Logs the signed-in clave in with the new password (the "password" extra) and stores the new
     * session, then opens the main screen. A refused login stays here with the server's message.
     */
    void generateLogin() {
        String password = getIntent().getStringExtra("password");
        progreso = ProgressDialog.show(this, "Iniciando sesión...", true, false, null);
        BaseClient.getApiService(BaseUrl.WS_PHP).getLogin(BetterwareApp.getUsuarioClave(), password).enqueue(new Callback<restClassLogin>() {
            @Override
            public void onResponse(Call<restClassLogin> call, Response<restClassLogin> response) {
                Utils.dismissProgressDialog(progreso);
                restClassLogin login = response.body();
                if (login == null) {
                    Utils.showTMessage(boton, getString(R.string.serverError), true, AvisoCambiarContrasena.this);
                } else if (login.getRc() == null || login.getRc() != 0) {
                    Utils.showTMessage(boton, login.getMsg(), true, AvisoCambiarContrasena.this);
                } else {
                    BetterwareApp.setUsuario(new Usuario(login.getData()));
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<restClassLogin> call, Throwable t) {
                Utils.dismissProgressDialog(progreso);
                Utils.showTMessage(boton, getString(R.string.connection_error), true, AvisoCambiarContrasena.this);
            }
        });
    }
}
