package com.priberia.betterware.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.producto.FamiliaActivity;
import com.priberia.betterware.gui.adapters.producto.FamiliaAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.Datos;
import backend.Servidor;

/**
 * The launcher's login (LoginFragment) against the servers' stand-in: refused logins stay on it
 * with the app's message, the second factor, the public user, and a session kept from before.
 * Logging in right to the main screen is in MainActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class EntradaActivityTest {

    /**
     * Each test starts with no stored user, so a session saved by another test, as Sesion.entrar
     * does, cannot send the launcher straight on.
     */
    @Before
    public void setUp() {
        Servidor.iniciar();
        // The Realm stand-in keeps its rows for the whole test run.
        BetterwareApp.deleteUsuario();
    }

    @Test
    public void unPasswordEquivocadoMuestraElMensajeYSeQueda() throws Exception {
        EntradaActivity entrada = Robolectric.buildActivity(EntradaActivity.class).setup().get();
        // A known user with another user's password; the refusal arrives through a callback, so
        // the message is waited for rather than checked at once.
        entrar(entrada, "D1001", "PassD1002");

        esperar(() -> hayTexto(entrada.getWindow().getDecorView(), "Usuario y/o contraseña incorrectos."));
        assertNull(shadowOf(entrada).getNextStartedActivity());
        assertFalse(entrada.isFinishing());
        assertFalse(BetterwareApp.hasUsuario());
    }

    @Test
    public void unCampoVacioMuestraElMensajeSinEntrar() {
        EntradaActivity entrada = Robolectric.buildActivity(EntradaActivity.class).setup().get();
        // An empty password is caught on the screen before any request, which is why the field's
        // error can be asserted without waiting.
        entrar(entrada, "D1001", "");

        TextInputLayout box = entrada.findViewById(R.id.box_password);
        assertEquals("Contraseña: campo obligatorio", String.valueOf(box.getError()));
        assertNull(shadowOf(entrada).getNextStartedActivity());
        assertFalse(BetterwareApp.hasUsuario());
    }

    /**
     * A0004 is not exempt from the second factor: a wrong key keeps the dialog, the key the
     * stand-in mailed opens the session.
     */
    @Test
    public void laClaveTemporalSePideAntesDeEntrar() throws Exception {
        EntradaActivity entrada = Robolectric.buildActivity(EntradaActivity.class).setup().get();
        // The right password for A0004 leads to the temporary-key dialog instead of a session; the
        // dialog is found as the latest AlertDialog shown.
        entrar(entrada, "A0004", "PassA0004");
        esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        // The key field is the first EditText found depth-first in the dialog's view tree.
        EditText campo = campo(dialogo.getWindow().getDecorView());
        assertFalse(BetterwareApp.hasUsuario());

        campo.setText("clave");
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A wrong key must set an error on the field and leave the dialog open, with still no user
        // stored.
        esperar(() -> campo.getError() != null);
        assertEquals("La clave temporal no es válida.", campo.getError().toString());
        assertTrue(dialogo.isShowing());

        campo.setText(claveEnviada("A0004"));
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> shadowOf(entrada).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(entrada).getNextStartedActivity().getComponent().getClassName());
        assertEquals("A0004", BetterwareApp.getUsuarioClave());
        assertEquals(0, BetterwareApp.getUsuario().getTipo());
    }

    @Test
    public void elUsuarioPublicoVeElCatalogoSinSesion() throws Exception {
        EntradaActivity entrada = Robolectric.buildActivity(EntradaActivity.class).setup().get();
        // The public entry starts FamiliaActivity with a user of tipo -1 and token "-1" held in
        // BetterwareApp, while hasUsuario stays false.
        entrada.findViewById(R.id.btn_entrar_publico).performClick();

        Intent siguiente = shadowOf(entrada).getNextStartedActivity();
        assertEquals(FamiliaActivity.class.getName(), siguiente.getComponent().getClassName());
        assertEquals(-1, BetterwareApp.getUsuario().getTipo());
        assertEquals("-1", BetterwareApp.getUsuarioToken());
        assertFalse(BetterwareApp.hasUsuario());
        // The login stays underneath.
        assertFalse(entrada.isFinishing());

        // The catalogue's families come from the stand-in without a token.
        Activity catalogo = Robolectric.buildActivity(FamiliaActivity.class, siguiente).setup().get();
        FamiliaAdapter familias = (FamiliaAdapter) ((RecyclerView) catalogo.findViewById(R.id.listado)).getAdapter();
        esperar(() -> familias.getInfo().size() == 3);
        assertEquals("Baño", familias.getInfo().get(2).getNombre());
    }

    @Test
    public void conSesionGuardadaPasaDirectoALaPantallaPrincipal() throws Exception {
        // With D1002's session stored first, the launcher finishes itself and starts MainActivity
        // during setup, before any input.
        Sesion.entrar("D1002");
        EntradaActivity entrada = Robolectric.buildActivity(EntradaActivity.class).setup().get();

        assertTrue(entrada.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(entrada).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills both fields and presses the login button, the path a user takes; empty strings are
     * typed as given.
     */
    private static void entrar(Activity entrada, String usuario, String password) {
        ((EditText) entrada.findViewById(R.id.input_usuario)).setText(usuario);
        ((EditText) entrada.findViewById(R.id.input_password)).setText(password);
        entrada.findViewById(R.id.btn_entrar).performClick();
    }

    /** The six digits of the last key the stand-in "mailed" to that user. */
    private static String claveEnviada(String clave) {
        // Looks up the user's mail address, then walks every recorded mail keeping the last one
        // sent there, so a later key replaces an earlier one.
        String correo = Servidor.iniciar().datos().usuario(clave).correo;
        String texto = null;
        for (Datos.Correo c : Servidor.iniciar().datos().correos) {
            if (correo.equals(c.para)) {
                texto = c.texto;
            }
        }
        assertNotNull("clave enviada a " + correo, texto);
        // Removes every non-digit, so the result holds the key only if the mail text has no other
        // digits.
        return texto.replaceAll("\\D", "");
    }

    /**
     * Returns the first EditText in a depth-first walk, or null when the tree has none.
     */
    private static EditText campo(View vista) {
        if (vista instanceof EditText) {
            return (EditText) vista;
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                EditText campo = campo(((ViewGroup) vista).getChildAt(i));
                if (campo != null) {
                    return campo;
                }
            }
        }
        return null;
    }

    /**
     * True when this view or any descendant is a TextView, EditText included, whose text equals
     * texto exactly.
     */
    static boolean hayTexto(View vista, String texto) {
        if (vista instanceof TextView && texto.equals(((TextView) vista).getText().toString())) {
            return true;
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                if (hayTexto(((ViewGroup) vista).getChildAt(i), texto)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the HTTP callbacks reach the main thread until the condition holds (10 s at most). */
    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // Each round runs the main looper's pending tasks and sleeps 50 ms so the HTTP threads can
        // deliver; 200 rounds of 50 ms make the limit.
        for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One more idle runs anything posted in the last round before the final check, which fails
        // with the message if the wait ran out.
        ShadowLooper.idleMainLooper();
        assertTrue("la pantalla no llegó al estado esperado", condicion.getAsBoolean());
    }
}
