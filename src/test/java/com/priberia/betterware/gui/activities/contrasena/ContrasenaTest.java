/*
 * Robolectric tests of password recovery and password change. Each test clicks through the
 * screens, reads field errors from their TextInputLayouts and follows the Intents each screen
 * starts. It then proves the outcome by calling the login API directly with the new and the old
 * password. setUp runs before every test to start the server and clear the stored user, so no
 * session carries over. siguiente links the flows: it waits for the next recorded Intent, checks
 * its target class and builds that activity from it, while esperar idles the main looper so that
 * answers delivered there are handled.
 */
package com.priberia.betterware.gui.activities.contrasena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.google.android.material.textfield.TextInputLayout;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.EntradaActivity;
import com.priberia.betterware.gui.activities.MainActivity;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.Servidor;

/**
 * A forgotten password recovered from the login screen by e-mail or by the secret
 * question, and a password changed from the main screen's menu; each time the new password logs
 * in and the old one no longer does.
 */
@RunWith(RobolectricTestRunner.class)
public class ContrasenaTest {

    @Before
    public void setUp() {
        // Runs before each test; the tests read the server's data and log in against it.
        Servidor.iniciar();
        // The Realm stand-in keeps the signed-in user from test to test.
        BetterwareApp.deleteUsuario();
    }

