/*
 * Robolectric tests for the survey flow. abrirEncuesta hosts NotificacionesFragment, waits for its
 * four rows, clicks the second and replays the resulting Intent into DetalleNotificacionActivity.
 * It then runs the pending BackendService requests so the questions load. Robolectric only records
 * startService calls, so atenderPeticiones creates BackendService for each recorded Intent.
 * Results are checked by the toast text, by whether the activity is finishing, and by the answers
 * read back through backend.Herramientas for the clave and survey 7.
 */
package com.priberia.betterware.gui.fragments.notificaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.DetalleNotificacionActivity;
import com.priberia.betterware.network.BackendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Herramientas;

/**
 * A notification with a survey opens it in MarketingFragment; the answers of a performance survey
 * go with a star rating, and without one nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingTest {

    @Test
    public void laEncuestaSeEnviaConSusRespuestasYSuCalificacion() throws Exception {
        DetalleNotificacionActivity detalle = abrirEncuesta("D1903");
        // The star row is shown for this performance survey. The second test relies on it being
        // present and left untouched.
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.desempenio_content).getVisibility());
        RecyclerView preguntas = detalle.findViewById(R.id.recycler_preguntas);
        // One option is picked per question. The expected map below pairs question 71 with answer
        // 711 and question 72 with answer 722.
        respuesta(preguntas, 0, 0).performClick();
        respuesta(preguntas, 1, 1).performClick();
        // Four stars are chosen, and the same 4 must come back as calificacion.
        detalle.findViewById(R.id.star_4).performClick();
        detalle.findViewById(R.id.btn_send_survey).performClick();
        // Sending starts a BackendService request that only runs when it is drained here; without
        // this step the activity never finishes and esperar fails.
        atenderPeticiones();

        esperar(detalle::isFinishing);
        assertEquals("¡Gracias! Guardamos tus respuestas.", ShadowToast.getTextOfLatestToast());
        Map<String, Object> enviadas = Herramientas.respuestas("D1903", "7");
        // Each question id maps to a list of answer ids, so one question can carry more than one
        // answer.
        assertEquals(Map.of("71", List.of(711), "72", List.of(722)), enviadas.get("respuestas"));
        assertEquals(4, enviadas.get("calificacion"));
    }

    @Test
    public void sinEstrellasLaEncuestaDeDesempenoNoSeEnvia() throws Exception {
        DetalleNotificacionActivity detalle = abrirEncuesta("D1904");
        RecyclerView preguntas = detalle.findViewById(R.id.recycler_preguntas);
        // Both questions are answered but no star is touched, so the refusal can come only from
        // the missing rating.
        respuesta(preguntas, 0, 1).performClick();
        respuesta(preguntas, 1, 0).performClick();
        detalle.findViewById(R.id.btn_send_survey).performClick();

        assertEquals(detalle.getString(R.string.toast_fill_the_survey), ShadowToast.getTextOfLatestToast());
        // No service Intent was recorded, so no request was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(detalle.isFinishing());
    }

    /** From the Notificaciones tab, the notification that carries survey 7, with its questions loaded. */
    private static DetalleNotificacionActivity abrirEncuesta(String clave) throws Exception {
        Sesion.entrar(clave);
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NotificacionesFragment bandeja = new NotificacionesFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bandeja).commitNow();
        RecyclerView lista = bandeja.requireView().findViewById(R.id.listado);
        // Waiting for exactly 4 rows, not just for any rows, keeps index 1 pointing at the same
        // notification.
        esperar(() -> lista.getAdapter().getItemCount() == 4);
        fila(lista, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        DetalleNotificacionActivity detalle = Robolectric.buildActivity(DetalleNotificacionActivity.class, intent).setup().get();
        // The detail asks for the survey's questions through BackendService, and running that
        // request here is what lets the adapter get set.
        atenderPeticiones();
        RecyclerView preguntas = detalle.findViewById(R.id.recycler_preguntas);
        // The adapter is assigned only when the questions arrive, so a non-null adapter marks the
        // load as done.
        esperar(() -> preguntas.getAdapter() != null);
        return detalle;
    }

    /** The radio button or check box of answer i of question n. */
    private static View respuesta(RecyclerView preguntas, int n, int i) {
        // check_container holds one child per option. Each child has either a radio_resp or a
        // check_resp, so the radio is tried first.
        View opcion = ((ViewGroup) fila(preguntas, n).findViewById(R.id.check_container)).getChildAt(i);
        View radio = opcion.findViewById(R.id.radio_resp);
        return radio != null ? radio : opcion.findViewById(R.id.check_resp);
    }

    /** Runs the BackendService requests the screen started, as the system would. */
    private static void atenderPeticiones() {
        Intent intent;
        // Each getNextStartedService call consumes one recorded Intent, so every pending request
        // runs once and the loop stops on null.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // startCommand(0, 1) passes flags 0 and startId 1, which delivers the Intent as
            // onStartCommand would.
            Robolectric.buildService(BackendService.class, intent).create().startCommand(0, 1);
        }
    }

    private static View fila(RecyclerView lista, int posicion) {
        // The fixed 480x4000 layout binds the rows and questions before their holders are looked
        // up.
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 4000);
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    /** Lets the answers reach the main thread until the condition holds (10 s at most). */
    private static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // Each of the 200 rounds idles the main looper before sleeping 50 ms.
        for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("la pantalla no llegó al estado esperado", condicion.getAsBoolean());
    }
}
