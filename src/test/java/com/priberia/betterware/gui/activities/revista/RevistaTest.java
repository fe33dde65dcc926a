/*
 * Drives the catalogue screen under Robolectric against the local server that Servidor.iniciar
 * starts. The test waits for the page counter to read 1/4, then taps next and back. After each tap
 * it checks two things: the counter text, and the "url" argument of the PageFragment that fills
 * R.id.container.
 */
package com.priberia.betterware.gui.activities.revista;

import static com.priberia.betterware.gui.activities.producto.ProductosTest.esperar;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.revista.PageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.Servidor;

/**
 * The printed catalogue page by page, as the stand-in lists its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class RevistaTest {

    @Test
    public void hojearElCatalogo() throws Exception {
        Servidor.iniciar();
        RevistaActivity revista = Robolectric.buildActivity(RevistaActivity.class).setup().get();
        TextView numero = revista.findViewById(R.id.tNumPage);
        // esperar polls until the counter reads 1/4, which holds only once the four-page list has
        // arrived. The url and counter checks below therefore run against loaded pages, never
        // against the empty screen.
        esperar(() -> "1/4".equals(numero.getText().toString()));
        assertEquals(Servidor.url(Servidor.PAGINAS) + "img/revista/pagina-01.png", pagina(revista));

        revista.findViewById(R.id.icArrowNext).performClick();
        // Runs the work the next tap posted to the main looper, so the new page's fragment and
        // counter are in place before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals("2/4", numero.getText().toString());
        assertEquals(Servidor.url(Servidor.PAGINAS) + "img/revista/pagina-02.png", pagina(revista));

        revista.findViewById(R.id.icArrowBack).performClick();
        assertEquals("1/4", numero.getText().toString());
        assertEquals(Servidor.url(Servidor.PAGINAS) + "img/revista/pagina-01.png", pagina(revista));
    }

    /** The "url" of the page on screen. */
    @SuppressWarnings("deprecation")
    private static String pagina(RevistaActivity revista) {
        // The page is the "url" argument of whichever PageFragment currently fills R.id.container.
        // It is found through the framework FragmentManager, whose getFragmentManager call is
        // deprecated, hence the suppression.
        return ((PageFragment) revista.getFragmentManager().findFragmentById(R.id.container)).getArguments().getString("url");
    }
}
