/*
 * Robolectric tests of a prospect's registration, checked against the state that
 * backend.Biometrico records for her. Logging in with a phone and temporary code opens the
 * signature screen, then the guest transfer list and the processing screen. entrar starts
 * Servidor, deletes any saved user and logs in through EntradaActivity. abrir builds each next
 * screen from the last started intent, wrapped with conRed. One test follows a prospect whose log
 * already holds a passed liveness check, one checks that a checked guest stays checked after
 * scrolling, and one draws a signature and stops at the FaceTec licence.
 */
package com.priberia.betterware.gui.activities.prospecto;

import static com.priberia.betterware.gui.activities.operacion.OperacionTest.conRed;
import static com.priberia.betterware.gui.activities.operacion.OperacionTest.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.facetec.sdk.FaceTecSDK;
import com.facetec.sdk.FaceTecSDKStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.biometrico.TraspasoAsociado;
import com.priberia.betterware.gui.activities.EntradaActivity;
import com.priberia.betterware.gui.activities.beneficios.DrawerFragment;
import com.priberia.betterware.gui.viewHolders.biometrico.TraspasoAsociadoViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import backend.Biometrico;
import backend.Servidor;

/**
 * The prospect enters from the login with her phone and temporary code, signs, and
 * after the liveness check transfers her guests and is registered. The liveness check needs the
 * FaceTec licence, which the stand-in never gives: that step stops there.
 */
@RunWith(RobolectricTestRunner.class)
public class ProspectoTest {

