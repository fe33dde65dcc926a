package com.priberia.betterware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.Servidor;

/**
 * The app's start, for the README (not one of the tests: run it by name, mvn -B test
 * -Dtest=Arranque): starts the servers' stand-in, opens the manifest's launcher activity with the
 * app's Application under Robolectric, and prints the texts of the views on screen, one a line
 * (an empty field shows its hint in brackets).
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    @SuppressWarnings("unchecked")
    public void arrancar() throws Exception {
        Servidor.iniciar();
        Context app = RuntimeEnvironment.getApplication();
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(lanzador.getComponent().getClassName());
        Activity pantalla = Robolectric.buildActivity(clase, lanzador).setup().get();
        ShadowLooper.idleMainLooper();

        StringBuilder texto = new StringBuilder();
        texto.append("== ").append(app.getClass().getSimpleName()).append(" / ")
                .append(clase.getSimpleName()).append('\n');
        textos(pantalla.getWindow().getDecorView(), texto);
        System.out.print(texto);
    }

    private static void textos(View vista, StringBuilder texto) {
        if (!vista.isShown()) {
            return;
        }
        if (vista instanceof EditText && ((EditText) vista).getText().length() == 0) {
            CharSequence pista = ((EditText) vista).getHint();
            texto.append("[").append(pista == null ? "" : pista).append("]\n");
        } else if (vista instanceof TextView) {
            CharSequence contenido = ((TextView) vista).getText();
            if (contenido.length() > 0) {
                texto.append(contenido).append('\n');
            }
        }
        if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                textos(grupo.getChildAt(i), texto);
            }
        }
    }
}
