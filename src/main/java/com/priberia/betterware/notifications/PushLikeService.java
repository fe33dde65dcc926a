package com.priberia.betterware.notifications;

import android.app.IntentService;
import android.content.Intent;

import com.priberia.betterware.gui.activities.DetalleNotificacionActivity;

/**
 * Does what a tap on a push notification does, from a service: FirebaseInstanceService builds its
 * intent with the same extras as the tap ("notificacion" with the pushed text, "tab_notification"
 * true) and the same FLAG_ACTIVITY_CLEAR_TOP, and this hands them on to DetalleNotificacionActivity.
 * A service has no task of its own, so the screen opens in a new one.
 */
public class PushLikeService extends IntentService {

    public PushLikeService() {
        super("PushLikeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent detalle = new Intent(this, DetalleNotificacionActivity.class);
        detalle.putExtras(intent);
        detalle.addFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(detalle);
    }
}