    /** The login screen with the prospect's phone and code: the screen it opens, started. */
    private static FirmaProspectoActivity entrar(String celular, String temporal) {
        // The server is started before any screen, so the screens' requests find it.
        Servidor.iniciar();
        // Nobody signed in on this phone.
        BetterwareApp.deleteUsuario();
        EntradaActivity entrada = conRed(Robolectric.buildActivity(EntradaActivity.class)).setup().get();
        ((EditText) entrada.findViewById(R.id.input_usuario)).setText(celular);
        ((EditText) entrada.findViewById(R.id.input_password)).setText(temporal);
        entrada.findViewById(R.id.btn_entrar).performClick();
        // The login answer comes asynchronously; this waits until the next screen has been
        // started.
        esperar(() -> shadowOf(entrada).peekNextStartedActivity() != null);
        return abrir(entrada, FirmaProspectoActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T abrir(Activity desde, Class<T> pantalla) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(pantalla.getName(), intent.getComponent().getClassName());
        // Unlike ProductosTest.abrir, the controller is wrapped with conRed before setup.
        return conRed(Robolectric.buildActivity(pantalla, intent)).setup().get();
    }

    @Test
    public void laProspectaConPruebaDeVidaTraspasaASuInvitadaYQuedaDadaDeAlta() {
        FirmaProspectoActivity firma = entrar("2225550101", "480215");
        // Her log holds a passed liveness check: on to her guests (those of asociada A0001).
        esperar(() -> shadowOf(firma).peekNextStartedActivity() != null);
        // With the liveness check already passed, the signature screen moves straight on to the
        // transfer list.
        TraspasoAsociadoActivity traspaso = abrir(firma, TraspasoAsociadoActivity.class);
        RecyclerView lista = traspaso.findViewById(R.id.listAS);
        // Two guests; only the first is checked, and the server's record below shows which one
        // that is.
        assertEquals(2, lista.getAdapter().getItemCount());
        ((CheckBox) lista.getChildAt(0).findViewById(R.id.checkBoxCode)).setChecked(true);
        traspaso.findViewById(R.id.btn_continuar).performClick();

        esperar(() -> shadowOf(traspaso).peekNextStartedActivity() != null);
        ProcesandoAltaActivity procesando = abrir(traspaso, ProcesandoAltaActivity.class);
        // Cancel returns to the login, while the registration carries on and is checked through
        // the server's record.
        procesando.findViewById(R.id.btn_cancel).performClick();
        assertEquals(EntradaActivity.class.getName(), shadowOf(procesando).getNextStartedActivity().getComponent().getClassName());

        Biometrico.Prospecto p = Biometrico.activo.prospecto("2225550101");
        // Status 1 and the transfer of A0002 record the registration.
        assertEquals(1, p.status);
        assertEquals("[A0002]", p.traspasadas.toString());
        // The bypass step can be logged after the cancel, so it is waited for.
        esperar(() -> p.log.stream().anyMatch(paso -> paso.action.equals("RegistrarBypass")));
        assertTrue(p.log.stream().anyMatch(paso -> paso.action.equals("Se registró el traspaso de asociadas")));
    }

    @Test
    public void laInvitadaMarcadaSigueMarcadaAlVolverAEllaEnLaLista() {
        // A dozen guests: the list scrolls.
        StringBuilder referidas = new StringBuilder("[");
        for (int i = 1; i <= 12; i++) {
            // Builds JSON for 12 guests, with codes A091 to A0912 and names Invitada 1 to 12,
            // which Gson parses into the type the screen reads.
            referidas.append(i > 1 ? "," : "").append("{\"codigo\":\"A09").append(i).append("\",\"nombre\":\"Invitada ").append(i).append("\"}");
        }
        ArrayList<TraspasoAsociado> invitadas = new Gson().fromJson(referidas.append("]").toString(), new TypeToken<ArrayList<TraspasoAsociado>>() {}.getType());
        // The list goes straight into the intent, skipping login and signature.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TraspasoAsociadoActivity.class)
                .putParcelableArrayListExtra(TraspasoAsociadoActivity.INTENT_TRASPASO_ASOCIADO, invitadas);
        TraspasoAsociadoActivity traspaso = Robolectric.buildActivity(TraspasoAsociadoActivity.class, intent).setup().get();
        RecyclerView lista = traspaso.findViewById(R.id.listAS);
        // Idles so the list lays out and the first row exists before its box is clicked.
        ShadowLooper.idleMainLooper();
        ((CheckBox) lista.getChildAt(0).findViewById(R.id.checkBoxCode)).performClick();

        // She scrolls down to the last guest and back up to the first.
        lista.scrollBy(0, 10000);
        // Scrolling away and back makes the first row be bound again, so its box must be restored
        // from the item's selected flag.
        lista.scrollBy(0, -10000);
        ShadowLooper.idleMainLooper();
        assertTrue(invitadas.get(0).is_select());
        // Both the data flag and the rebound checkbox must say checked.
        assertTrue(((TraspasoAsociadoViewHolder) lista.findViewHolderForAdapterPosition(0)).checkBoxCode.isChecked());
    }

    @Test
    public void laProspectaFirmaYLaPruebaDeVidaSeDetieneSinLicencia() {
        FirmaProspectoActivity firma = entrar("2225550202", "593327");
        // Storage permissions are granted before the signature is drawn and saved.
        shadowOf(firma.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        // She draws her signature and saves it.
        firma.findViewById(R.id.img_firma).performClick();
        // The drawing screen is an activity, opened from the intent like the others.
        DrawerFragment dibujo = abrir(firma, DrawerFragment.class);
        View lienzo = dibujo.findViewById(R.id.drawer_firma);
        // Robolectric has no display surface: the frame the system draws after each stroke is
        // drawn here, on a bitmap the size of the canvas.
        Canvas pantalla = new Canvas(Bitmap.createBitmap(lienzo.getWidth(), lienzo.getHeight(), Bitmap.Config.ARGB_8888));
        // One stroke: down at (20,40), then 15 moves 12 px right every 16 ms with y cycling 50,
        // 60, 40, ending at x 200, then up at (200,50) after 300 ms.
        long t = SystemClock.uptimeMillis();
        lienzo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        for (int i = 1; i <= 15; i++) {
            lienzo.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 20 + i * 12, 40 + (i % 3) * 10, 0));
            lienzo.draw(pantalla);
        }
        lienzo.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 200, 50, 0));
        // Saving finishes the drawing screen and hands the signature back to the signature screen.
        dibujo.findViewById(R.id.btn_drawer_save).performClick();
        assertTrue(dibujo.isFinishing());
        assertNotNull(firma.signature);

        firma.findViewById(R.id.btn_send_sign).performClick();
        // Sending stores the signature on the server; the identity button becomes visible when the
        // answer comes.
        esperar(() -> firma.findViewById(R.id.btn_identidad).getVisibility() == View.VISIBLE);
        Biometrico.Prospecto p = Biometrico.activo.prospecto("2225550202");
        assertFalse(p.firma.isEmpty());

        // The licence: the FaceTec server refuses it, so the SDK never starts a session.
        ShadowLog.clear();
        firma.findViewById(R.id.btn_identidad).performClick();
        esperar(() -> ShadowLog.getLogsForTag("FaceTec").stream()
                .anyMatch(l -> l.msg.equals("initializeFaceTecSDKFromAutogeneratedConfig successful: false")));
        // The SDK status read after initialisation shows the key was rejected.
        assertEquals(FaceTecSDKStatus.KEY_EXPIRED_OR_INVALID, FaceTecSDK.getStatus(firma));
        // No processor, no started screen, status still 0 and no liveness step logged: the flow
        // halted at the licence.
        assertNull(firma.latestProcessor);
        assertNull(shadowOf(firma).getNextStartedActivity());
        assertEquals(0, p.status);
        assertFalse(p.log.stream().anyMatch(paso -> paso.action.equals("Validate Liveness")));
    }
}
