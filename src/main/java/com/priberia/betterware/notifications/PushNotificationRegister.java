package com.priberia.betterware.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.TextHttpResponseHandlerMessage;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;

import cz.msebera.android.httpclient.Header;

/**
 * Clase que contiene operaciónes para el registro y des-registro de las notificaciones push.
 *
 */

public class PushNotificationRegister {
    String regid;
    Context context;

    private static final String TAG = "PushNotRegister";
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Resolved once, when the class is loaded, from BetterwareApp's context.
     */
    private static final String SENDER_ID = BetterwareApp.getContext().getString(R.string.push_not_senderid);
    private static final String PROPERTY_APP_VERSION = "appVersion";

    /**
     *
     * @param context contexto.
     */
    public PushNotificationRegister(Context context) {
        super();
        this.context = context;


        // A null context throws NullPointerException when the Intent is built; it is only logged,
        // and the object stays usable.
        try {
            Intent intent = new Intent(this.context, RegistrationIntentService.class);
            this.context.startService(intent);
        } catch (NullPointerException npe) {
            Log.e("TAG", npe.getMessage());
        }

    }

    /**
     * Registration relies only on the context given to the constructor.
     */
    public void registrar(Activity activity) {

        getFcmToken();

    }


    public void getFcmToken() {

        // The listener is bound to the context as an Activity, so it is dropped when that activity
        // stops. A non-Activity context throws ClassCastException here.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener((Activity) this.context, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // The token is stored with the current version code before it is sent to
                        // the backend.
                        regid = instanceIdResult.getToken();
                        setRegistrationId(context, regid);
                        sendRegistrationIdToBackend();
                    }
                });
    }


    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context Contexto de la app.
     * @param regId   Registration ID
     */

    final void setRegistrationId(Context context, String regId) {
        // This file is named after this class and is separate from the one FirebaseInstanceService
        // writes.
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit() writes synchronously.
        editor.commit();
    }


    /**
     * Gets the stored registration ID, if there is one.
     * <p>
     * If result is empty, there is no usable registration.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */

    public String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        // An empty value means no token was ever stored.
        if (registrationId.length() == 0) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, the stored registration id is not used
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
                Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences(getClass().getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Sends the stored registration ID to the backend asynchronously.
     */

    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                String msg = "";
                regid = getRegistrationId(context);
                sendRegistrationIdToBackend();

                return msg;
            }
        }.execute();
    }


    /**
     * Unregisters the device from push notifications, if it has a stored
     * registration ID.
     */
    public void desRegistrar() {
        // Reads from the app context, not the constructor's. Nothing is unregistered when no token
        // is stored for the current version.
        regid = getRegistrationId(BetterwareApp.getContext());

        if (regid == null || regid == "")
            return;

        // Order: stop the registration service, delete the instance ID off the main thread, then
        // tell the backend using the regid read above.
        context.stopService(new Intent(context,
                RegistrationIntentService.class));
        unRegisterInBackground(context);
        sendUnregisterIdToBackend();
    }

    /**
     * Unregisters the application from the push service asynchronously.
     */

    private void unRegisterInBackground(final Context context) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // deleteInstanceId() blocks on network I/O, so it runs in the background task.
                    // A failure is only logged.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }

                Log.d(TAG, msg);
                return msg;
            }

        }.execute();
    }


    /**
     * Sends the registration ID to the backend for des-register.
     */

    public void sendUnregisterIdToBackend() {
        // Sends regid as it is when this call runs.
        NetConnection.desregistraDispositivo(regid, new TextHttpResponseHandlerMessage() {

            @Override
            public void onStart() {
                // called before request is started
                Log.d(TAG, "Desregistrando:" + regid);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d(TAG, "Respuesta desregistro:" + response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e(TAG, "Error desregistro", throwable);
                if (responseString != null) {
                    // The failure body is logged line by line. A null body logs only the
                    // throwable.
                    String[] str_messages = responseString.split("\n");
                    for (String msg : str_messages) {
                        Log.e(TAG, msg);
                    }
                }
            }

        });
    }


    /**
     * Sends the registration ID to the backend for register.
     */

    public void sendRegistrationIdToBackend() {
        NetConnection.registraDispositivo(regid, new TextHttpResponseHandlerMessage() {

            @Override
            public void onStart() {
                // called before request is started
                Log.d(TAG, "Registrando:" + regid);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d(TAG, "Respuesta registro:" + response);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e(TAG, "Error registro", throwable);
                if (responseString != null) {
                    String[] str_messages = responseString.split("\n");
                    for (String msg : str_messages) {
                        Log.e(TAG, msg);
                    }
                }
            }

        });
    }

}
