package com.priberia.betterware.gui.activities.contrasena;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.priberia.betterware.R;

/**
 * End of the e-mail recovery: the password changed. Its button closes the flow back to the login
 * screen (OptCorreoSuccessClickListener).
 */
public class OptCorreoSuccess extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviso_mensaje);

        ((TextView) findViewById(R.id.txtTituloAviso)).setText(R.string.opt_correo_success_titulo);
        ((TextView) findViewById(R.id.txtMensajeAviso)).setText(R.string.opt_correo_success_mensaje);
        Button boton = findViewById(R.id.btnAviso);
        boton.setText(R.string.cuenta_aceptar);
        boton.setOnClickListener(new OptCorreoSuccessClickListener(this));
    }
}
