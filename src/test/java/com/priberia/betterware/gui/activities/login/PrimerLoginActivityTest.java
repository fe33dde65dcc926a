/*
 * Drives a first-login user through the onboarding under Robolectric, starting from a signed-in
 * MainActivity that hands off to PrimerLoginActivity and finishes itself. The test fills each of
 * the pager's pages in order (signature, contract, privacy notice, contact, password), presses its
 * button and waits for the pager to move on. The server's user record is fetched once and read
 * again after the steps, so the asserts see what each step stored. The last step closes the
 * onboarding, reopens MainActivity and clears the local first-login flag.
 */
package com.priberia.betterware.gui.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.MainActivity;
import com.priberia.betterware.utilities.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.Datos;
import backend.Servidor;

/**
 * A first-login user is sent from the main screen to the onboarding, goes through its
 * five steps, each stored by the stand-in, and reaches the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PrimerLoginActivityTest {

    /**
     * Polls the condition up to 200 times, 50 ms apart (about 10 s), and idles the main looper
     * each round so work posted to the main thread can run; the final assert fails the test if the
     * condition never held.
     */
    private static void esperar(BooleanSupplier condicion) throws InterruptedException {
        for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condicion.getAsBoolean());
    }

    /**
     * Sends one single-pointer touch event at the current uptime, with no meta keys, straight to
     * the view.
     */
    private static void tocar(View vista, int accion, float x, float y) {
        long ahora = SystemClock.uptimeMillis();
        vista.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, accion, x, y, 0));
    }

    @Test
    public void recorreLosPasosYLlegaALaPantallaPrincipal() throws Exception {
        // The session has to exist before MainActivity is set up, because that setup is what
        // starts the onboarding checked just below.
        Sesion.entrar("D1301");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent siguiente = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PrimerLoginActivity.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Built from the captured intent so the onboarding receives whatever extras MainActivity
        // put in it.
        PrimerLoginActivity pl = Robolectric.buildActivity(PrimerLoginActivity.class, siguiente).setup().get();
        // Robolectric's networks have no type name, which WebBridge reads before sending.
        ConnectivityManager red = (ConnectivityManager) pl.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : red.getAllNetworkInfo()) {
            // Every network that is not Wi-Fi gets the MOBILE name.
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        ViewPager pager = pl.findViewById(R.id.pager_primer_login);
        assertEquals(5, pager.getAdapter().getCount());
        Datos.Usuario u = Servidor.iniciar().datos().usuario("D1301");

        // Deferred signature: an empty pad is refused, a signed one is uploaded.
        View firma = pl.findViewById(R.id.pl_firma);
        pl.findViewById(R.id.btn_enviar).performClick();
        // After the refused send, the record shows the signature as deferred.
        assertTrue(u.firma_diferida);
        // Down at (20,20), a move to (80,60) and up there draw one stroke, so the pad is no longer
        // empty.
        tocar(firma, MotionEvent.ACTION_DOWN, 20, 20);
        tocar(firma, MotionEvent.ACTION_MOVE, 80, 60);
        tocar(firma, MotionEvent.ACTION_UP, 80, 60);
        pl.findViewById(R.id.btn_enviar).performClick();
        // The upload answers asynchronously, so the test waits for the pager to reach page 1
        // before checking that the deferral was cleared.
        esperar(() -> pager.getCurrentItem() == 1);
        assertFalse(u.firma_diferida);

        ((CheckBox) pl.findViewById(R.id.pl_cb_contrato)).setChecked(true);
        pl.findViewById(R.id.pl_btn_contrato).performClick();
        esperar(() -> pager.getCurrentItem() == 2);

        ((CheckBox) pl.findViewById(R.id.pl_cb_aviso)).setChecked(true);
        pl.findViewById(R.id.pl_btn_aviso).performClick();
        esperar(() -> pager.getCurrentItem() == 3);

        ((EditText) pl.findViewById(R.id.pl_et_correo)).setText("paty.vargas@example.com");
        ((EditText) pl.findViewById(R.id.pl_et_telefono)).setText("5512345678");
        pl.findViewById(R.id.pl_btn_contacto).performClick();
        esperar(() -> pager.getCurrentItem() == 4);

        ((EditText) pl.findViewById(R.id.pl_et_contrasena_actual)).setText("PassD1301");
        ((EditText) pl.findViewById(R.id.pl_et_contrasena_nueva)).setText("Betterware#2024");
        ((EditText) pl.findViewById(R.id.pl_et_contrasena_confirmar)).setText("Betterware#2024");
        pl.findViewById(R.id.pl_btn_contrasena).performClick();
        // The password step does not advance the pager: it finishes the activity, so the wait is
        // on isFinishing instead.
        esperar(pl::isFinishing);

        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(pl).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Application.getFlgFirstLogin(pl));
        // login_progress keeps one flag per step key; all four must be set, together with the
        // accepted contract.
        assertTrue(u.contract && u.login_progress.get("contract") && u.login_progress.get("notice_privacy")
                && u.login_progress.get("email_phone") && u.login_progress.get("password"));
        assertEquals("paty.vargas@example.com", u.correo);
        assertEquals("Betterware#2024", u.password);
    }
}