    private static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // Checks first, then sleeps 50 ms and idles the main looper up to 200 times, about 10 s,
        // failing with a bare assertion if the condition never holds.
        boolean listo = condicion.getAsBoolean();
        for (int i = 0; i < 200 && !listo; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            listo = condicion.getAsBoolean();
        }
        assertTrue(listo);
    }

    private static void escribir(Activity a, int id, String texto) {
        ((TextView) a.findViewById(id)).setText(texto);
    }

    private static String error(Activity a, int id) {
        CharSequence error = ((TextInputLayout) a.findViewById(id)).getError();
        // Null when no error is shown, so tests can tell "no error" from an empty message.
        return error == null ? null : error.toString();
    }

    /** The screen the activity started last, built from its Intent; waits for it to be started. */
    private static <T extends Activity> T siguiente(Activity a, Class<T> pantalla) throws InterruptedException {
        // A one-element array lets the lambda keep the Intent it popped, since a lambda can only
        // capture effectively final locals.
        Intent[] intent = new Intent[1];
        esperar(() -> (intent[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
        // On a wrong target the failure message is the whole Intent, showing what was started
        // instead.
        assertEquals(intent[0].toString(), pantalla.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(pantalla, intent[0]).setup().get();
    }

    private static int login(String clave, String password) throws Exception {
        // Logs in outside the UI, blocking on execute(); the body must be non-null, and rc 0 is
        // what these tests treat as an accepted login.
        return BaseClient.getApiService(BaseUrl.WS_PHP).getLogin(clave, password).execute().body().getRc();
    }

    @Test
    public void recuperaLaContrasenaConLaClaveQueLlegaAlCorreo() throws Exception {
        EntradaActivity entrada = Robolectric.buildActivity(EntradaActivity.class).setup().get();
        entrada.findViewById(R.id.txt_olvide_contrasena).performClick();
        OlvideContrasena olvide = siguiente(entrada, OlvideContrasena.class);
        olvide.findViewById(R.id.btnOptCorreo).performClick();
        OptCorreoContrasena opt = siguiente(olvide, OptCorreoContrasena.class);

        // An empty e-mail is not sent.
        opt.findViewById(R.id.btnEnviarClave).performClick();
        // The required-field check is local: the error appears at once, with no request.
        assertEquals("Este campo es obligatorio", error(opt, R.id.boxCorreo));

        escribir(opt, R.id.inputCorreo, "mariana.ortiz@example.com");
        opt.findViewById(R.id.btnEnviarClave).performClick();
        // layoutClave becomes visible only after the server accepted the address and issued a key.
        esperar(() -> opt.findViewById(R.id.layoutClave).getVisibility() == View.VISIBLE);

        // The key the user reads in the mail the stand-in "sent".
        String clave = Servidor.iniciar().datos().clavesTemporales.get("D1101");
        // The key is taken from the server's clavesTemporales under D1101, the user this address
        // belongs to.
        escribir(opt, R.id.inputClaveTemporal, clave);
        escribir(opt, R.id.inputNuevaContrasena, "Recuperada.2024");
        // The confirmation differs in its last character, so the change is refused on the screen.
        escribir(opt, R.id.inputConfirmarContrasena, "Recuperada.2025");
        opt.findViewById(R.id.btnCambiarContrasena).performClick();
        assertEquals("La contraseña no coincide con el campo 'Confirmar contraseña'.", error(opt, R.id.boxConfirmarContrasena));

        escribir(opt, R.id.inputConfirmarContrasena, "Recuperada.2024");
        opt.findViewById(R.id.btnCambiarContrasena).performClick();
        // With matching passwords the change is sent, and the success screen opens once the reply
        // arrives.
        OptCorreoSuccess exito = siguiente(opt, OptCorreoSuccess.class);

        // Its button closes the whole flow, back to the login screen.
        exito.findViewById(R.id.btnAviso).performClick();
        // All three screens of the flow finish, leaving the login screen on top.
        assertTrue(olvide.isFinishing() && opt.isFinishing() && exito.isFinishing());
        // The new password logs in with rc 0 and the old one is refused.
        assertEquals(0, login("D1101", "Recuperada.2024"));
        assertNotEquals(0, login("D1101", "PassD1101"));
    }

    @Test
    public void unCorreoNoRegistradoAbreOptCorreoError() throws Exception {
        // Built directly, without going through the login screen first.
        OptCorreoContrasena opt = Robolectric.buildActivity(OptCorreoContrasena.class).setup().get();
        escribir(opt, R.id.inputCorreo, "nadie@example.com");
        opt.findViewById(R.id.btnEnviarClave).performClick();

        // An unknown address opens the error screen instead of showing the key field.
        OptCorreoError error = siguiente(opt, OptCorreoError.class);
        assertEquals("El correo no está registrado.", ((TextView) error.findViewById(R.id.txtMensajeAviso)).getText().toString());
        error.findViewById(R.id.btnAviso).performClick();
        // The error screen's button only closes it.
        assertTrue(error.isFinishing());
    }

    @Test
    public void recuperaLaContrasenaRespondiendoLaPreguntaSecreta() throws Exception {
        OlvideContrasena olvide = Robolectric.buildActivity(OlvideContrasena.class).setup().get();
        // The clave must be typed before asking for the secret question.
        escribir(olvide, R.id.inputUsuario, "D1102");
        olvide.findViewById(R.id.btnOptPregunta).performClick();
        TextView pregunta = olvide.findViewById(R.id.txtPreguntaSecreta);
        // layoutRespuesta appears once the question has been fetched.
        esperar(() -> olvide.findViewById(R.id.layoutRespuesta).getVisibility() == View.VISIBLE);
        assertEquals("¿En qué ciudad naciste?", pregunta.getText().toString());

        // A wrong answer opens the error screen; the question stays for another try.
        escribir(olvide, R.id.inputRespuesta, "Guadalajara");
        // A wrong answer starts OptPreguntaResponderError instead of moving on.
        olvide.findViewById(R.id.btnValidarRespuesta).performClick();
        OptPreguntaResponderError error = siguiente(olvide, OptPreguntaResponderError.class);
        assertEquals("La respuesta no es correcta.", ((TextView) error.findViewById(R.id.txtMensajeAviso)).getText().toString());
        // Closing the error leaves OlvideContrasena showing its question for another try.
        error.findViewById(R.id.btnAviso).performClick();

        // The expected answer, typed in lower case with spaces around it, is still accepted.
        escribir(olvide, R.id.inputRespuesta, " monterrey ");
        olvide.findViewById(R.id.btnValidarRespuesta).performClick();
        esperar(() -> olvide.findViewById(R.id.layoutNuevaContrasena).getVisibility() == View.VISIBLE);
        escribir(olvide, R.id.inputNuevaContrasena, "Pregunta.2024");
        escribir(olvide, R.id.inputConfirmarContrasena, "Pregunta.2024");
        olvide.findViewById(R.id.btnCambiarContrasena).performClick();
        // Success is announced by an AlertDialog on the same screen, not by a new activity.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(olvide.getString(R.string.olvide_exito), Shadows.shadowOf(aviso).getMessage().toString());
        // The positive button finishes OlvideContrasena; idling runs the work the click posted
        // before isFinishing is read.
        aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(olvide.isFinishing());
        assertEquals(0, login("D1102", "Pregunta.2024"));
        assertNotEquals(0, login("D1102", "PassD1102"));
    }

    @Test
    public void sinPreguntaRegistradaAbreOptPreguntaError() throws Exception {
        OlvideContrasena olvide = Robolectric.buildActivity(OlvideContrasena.class).setup().get();
        escribir(olvide, R.id.inputUsuario, "D1101");
        // D1101 has no secret question registered.
        olvide.findViewById(R.id.btnOptPregunta).performClick();

        OptPreguntaError error = siguiente(olvide, OptPreguntaError.class);
        assertEquals("No hay una pregunta secreta registrada para ese usuario.",
                ((TextView) error.findViewById(R.id.txtMensajeAviso)).getText().toString());
        // The answer section stays GONE, because the error screen opened instead.
        assertEquals(View.GONE, olvide.findViewById(R.id.layoutRespuesta).getVisibility());
    }

    @Test
    public void cambiaLaContrasenaConLaSesionIniciada() throws Exception {
        Sesion.entrar("D1103");
        // Storage and camera already allowed: the main screen asks for them otherwise.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The account item of the main screen's action bar.
        assertTrue(Sesion.barra(main).performIdentifierAction(R.id.menu_item_cambiar_contrasena, 0));
        // The menu item starts CambiarPasswActivity.
        CambiarPasswActivity cambiar = siguiente(main, CambiarPasswActivity.class);

        // Non-matching new passwords are caught on the screen.
        escribir(cambiar, R.id.inputContraseniaAnterior, "PassD1103");
        escribir(cambiar, R.id.inputNuevaContrasenia, "Cambiada.2024");
        escribir(cambiar, R.id.inputConfirmarContrasenia, "Cambiada.2025");
        // Non-matching passwords are caught before any request is sent.
        cambiar.findViewById(R.id.btnCambiarPassw).performClick();
        assertEquals("La contraseña no coincide con el campo 'Confirmar contraseña'.", error(cambiar, R.id.boxTextConfirmar));
        // The button ignores a second tap until the main thread has run (ButterKnife debouncing).
        ShadowLooper.idleMainLooper();

        // A wrong current password is refused by the server, whose message the app shows.
        escribir(cambiar, R.id.inputContraseniaAnterior, "Equivocada.1");
        escribir(cambiar, R.id.inputConfirmarContrasenia, "Cambiada.2024");
        // The confirmation now matches, so the request goes out with a wrong current password.
        cambiar.findViewById(R.id.btnCambiarPassw).performClick();
        // The wait requires a showing dialog with a message view, because the server's text is
        // read from that view.
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertEquals("La contraseña actual no es correcta.", ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
        // Dismissed before retrying with the right current password.
        dialogo.dismiss();

        // Only the current password changes; the new and confirmation fields still hold matching
        // values.
        escribir(cambiar, R.id.inputContraseniaAnterior, "PassD1103");
        cambiar.findViewById(R.id.btnCambiarPassw).performClick();
        AvisoCambiarContrasena aviso = siguiente(cambiar, AvisoCambiarContrasena.class);
        // CambiarPasswActivity finishes as the notice opens.
        assertTrue(cambiar.isFinishing());
        // After the change the new password logs in with rc 0 and the old one is refused.
        assertEquals(0, login("D1103", "Cambiada.2024"));
        assertNotEquals(0, login("D1103", "PassD1103"));

        // Without a "password" extra its button goes back to the main screen.
        aviso.findViewById(R.id.btnAviso).performClick();
        // The button goes back to the main screen at once, without logging in again.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(aviso).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void conLaContrasenaEnElIntentElAvisoVuelveAIniciarSesion() throws Exception {
        Sesion.entrar("D1001");
        // The token before the notice, compared with the one after its new login.
        String token = BetterwareApp.getUsuarioToken();
        // The password extra is what makes the button log in again with that password.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvisoCambiarContrasena.class).putExtra("password", "PassD1001");
        AvisoCambiarContrasena aviso = Robolectric.buildActivity(AvisoCambiarContrasena.class, intent).setup().get();
        aviso.findViewById(R.id.btnAviso).performClick();

        Intent[] main = new Intent[1];
        // MainActivity starts only after the login answer arrives, hence the wait.
        esperar(() -> (main[0] = Shadows.shadowOf(aviso).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        // A new login: the session holds a new token.
        assertNotEquals(token, BetterwareApp.getUsuarioToken());
        assertTrue(aviso.isFinishing());
    }
}
