/*
 * Robolectric test of the recovery e-mail screen reached from the main screen's tools tab.
 * tocarCategoria moves the pager to the tools page, finds the category list inside its fragment,
 * waits for a row with the given name and taps it. The test then builds CorreoAviso from the
 * Intent that tap started. It checks the address shown after the server answers, the
 * required-field error, the save, and that a fresh screen reads back the saved address. esperar
 * idles the main looper so answers delivered there reach the views.
 */
package com.priberia.betterware.gui.activities.correo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.MainActivity;
import com.priberia.betterware.gui.fragments.CategoriaHerramientasFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * From the Herramientas tab, the e-mail for password recovery is shown, an empty one is
 * refused, and the one registered is what the screen reads back next time.
 */
@RunWith(RobolectricTestRunner.class)
public class CorreoAvisoTest {

    private static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // Checks first, then up to 200 rounds of 50 ms sleep and a main-looper idle, about 10 s,
        // before failing.
        boolean listo = condicion.getAsBoolean();
        for (int i = 0; i < 200 && !listo; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            listo = condicion.getAsBoolean();
        }
        assertTrue(listo);
    }

    /** Opens the Herramientas tab of the main screen and taps the tool category of that name. */
    private static Intent tocarCategoria(MainActivity main, String nombre) throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4, false);
        // The list is taken from the last CategoriaHerramientasFragment the manager holds; if
        // there is none it stays null and the wait throws.
        RecyclerView lista = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoriaHerramientasFragment) {
                lista = f.getView().findViewById(R.id.listado);
            }
        }
        // Copied to an effectively final local so the lambda can use it.
        RecyclerView categorias = lista;
        View[] fila = new View[1];
        // Rows come from a server answer, so the visible children are scanned again each round
        // until one shows exactly that name.
        esperar(() -> {
            for (int i = 0; i < categorias.getChildCount(); i++) {
                TextView texto = categorias.getChildAt(i).findViewById(R.id.categHerramientaNombre);
                if (nombre.equals(texto.getText().toString())) {
                    fila[0] = categorias.getChildAt(i);
                }
            }
            return fila[0] != null;
        });
        fila[0].performClick();
        // The recorded Intent is popped and returned for the caller to check and build.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    private static String correoMostrado(CorreoAviso a) {
        return ((TextView) a.findViewById(R.id.txtCorreoActual)).getText().toString();
    }

    @Test
    public void registraElCorreoYLoLeeDeNuevo() throws Exception {
        Sesion.entrar("D1104");
        // Storage and camera already allowed: the main screen asks for them otherwise.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent abrir = tocarCategoria(main, "Correo de recuperación");
        assertEquals(CorreoAviso.class.getName(), abrir.getComponent().getClassName());
        CorreoAviso aviso = Robolectric.buildActivity(CorreoAviso.class, abrir).setup().get();
        // The screen shows the current address once it has read it from the server.
        esperar(() -> correoMostrado(aviso).equals("Correo registrado: claudia.morales@example.com"));

        TextView input = aviso.findViewById(R.id.inputCorreo);
        input.setText("");
        // An empty field sets the required error on boxCorreo and nothing is saved.
        aviso.findViewById(R.id.btnGuardarCorreo).performClick();
        assertEquals("Este campo es obligatorio", ((TextInputLayout) aviso.findViewById(R.id.boxCorreo)).getError().toString());

        input.setText("claudia.nueva@example.com");
        aviso.findViewById(R.id.btnGuardarCorreo).performClick();
        // The shown address changes only after the server accepted the new one.
        esperar(() -> correoMostrado(aviso).equals("Correo registrado: claudia.nueva@example.com"));

        // A new CorreoAviso with no Intent has to read the address from the server, so this proves
        // it was stored and not only displayed.
        CorreoAviso otraVez = Robolectric.buildActivity(CorreoAviso.class).setup().get();
        esperar(() -> correoMostrado(otraVez).equals("Correo registrado: claudia.nueva@example.com"));
    }
}
