package com.priberia.betterware.notifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.TextHttpResponseHandlerMessage;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Registers the device for push with the token Firebase handed to FirebaseInstanceService
 * (onNewToken keeps it in that service's preferences). PushNotificationRegister starts it when it
 * is created and stops it on sign-out. The token is sent only for a signed-in user and only when it
 * is not the one already registered for this app version; once the server accepts it, it is kept
 * where PushNotificationRegister.getRegistrationId reads it, so signing out unregisters it.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    /** Key of the version code in PushNotificationRegister's preferences. */
    private static final String PROPERTY_APP_VERSION = "appVersion";

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String token = getSharedPreferences(FirebaseInstanceService.class.getSimpleName(), Context.MODE_PRIVATE)
                .getString(FirebaseInstanceService.PROPERTY_REG_ID, "");
        if (token.isEmpty() || !BetterwareApp.hasUsuario()) {
            return;
        }
        // The same file and keys PushNotificationRegister.setRegistrationId writes.
        final SharedPreferences registro = getSharedPreferences(PushNotificationRegister.class.getSimpleName(), Context.MODE_PRIVATE);
        final int version = versionApp();
        if (token.equals(registro.getString(PushNotificationRegister.PROPERTY_REG_ID, ""))
                && registro.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE) == version) {
            return;
        }
        TextHttpResponseHandlerMessage respuesta = new TextHttpResponseHandlerMessage() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    if (new JSONObject(response).optInt("rc", -1) == 0) {
                        registro.edit()
                                .putString(PushNotificationRegister.PROPERTY_REG_ID, token)
                                .putInt(PROPERTY_APP_VERSION, version)
                                .commit();
                        return;
                    }
                } catch (JSONException e) {
                    // Logged below with the answer.
                }
                Log.e(TAG, "Registro rechazado: " + response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e(TAG, "Error registro " + statusCode, throwable);
            }
        };
        // This service's thread stops as soon as onHandleIntent returns, so the answer is handled
        // on the thread that made the request.
        respuesta.setUsePoolThread(true);
        NetConnection.registraDispositivo(token, respuesta);
    }

    private int versionApp() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
