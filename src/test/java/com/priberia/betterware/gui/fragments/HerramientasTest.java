/*
 * Robolectric tests for the tool categories tab. abrirPestana hosts CategoriaHerramientasFragment
 * in a bare AppCompatActivity and waits until the adapter has rows. fila lays the RecyclerView out
 * at a fixed 480x4000 size so the rows get view holders, and textos reads one TextView from each
 * row. Row clicks are checked through the Intents Robolectric records as started activities. The
 * category Intent is replayed into a real HerramientaActivity to test the second level, and the
 * main field carries the host from abrirPestana to the test that reads its started activity.
 */
package com.priberia.betterware.gui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.HerramientaActivity;
import com.priberia.betterware.gui.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Servidor;

/**
 * The Herramientas tab lists the user's tool categories; a category opens its tools and a tool
 * its page in the web view, with the user's token or clave where the tool needs it.
 */
@RunWith(RobolectricTestRunner.class)
public class HerramientasTest {

    /**
     * Set by abrirPestana; the first test reads the Intent started by a category click from its
     * shadow, so abrirPestana must run before that read.
     */
    private AppCompatActivity main;

    @Test
    public void unaHerramientaAbreSuPaginaConLosDatosDelUsuario() throws Exception {
        // The clave D1001 set here reappears in the tarjeta URL asserted at the end, and the
        // second test shows that another clave yields a different category list.
        Sesion.entrar("D1001");
        RecyclerView categorias = abrirPestana();
        assertEquals(Arrays.asList("Capacitación", "Documentos de venta", "Correo de recuperación",
                "Pregunta secreta", "Ver resultados de gestión"), textos(categorias, R.id.categHerramientaNombre));

        // Row 1 is "Documentos de venta". Robolectric only records the started activity, so its
        // Intent is replayed by hand into HerramientaActivity.
        fila(categorias, 1).performClick();
        Intent categoria = shadowOf(main).getNextStartedActivity();
        assertEquals(HerramientaActivity.class.getName(), categoria.getComponent().getClassName());
        HerramientaActivity pantalla = Robolectric.buildActivity(HerramientaActivity.class, categoria).setup().get();
        RecyclerView herramientas = pantalla.findViewById(R.id.listado);
        assertEquals(Arrays.asList("Concentrado de ventas", "Mi tarjeta de presentación", "Lista de precios"),
                textos(herramientas, R.id.herramientaNombre));

        // This is the base of each tool page. The first tool appends the user token as CveConc and
        // the second appends the clave, so each tool gets the value it needs.
        String paginas = Servidor.url(Servidor.PAGINAS);
        fila(herramientas, 0).performClick();
        Intent web = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(paginas + "reportes/concentrado?CveConc=" + BetterwareApp.getUsuarioToken(), web.getStringExtra("url"));
        // A missing extra would read as getIntExtra's default 0, so 111 proves the tool id was put
        // in the Intent.
        assertEquals(111, web.getIntExtra("id_herramienta", 0));
        fila(herramientas, 1).performClick();
        assertEquals(paginas + "tarjeta-digital?clave=D1001", shadowOf(pantalla).getNextStartedActivity().getStringExtra("url"));
    }

    /** The server offers the results entry to every tipo; only tipos 1 and 2 see it. */
    @Test
    public void losResultadosDeGestionSoloSonParaTipos1Y2() throws Exception {
        // Clave DD3001 gets a list that includes Gerencia. Only presence and absence are checked
        // here, not the order.
        Sesion.entrar("DD3001");
        List<String> nombres = textos(abrirPestana(), R.id.categHerramientaNombre);
        assertTrue(nombres.contains("Gerencia"));
        assertFalse(nombres.contains("Ver resultados de gestión"));
    }

    private RecyclerView abrirPestana() throws InterruptedException {
        main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CategoriaHerramientasFragment pestana = new CategoriaHerramientasFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pestana).commitNow();
        RecyclerView lista = pestana.requireView().findViewById(R.id.listado);
        // The list starts out empty and is filled when the request answers, so an item count above
        // zero marks the load as done.
        esperar(() -> lista.getAdapter().getItemCount() > 0);
        return lista;
    }

    private static View fila(RecyclerView lista, int posicion) {
        // Without a measure and layout pass, findViewHolderForAdapterPosition returns null and
        // itemView throws. The tall exact size lets every asserted row get a bound holder.
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 4000);
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    private static List<String> textos(RecyclerView lista, int id) {
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            // Each row is laid out again through fila, and the cast assumes that view id is a
            // TextView in every row.
            textos.add(((TextView) fila(lista, i).findViewById(id)).getText().toString());
        }
        return textos;
    }

    /** Lets the HTTP callbacks reach the main thread until the condition holds (10 s at most). */
    private static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // 200 rounds of 50 ms give the ceiling. Each round first drains queued main-thread work,
        // so callbacks posted from background threads run between sleeps.
        for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a condition that never held fails
        // with this message instead of passing silently.
        assertTrue("la pantalla no llegó al estado esperado", condicion.getAsBoolean());
    }
}
