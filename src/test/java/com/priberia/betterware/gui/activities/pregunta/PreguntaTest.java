/*
 * Follows the secret-question setup from the main screen's Herramientas page through four screens.
 * It then checks that the forgotten-password screen asks the question that was chosen. The file
 * keeps its own esperar and siguiente helpers. siguiente polls for a started Activity and builds
 * it from its Intent, which is how the screens are chained together.
 */
package com.priberia.betterware.gui.activities.pregunta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.MainActivity;
import com.priberia.betterware.gui.activities.contrasena.OlvideContrasena;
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
 * From the Herramientas tab, the secret question is chosen from the server's list and
 * answered; the forgotten-password screen then asks that question.
 */
@RunWith(RobolectricTestRunner.class)
public class PreguntaTest {

    private static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // The condition is checked before the first sleep, then polled up to 200 times at 50 ms,
        // about ten seconds. It ends with a bare assertTrue instead of a message.
        boolean listo = condicion.getAsBoolean();
        for (int i = 0; i < 200 && !listo; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            listo = condicion.getAsBoolean();
        }
        assertTrue(listo);
    }

    private static <T extends Activity> T siguiente(Activity a, Class<T> pantalla) throws InterruptedException {
        // A one-slot array lets the lambda keep the Intent it consumed, since a captured local
        // must be effectively final.
        Intent[] intent = new Intent[1];
        esperar(() -> (intent[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
        // The Intent's text is the failure message, so an unexpected screen names itself.
        assertEquals(intent[0].toString(), pantalla.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(pantalla, intent[0]).setup().get();
    }

    /** Opens the Herramientas tab of the main screen and taps the tool category of that name. */
    private static Intent tocarCategoria(MainActivity main, String nombre) throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4, false);
        // The pager has just been switched to page 4 without animation. The list is taken from the
        // attached CategoriaHerramientasFragment, and the last one found wins if there are
        // several.
        RecyclerView lista = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoriaHerramientasFragment) {
                lista = f.getView().findViewById(R.id.listado);
            }
        }
        // A final copy is made so the lambda can capture it.
        RecyclerView categorias = lista;
        View[] fila = new View[1];
        esperar(() -> {
            // Rows are scanned as laid out, with no forced measure, so the wait lasts until the
            // category row has appeared.
            for (int i = 0; i < categorias.getChildCount(); i++) {
                TextView texto = categorias.getChildAt(i).findViewById(R.id.categHerramientaNombre);
                if (nombre.equals(texto.getText().toString())) {
                    fila[0] = categorias.getChildAt(i);
                }
            }
            return fila[0] != null;
        });
        fila[0].performClick();
        // The Intent is consumed and returned without being built, so the caller can check its
        // class.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void registraLaPreguntaSecretaYLaPideAlRecuperar() throws Exception {
        // The session is set before MainActivity is built.
        Sesion.entrar("D1104");
        // Storage and camera already allowed: the main screen asks for them otherwise.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent abrir = tocarCategoria(main, "Pregunta secreta");
        assertEquals(AvisoPregunta.class.getName(), abrir.getComponent().getClassName());
        AvisoPregunta aviso = Robolectric.buildActivity(AvisoPregunta.class, abrir).setup().get();
        aviso.findViewById(R.id.btnAviso).performClick();
        SeleccionarPregunta seleccionar = siguiente(aviso, SeleccionarPregunta.class);

        ListView lista = seleccionar.findViewById(R.id.listaPreguntas);
        // The list counts as ready once all five questions have arrived.
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 5);
        assertEquals("¿Cuál es tu platillo favorito?", lista.getAdapter().getItem(4));
        // The item listener is fired for position 4 with id 4, with no row view passed in.
        lista.performItemClick(null, 4, 4);
        ResponderPregunta responder = siguiente(seleccionar, ResponderPregunta.class);
        assertEquals("¿Cuál es tu platillo favorito?", ((TextView) responder.findViewById(R.id.txtPreguntaElegida)).getText().toString());

        // An empty answer is not sent.
        responder.findViewById(R.id.btnGuardarRespuesta).performClick();
        // The answer box shows the required-field error, and the flow does not move on.
        assertEquals("Este campo es obligatorio", ((TextInputLayout) responder.findViewById(R.id.boxRespuesta)).getError().toString());

        ((TextView) responder.findViewById(R.id.inputRespuesta)).setText("Pozole");
        responder.findViewById(R.id.btnGuardarRespuesta).performClick();
        RegistradaPregunta registrada = siguiente(responder, RegistradaPregunta.class);
        registrada.findViewById(R.id.btnAviso).performClick();
        // The final button closes all four screens of the flow.
        assertTrue(aviso.isFinishing() && seleccionar.isFinishing() && responder.isFinishing() && registrada.isFinishing());

        // The screen is built without an Intent, so it is reached as if from outside the session.
        OlvideContrasena olvide = Robolectric.buildActivity(OlvideContrasena.class).setup().get();
        ((TextView) olvide.findViewById(R.id.inputUsuario)).setText("D1104");
        olvide.findViewById(R.id.btnOptPregunta).performClick();
        // The question is fetched for the typed user, so the test waits until the answer layout
        // appears.
        esperar(() -> olvide.findViewById(R.id.layoutRespuesta).getVisibility() == View.VISIBLE);
        assertEquals("¿Cuál es tu platillo favorito?", ((TextView) olvide.findViewById(R.id.txtPreguntaSecreta)).getText().toString());
    }
}
