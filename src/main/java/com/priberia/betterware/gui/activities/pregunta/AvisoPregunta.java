package com.priberia.betterware.gui.activities.pregunta;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;

/**
 * Herramientas tool 9, first screen of the secret-question set-up: tells what the question is
 * for. "Continuar" opens SeleccionarPregunta; "Ahora no" leaves as back does (AvisoBackListener).
 */
public class AvisoPregunta extends BaseActivity {

    /** Kept so RegistradaPregunta can close the whole flow. */
    private static AvisoPregunta instance;

    public static AvisoPregunta getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviso_mensaje);
        instance = this;

        ((TextView) findViewById(R.id.txtTituloAviso)).setText(R.string.pregunta_aviso_titulo);
        ((TextView) findViewById(R.id.txtMensajeAviso)).setText(R.string.pregunta_aviso_mensaje);
        Button continuar = findViewById(R.id.btnAviso);
        continuar.setText(R.string.continuar);
        continuar.setOnClickListener(v -> startActivity(new Intent(this, SeleccionarPregunta.class)));
        Button ahoraNo = findViewById(R.id.btnAvisoSecundario);
        ahoraNo.setText(R.string.pregunta_aviso_ahora_no);
        ahoraNo.setVisibility(Button.VISIBLE);
        ahoraNo.setOnClickListener(new AvisoBackListener(this));
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
