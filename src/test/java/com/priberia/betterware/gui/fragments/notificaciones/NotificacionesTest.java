/*
 * Robolectric tests for the notification inbox. abrirPestana hosts NotificacionesFragment and
 * waits for four rows. It keeps main and bandeja in fields so tests can read started activities
 * and call onRefresh. Changes made on screen are checked two ways: in the inbox reloaded through
 * bandeja.onRefresh, and in what backend.Herramientas reports as seen or deleted for the clave.
 * insignia reads the badge count from the latest matching broadcast. deslizarALaIzquierda drives
 * the swipe by calling the list's ItemTouchHelper callback through reflection.
 */
package com.priberia.betterware.gui.fragments.notificaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.dto.GalleryMultimedia;
import com.priberia.betterware.gui.activities.DetalleNotificacionActivity;
import com.priberia.betterware.gui.activities.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Herramientas;
import backend.Servidor;

/**
 * The Notificaciones tab lists the user's notifications newest first and puts the unseen count on
 * the app badge; a notification without a survey opens its detail, which marks it seen; a swipe
 * to the left deletes one for good.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificacionesTest {

    /**
     * Set by abrirPestana; its shadow supplies the Intent started by a row click.
     */
    private AppCompatActivity main;
    /**
     * Kept so a test can call onRefresh and reload the list after a change reaches the server.
     */
    private NotificacionesFragment bandeja;

    @Test
    public void unaNotificacionAbreSuDetalleYDejaDeContarComoNoVista() throws Exception {
        Sesion.entrar("D1901");
        RecyclerView lista = abrirPestana();
        assertEquals(Arrays.asList("Capacitación en línea", "¿Cómo fue tu última entrega?", "Promoción del mes",
                "Nuevo catálogo de temporada"), textos(lista, R.id.tituloNotificacion));
        // Only the notification with a survey offers it; the picture's has no label.
        assertEquals(Arrays.asList("Descarga aquí", "Iniciar encuesta", "", "Descarga aquí"), textos(lista, R.id.notificacionAdjuntoItem));
        // All four notifications are unseen at first, so the badge equals the row count.
        assertEquals(4, insignia());

        // Row 2 is "Promoción del mes", which has a picture and no survey, so it opens the plain
        // detail.
        fila(lista, 2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DetalleNotificacionActivity detalle = Robolectric.buildActivity(DetalleNotificacionActivity.class, intent).setup().get();
        assertEquals("Promoción del mes", ((TextView) detalle.findViewById(R.id.tituloNotificacionDetalle)).getText().toString());
        // The picture opens in the gallery.
        detalle.findViewById(R.id.ivNotificacion).performClick();
        Intent galeria = shadowOf(detalle).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), galeria.getComponent().getClassName());
        // The gallery list comes under the extra key key123, and its first item is the
        // notification's picture.
        ArrayList<GalleryMultimedia> imagenes = galeria.getParcelableArrayListExtra("key123");
        assertEquals(Servidor.url(Servidor.PAGINAS) + "imagenes/promocion-mes.jpg", imagenes.get(0).getMultimediaUrl());

        // Opening the detail records notification 2 as seen asynchronously, so the test waits for
        // that before reloading.
        esperar(() -> Herramientas.notificacionesVistas("D1901").contains(2));
        bandeja.onRefresh();
        // The refresh keeps all four rows; only the badge drops, from 4 to 3.
        esperar(() -> lista.getAdapter().getItemCount() == 4);
        assertEquals(3, insignia());
    }

    @Test
    public void unaNotificacionDeslizadaYaNoVuelveAParecer() throws Exception {
        Sesion.entrar("D1902");
        RecyclerView lista = abrirPestana();

        // Row 0 is the newest notification. abrirPestana already laid out the list, so this holder
        // exists.
        RecyclerView.ViewHolder primera = lista.findViewHolderForAdapterPosition(0);
        deslizarALaIzquierda(lista, primera);
        // The row leaves the adapter at once, before the server has been reached.
        assertEquals(3, lista.getAdapter().getItemCount());

        // Notification 4 is the one swiped away. Once the server has it, the reloaded list must
        // not bring it back.
        esperar(() -> Herramientas.notificacionesBorradas("D1902").contains(4));
        bandeja.onRefresh();
        esperar(() -> lista.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("¿Cómo fue tu última entrega?", "Promoción del mes", "Nuevo catálogo de temporada"), textos(lista, R.id.tituloNotificacion));
        // The badge follows the unseen notifications that remain, which is three.
        assertEquals(3, insignia());
    }

    private RecyclerView abrirPestana() throws InterruptedException {
        main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        bandeja = new NotificacionesFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bandeja).commitNow();
        RecyclerView lista = bandeja.requireView().findViewById(R.id.listado);
        esperar(() -> lista.getAdapter().getItemCount() == 4);
        // Laying out the rows here gives the swipe test a view holder for position 0 without a
        // call to fila.
        fila(lista, 0);
        return lista;
    }

    /**
     * What CustomSwipeRecyclerView's touch helper does at the end of a swipe to the left: the
     * gesture itself is not played, its callback is handed the row.
     */
    private static void deslizarALaIzquierda(RecyclerView lista, RecyclerView.ViewHolder fila) throws Exception {
        // ItemTouchHelper attaches itself to the list as an item decoration, which is how it is
        // found here.
        for (int i = 0; i < lista.getItemDecorationCount(); i++) {
            if (lista.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // mCallback is a private field of ItemTouchHelper, so reflection is needed to
                // reach the callback that onSwiped is called on.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(lista.getItemDecorationAt(i))).onSwiped(fila, ItemTouchHelper.LEFT);
                return;
            }
        }
        // This is reached only when no ItemTouchHelper is attached to the list.
        throw new AssertionError("la lista no se puede deslizar");
    }

    /** The count last sent to the launcher's badge. */
    private static int insignia() {
        List<Intent> enviados = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The loop walks back from the newest broadcast, because the badge is sent again on each
        // change and only the last count matters.
        for (int i = enviados.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(enviados.get(i).getAction())) {
                return enviados.get(i).getIntExtra("badge_count", -1);
            }
        }
        // -1 means no badge broadcast was found; getIntExtra also returns -1 when the extra is
        // missing.
        return -1;
    }

    private static View fila(RecyclerView lista, int posicion) {
        // The 480x4000 exact layout binds all four rows.
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 4000);
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    /** The text of view id in each row; "" where it is hidden. */
    private static List<String> textos(RecyclerView lista, int id) {
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            TextView texto = fila(lista, i).findViewById(id);
            // A hidden label reads as "", so its row still holds its place in the returned list.
            textos.add(texto.getVisibility() == View.VISIBLE ? texto.getText().toString() : "");
        }
        return textos;
    }

    /** Lets the HTTP callbacks reach the main thread until the condition holds (10 s at most). */
    private static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // 200 rounds of 50 ms, each idling the main looper so callbacks posted to it run.
        for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Failing here, rather than just returning, keeps a wait that timed out from passing the
        // test.
        assertTrue("la pantalla no llegó al estado esperado", condicion.getAsBoolean());
    }
}
