package com.priberia.betterware.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.DetalleNotificacionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.Datos;
import backend.Servidor;

/**
 * Firebase's servers can't be reached here: the tests hand FirebaseInstanceService a message and a
 * token as Firebase's SDK would. A pushed message shows a system notification whose tap opens the
 * detail of that notification; a new token is registered for the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void elMensajeRecibidoAbreElDetalleDeSuNotificacion() throws Exception {
        Sesion.entrar("D1904");
        // The extras of a notification message as FCM delivers them; its body is the title of the
        // notification in the inbox.
        Bundle mensaje = new Bundle();
        mensaje.putString("gcm.n.e", "1");
        mensaje.putString("gcm.n.title", "Betterware");
        mensaje.putString("gcm.n.body", "Capacitación en línea");
        List<Notification> avisos = recibir(mensaje);
        assertEquals(1, avisos.size());
        assertEquals("Capacitación en línea", avisos.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent toque = shadowOf(avisos.get(0).contentIntent).getSavedIntent();
        DetalleNotificacionActivity detalle = Robolectric.buildActivity(DetalleNotificacionActivity.class, toque).setup().get();
        esperar(() -> detalle.findViewById(R.id.tituloNotificacionDetalle) != null);
        assertEquals("Capacitación en línea", ((TextView) detalle.findViewById(R.id.tituloNotificacionDetalle)).getText().toString());
        assertEquals("Inscríbete al curso de ventas de esta semana.",
                ((TextView) detalle.findViewById(R.id.mensajeNotificacionDetalle)).getText().toString());
    }

    @Test
    public void salirDelDetalleMientrasCargaLaListaNoCierraLaApp() throws Exception {
        Sesion.entrar("D1904");
        Bundle mensaje = new Bundle();
        mensaje.putString("gcm.n.e", "1");
        mensaje.putString("gcm.n.body", "Capacitación en línea");
        Notification aviso = recibir(mensaje).get(0);

        // The user taps the notification and leaves the screen before the list arrives; the
        // answer then finds the state already saved. No setup(): its visible() would let the
        // answer in while the screen is still shown.
        ActivityController<DetalleNotificacionActivity> pantalla =
                Robolectric.buildActivity(DetalleNotificacionActivity.class, shadowOf(aviso.contentIntent).getSavedIntent()).create().start().resume();
        pantalla.pause().saveInstanceState(new Bundle()).stop();
        esperar(() -> pantalla.get().getSupportFragmentManager().findFragmentById(R.id.simple_fragment) != null);
    }

    @Test
    public void unMensajeSoloDeDatosTambienSeAvisa() throws Exception {
        Sesion.entrar("D1904");
        // A data message has no notification part: its text comes under "message".
        Bundle mensaje = new Bundle();
        mensaje.putString("message", "Capacitación en línea");
        List<Notification> avisos = recibir(mensaje);
        assertEquals(1, avisos.size());
        assertEquals("Capacitación en línea", avisos.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void unTokenNuevoSeEnviaConElRegistroDelDispositivo() throws Exception {
        Sesion.entrar("D1904");
        Robolectric.buildService(FirebaseInstanceService.class).create().get().onNewToken("token-fcm-nuevo");

        Activity pantalla = Robolectric.buildActivity(Activity.class).setup().get();
        PushNotificationRegister registro = new PushNotificationRegister(pantalla);
        Intent intent = shadowOf(pantalla).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(RegistrationIntentService.class, intent).create().startCommand(0, 1);

        esperar(() -> "token-fcm-nuevo".equals(registro.getRegistrationId(pantalla)));
        Datos datos = Servidor.iniciar().datos();
        synchronized (datos) {
            assertEquals(Set.of("2:token-fcm-nuevo"), datos.dispositivos.get("D1904"));
        }
    }

    /** Hands the message to the service as FCM would; answers the notifications shown. */
    private static List<Notification> recibir(Bundle mensaje) {
        Robolectric.buildService(FirebaseInstanceService.class).create().get().onMessageReceived(new RemoteMessage(mensaje));
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Lets the answers reach the main thread until the condition holds (10 s at most). */
    private static void esperar(BooleanSupplier condicion) throws InterruptedException {
        for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("la pantalla no llegó al estado esperado", condicion.getAsBoolean());
    }
}
