/*
 * Receives Firebase Cloud Messaging pushes, turns each usable one into a system notification, and
 * stores refreshed registration tokens. onMessageReceived picks a title and body depending on the
 * Android version, and drops the message if either ends up null or empty. showNotification then
 * makes sure the notification channel exists on Oreo and later, builds a tap intent to
 * DetalleNotificacionActivity carrying the body, posts the notification and calls the app-level
 * counter methods. onNewToken writes each new token through saveFCMTokeninPref into a private
 * preferences file named after this class.
 */
package com.priberia.betterware.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.activities.DetalleNotificacionActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class FirebaseInstanceService extends FirebaseMessagingService {
    private static final String TAG = "FCMIntentService";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    /**
     * Android instantiates services through a public no-argument constructor.
     */
    public FirebaseInstanceService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("DATANOTIFY", remoteMessage.getData().toString());
        String title = "Betterware";
        String body = "";

        // Below Oreo, both title and body come from the notification payload. From Oreo on, the
        // title stays at its fixed default and the body comes from the notification payload,
        // falling back to the data key message while the body is still empty.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {//The device is using an API lower than Android Oreo, use different approach
            if (remoteMessage.getNotification() != null) {
                title = remoteMessage.getNotification().getTitle();
                body = remoteMessage.getNotification().getBody();
            }
        }else{
            if (remoteMessage.getData() != null) {
                if (remoteMessage.getNotification() != null) {
                    body = remoteMessage.getNotification().getBody();
                }
                if ("".equals(body)) {
                    body = remoteMessage.getData().get("message");
                }
            }
        }
        // A null or empty title or body means nothing is shown; for example, a pre-Oreo data-only
        // message leaves body empty and returns here.
        if (title == null || body == null || title.isEmpty() || body.isEmpty())
            return;

        showNotification(title, body);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Context getBaseContext() {
        return super.getBaseContext();
    }

    private void showNotification(String title, String message){
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // This ID must match the one passed to the builder below, or the notification is
            // posted to a channel that does not exist.
            String chanelId = "com.priberia.betterware";
            CharSequence name = "Notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(chanelId, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            // Pattern in milliseconds: no delay, vibrate 1000, pause 500, vibrate 1000.
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationManager.createNotificationChannel(mChannel);
        }
        // Math.random() lies in [0, 1), so the result falls in 0..2430234 inclusive. It is used as
        // the request code so that each notification normally gets its own PendingIntent instead
        // of matching an earlier one.
        int randomeInt = generateRandomNumber(0, 2430234);
        Intent destife = new Intent(this, DetalleNotificacionActivity.class);
        destife.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        destife.putExtra("notificacion", message);
        destife.putExtra("tab_notification", true);
        // FLAG_ONE_SHOT lets the tap intent fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this,randomeInt, destife, PendingIntent.FLAG_ONE_SHOT);


        //Agregar intent
        Intent intentService = new Intent(this, PushLikeService.class);
        intentService.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentService.putExtra("notificacion", message);
        intentService.putExtra("tab_notification", true);
        PendingIntent.getService(this, randomeInt,intentService,PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.priberia.betterware");
        builder.setAutoCancel(true)
                .setSmallIcon(R.drawable.icon_notification)
                .setColor(getResources().getColor(R.color.white))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setContentTitle(title)
                .setContentText(message);
        // A random ID means successive notifications normally stack rather than replace one
        // another.
        notificationManager.notify(new Random().nextInt(), builder.build());
        //Aumentamos el contador visual de notificaçiones
        BetterwareApp.sumarCount();
        BetterwareApp.applyCount();
    }

    private static int generateRandomNumber(int a, int b) {
        return a + (int) (Math.random() * (b - a + 1));
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("TOKENFIREBASE", token);
        // The token is stored with commit(), so it is written synchronously before this callback
        // returns.
        saveFCMTokeninPref(token);
    }


    ///////////////////////////////PREFERENCIAS ///////////

    /**
     *
     * Guarda el registro de usuario para FCM en SharedPreferences.
     *
     * @param regId id de Registro.
     */

    public void saveFCMTokeninPref(String regId){
        Context context = this;
        final SharedPreferences prefs = getFCMPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.commit();

    }

    /**
     *
     * Obteniendo el shared preferences
     *
     * @param context contexto de la apliación
     * @return SharedPreferences
     */
    private SharedPreferences getFCMPreferences(Context context) {
        // The file name is the runtime class's simple name, so this store is separate from the one
        // PushNotificationRegister opens under its own class name, even though both use the
        // registration_id key.
        return context.getSharedPreferences(getClass().getSimpleName(),
                Context.MODE_PRIVATE);
    }


}
