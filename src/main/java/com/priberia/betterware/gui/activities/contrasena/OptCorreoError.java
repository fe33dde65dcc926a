package com.priberia.betterware.gui.activities.contrasena;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.priberia.betterware.R;

/**
 * Error screen of the e-mail recovery (unknown e-mail, wrong key), with the server's message
 * (extra OlvideContrasena.EXTRA_MENSAJE). Its button goes back to OptCorreoContrasena to try
 * again.
 */
public class OptCorreoError extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviso_mensaje);

        ((TextView) findViewById(R.id.txtTituloAviso)).setText(R.string.opt_correo_error_titulo);
        ((TextView) findViewById(R.id.txtMensajeAviso)).setText(getIntent().getStringExtra(OlvideContrasena.EXTRA_MENSAJE));
        Button boton = findViewById(R.id.btnAviso);
        boton.setText(R.string.cuenta_intentar_de_nuevo);
        boton.setOnClickListener(new OptCorreoErrorClickListener(this));
    }
}
