package com.priberia.betterware.gui.activities.pregunta;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;

/**
 * Last screen of the secret-question set-up: the question is registered. Its button closes the
 * whole flow (RegistradaCloseListener).
 */
public class RegistradaPregunta extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviso_mensaje);
        // Going back would reopen the answer form of a question already saved.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ((TextView) findViewById(R.id.txtTituloAviso)).setText(R.string.pregunta_registrada_titulo);
        ((TextView) findViewById(R.id.txtMensajeAviso)).setText(R.string.pregunta_registrada_mensaje);
        Button cerrar = findViewById(R.id.btnAviso);
        cerrar.setText(R.string.cuenta_cerrar);
        cerrar.setOnClickListener(new RegistradaCloseListener(this));
    }
}
