package com.priberia.betterware.utilities;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.widgets.ProgressDialog;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import cz.msebera.android.httpclient.Header;

/**
 * Response handler for the NetConnection calls. While the request runs it shows a progress
 * dialog with the given message. The body is read as JSON; the web services wrap their answers
 * as {"rc": 0, "msg": "...", "data": ...}:
 * <ul>
 * <li>rc 0: successfulResponse gets "data" (a JSONObject, a JSONArray, JSONObject.NULL for a JSON
 * null), or the whole object when there is no "data" key;</li>
 * <li>any other rc: errorResponse(rc, msg);</li>
 * <li>a body without "rc" (a bare array, object or value) goes to successfulResponse as parsed,
 * e.g. the literal body null arrives as JSONObject.NULL, whose toString() is "null".</li>
 * </ul>
 * HTTP errors, network failures and bodies that are not JSON go to errorResponse with the HTTP
 * status (0 when no answer came back).
 */
public abstract class DGtalHttpResponseHandler extends AsyncHttpResponseHandler {

    private static final String TAG = "DGtalHttpResponse";

    private final Context context;
    private final String mensaje;
    private final boolean mostrarError;
    private ProgressDialog progreso;

    public DGtalHttpResponseHandler(Context context, String mensaje) {
        this(context, mensaje, true);
    }

    /**
     * @param mostrarError false keeps the default errorResponse silent, for loads whose failure
     *                     the user need not hear about
     */
    public DGtalHttpResponseHandler(Context context, String mensaje, boolean mostrarError) {
        this.context = context;
        this.mensaje = mensaje;
        this.mostrarError = mostrarError;
    }

    /**
     * A JSONException thrown here (a missing key, a wrong type) is reported to errorResponse
     * with an empty message; rows already added before it stay.
     */
    public abstract void successfulResponse(Object response) throws JSONException;

    /**
     * By default shows the message in a dialog, or a generic one when it is empty, unless the
     * handler was built with mostrarError false or the screen is gone.
     */
    public void errorResponse(int statusCode, String message) {
        if (!mostrarError || !pantallaViva()) {
            return;
        }
        String texto;
        if (message != null && !message.trim().isEmpty()) {
            texto = message;
        } else if (statusCode == 0) {
            texto = context.getString(R.string.connection_error);
        } else {
            texto = context.getString(R.string.serverError);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(texto)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Short toast with a string resource; nothing when there is no context.
     */
    protected void sT(int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        // A dialog needs a live activity window; with any other context the request runs
        // without one.
        if (pantallaViva()) {
            progreso = ProgressDialog.show(context, mensaje, true, false, null);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Closed before the callbacks, which may open dialogs or screens of their own.
        cerrarProgreso();
        String texto = responseBody == null ? "" : new String(responseBody, Charset.forName(getCharset()));
        Object valor;
        try {
            valor = texto.trim().isEmpty() ? null : new JSONTokener(texto).nextValue();
        } catch (JSONException e) {
            Log.e(TAG, "Respuesta no JSON: " + texto);
            errorResponse(statusCode, "");
            return;
        }

        if (valor instanceof JSONObject && ((JSONObject) valor).has("rc")) {
            JSONObject sobre = (JSONObject) valor;
            int rc = sobre.optInt("rc", -1);
            if (rc != 0) {
                errorResponse(rc, sobre.optString("msg", ""));
                return;
            }
            valor = sobre.has("data") ? sobre.opt("data") : sobre;
        }

        try {
            successfulResponse(valor);
        } catch (JSONException e) {
            Log.e(TAG, "Respuesta con formato inesperado", e);
            errorResponse(statusCode, "");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        cerrarProgreso();
        Log.e(TAG, "Fallo HTTP " + statusCode, error);
        // An error body in the usual wrapper gives its "msg" to the user.
        String message = "";
        if (responseBody != null) {
            try {
                Object valor = new JSONTokener(new String(responseBody, Charset.forName(getCharset()))).nextValue();
                if (valor instanceof JSONObject) {
                    message = ((JSONObject) valor).optString("msg", "");
                }
            } catch (JSONException ignored) {
                // Not JSON (an HTML error page, say): the generic message is shown.
            }
        }
        errorResponse(statusCode, message);
    }

    @Override
    public void onFinish() {
        cerrarProgreso();
    }

    private void cerrarProgreso() {
        if (progreso != null) {
            try {
                progreso.dismiss();
            } catch (IllegalArgumentException e) {
                // The window already went away with its activity.
            }
            progreso = null;
        }
    }

    private boolean pantallaViva() {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }
}
