/*
 * Robolectric test: signed in as D1001, the favourites screen's terms item must start an
 * ACTION_VIEW intent typed application/pdf. The cache directory must also hold
 * terminos_y_condiciones.pdf, whose bytes begin with "%PDF".
 */
package com.priberia.betterware.gui.activities.beneficios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;

/**
 * The benefits menu's "Términos y condiciones" opens the PDF shipped with the app.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminosTest {

    @Test
    public void losTerminosSeAbrenComoPdf() throws Exception {
        Sesion.entrar("D1001");
        ListadoFavoritosActivity activity = Robolectric.buildActivity(ListadoFavoritosActivity.class).setup().get();
        // The handler is called directly with a RoboMenuItem for the id, so no menu needs to be
        // inflated or clicked.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_list_term));

        Intent visor = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visor.getAction());
        assertEquals("application/pdf", visor.getType());
        File pdf = new File(activity.getCacheDir(), "terminos_y_condiciones.pdf");
        // ISO-8859-1 maps each byte to one char, so the binary file decodes without replacement
        // and the first four chars are its first four bytes.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }
}
