package com.priberia.betterware.utilities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.login.VersionReportada;
import com.priberia.betterware.dto.login.VersionReportadaResp;
import com.priberia.betterware.dto.ws.ResponseWS;
import com.priberia.betterware.interfaces.VersionReportadaResponse;
import com.priberia.betterware.network.BaseClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared helpers: number, money and date formats, device data for the request headers, the
 * user on whose behalf the benefit screens work, messages and a few server checks.
 */
public class Utils {

    private static final String TAG = "Utils";
    private static final String VERSION_APP = "1.67.3";
    private static final String BUILD_APP = "102492";
    /**
     * Answers {"rc": 0, "data": {"mantenimiento": true|false}} while the points redemption is
     * (or is not) closed for maintenance.
     */
    private static final String URL_MANTENIMIENTO_PUNTOS = Conf.WS_PHP + "ws/beneficios/mantenimiento";

    /**
     * Answer of isPuntosMantenimiento.
     */
    public interface MaintenanceListener {
        /**
         * @param isRepair true while the points service is in maintenance
         */
        void maintenanceMode(boolean isRepair);
    }

    /**
     * Same answer as MaintenanceListener under the name some screens use.
     */
    public interface OnMantinimientoListener extends MaintenanceListener {
        void resultCheckMantinimiento(boolean mantinimiento);

        @Override
        default void maintenanceMode(boolean isRepair) {
            resultCheckMantinimiento(isRepair);
        }
    }

    // ------------------------------------------------------------------ numbers and money

    /**
     * Two decimals with thousands separators: "1234.5" gives "1,234.50". No currency sign; callers
     * add "$ " themselves. Text that is not a number comes back unchanged (null as "").
     */
    public static String formatNumber(String valor) {
        return formatear(valor, "#,##0.00");
    }

    /**
     * Rounded half up to a whole number with thousands separators: "1234.5" gives "1,235".
     */
    public static String formatNumberNoDec(String valor) {
        return formatear(valor, "#,##0");
    }

    /**
     * One decimal, rounded half up: "95.25" gives "95.3", "1200" gives "1,200.0".
     */
    public static String formatNumberOneDecimal(String valor) {
        return formatear(valor, "#,##0.0");
    }

    /**
     * Amount with a "$" sign: "1234.567" gives "$1,234.57" with decimals and "$1,235" without.
     * Negative amounts show as "-$1,235".
     */
    public static String formatMoney(String valor, boolean conDecimales) {
        return formatear(valor, conDecimales ? "$#,##0.00" : "$#,##0");
    }

    /**
     * Points as shown on the benefit cards: "1500" gives "Pts 1,500".
     */
    public static String formatPoints(String valor) {
        return "Pts " + formatNumberNoDec(valor);
    }

    /**
     * Plain "1234.5", "1234" and "1,234.5" are read; anything else is returned as given.
     */
    private static String formatear(String valor, String patron) {
        if (valor == null) {
            return "";
        }
        BigDecimal numero;
        try {
            numero = new BigDecimal(valor.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return valor;
        }
        DecimalFormat formato = new DecimalFormat(patron, DecimalFormatSymbols.getInstance(Locale.US));
        formato.setRoundingMode(RoundingMode.HALF_UP);
        return formato.format(numero);
    }

    // ------------------------------------------------------------------ dates

    /**
     * Server dates ("2021-03-05", "2021-03-05T10:20:00", "2021-03-05 10:20:00") as "05/03/2021".
     * Text that does not start with a yyyy-MM-dd date is returned as given (null as "").
     */
    public static String formatStringDate(String fecha) {
        if (fecha == null) {
            return "";
        }
        String dia = fecha.trim();
        if (dia.length() < 10 || !dia.substring(0, 10).matches("\\d{4}-\\d{2}-\\d{2}")) {
            return fecha;
        }
        try {
            SimpleDateFormat entrada = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            entrada.setLenient(false);
            Date d = entrada.parse(dia.substring(0, 10));
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(d);
        } catch (ParseException e) {
            return fecha;
        }
    }

    /**
     * Whole years from the birth date to today: born 10-06-1980, the age is 40 on 09-06-2021 and
     * 41 from 10-06-2021. A date that does not match formato gives 0.
     */
    public static int calcular_edad(String fecha, String formato) {
        if (fecha == null) {
            return 0;
        }
        Date nacimiento;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.US);
            sdf.setLenient(false);
            nacimiento = sdf.parse(fecha);
        } catch (ParseException e) {
            return 0;
        }
        Calendar nac = Calendar.getInstance();
        nac.setTime(nacimiento);
        Calendar hoy = Calendar.getInstance();
        int edad = hoy.get(Calendar.YEAR) - nac.get(Calendar.YEAR);
        // One year less while this year's birthday has not come yet.
        if (hoy.get(Calendar.MONTH) < nac.get(Calendar.MONTH)
                || (hoy.get(Calendar.MONTH) == nac.get(Calendar.MONTH)
                && hoy.get(Calendar.DAY_OF_MONTH) < nac.get(Calendar.DAY_OF_MONTH))) {
            edad--;
        }
        return edad;
    }

    // ------------------------------------------------------------------ user of the benefit screens

    /**
     * The user the benefit screens (cart, redemptions, favourites, addresses) work for. During
     * "Canje de asociada" BeneficiosFragment stores the checked asociada's code under
     * "PREF_CODIGO"; otherwise (stored "") it is the signed-in user's clave.
     */
    public static String getCodigoUsuario(Context context) {
        String codigo = PreferenceManager.getDefaultSharedPreferences(context).getString(Conf.PREF_CODIGO, "");
        if (codigo == null || codigo.isEmpty()) {
            return BetterwareApp.getUsuarioClave();
        }
        return codigo;
    }

    /**
     * Tipo of that same user: 0 (asociada) during "Canje de asociada", otherwise (stored -1) the
     * signed-in user's tipo.
     */
    public static int getTipoUsuario(Context context) {
        int tipo = PreferenceManager.getDefaultSharedPreferences(context).getInt(Conf.PREF_TIPO_USUARIO, -1);
        if (tipo == -1) {
            return BetterwareApp.getUsuario().getTipo();
        }
        return tipo;
    }

    // ------------------------------------------------------------------ device and requests

    /**
     * The device's ANDROID_ID. Android no longer lets apps read the IMEI; this id is stable for
     * the app on the device, which is what the X-DEVICE-UUID header needs.
     */
    public static String getDeviceIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Maker and model, e.g. "samsung SM-A505G"; the maker is not repeated when the model already
     * starts with it.
     */
    public static String getDeviceName() {
        String fabricante = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String modelo = Build.MODEL == null ? "" : Build.MODEL;
        if (modelo.toLowerCase(Locale.US).startsWith(fabricante.toLowerCase(Locale.US))) {
            return modelo;
        }
        return fabricante + " " + modelo;
    }

    /**
     * Android release, e.g. "11".
     */
    public static String getDeviceVersionOS() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The system's HTTP user agent ("" when the system gives none).
     */
    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    /**
     * Client for NetConnection with a one-minute timeout and the device headers. X-DEVICE-UUID
     * and X-DEVICE-USER are read now, so they are left out if the app or the user are not there
     * yet; NetConnection.reloadHeaders sets the user again later.
     */
    public static AsyncHttpClient headerAsyncHttpClient() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.addHeader("X-DEVICE", "Android");
        client.addHeader("X-DEVICE-TYPE", getDeviceName());
        client.addHeader("X-DEVICE-APP-VERSION", VERSION_APP);
        client.addHeader("X-DEVICE-APP-BUILD", BUILD_APP);
        client.addHeader("X-DEVICE-APP-OS", getDeviceVersionOS());
        client.addHeader("USER-AGENT", getUserAgent());
        try {
            client.addHeader("X-DEVICE-UUID", getDeviceIMEI(BetterwareApp.getContext()));
        } catch (RuntimeException e) {
            Log.w(TAG, "Sin contexto para X-DEVICE-UUID", e);
        }
        try {
            client.addHeader("X-DEVICE-USER", BetterwareApp.getUsuarioClave());
        } catch (RuntimeException e) {
            Log.w(TAG, "Sin usuario para X-DEVICE-USER", e);
        }
        return client;
    }

    /**
     * Query string of the map, keys and values UTF-8 encoded: {texto=mi casa} gives
     * "texto=mi+casa". Pairs are joined with "&" in the map's own order.
     */
    public static String urlEncodeUTF8(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(urlEncodeUTF8(entry.getKey())).append("=").append(urlEncodeUTF8(entry.getValue()));
        }
        return sb.toString();
    }

    private static String urlEncodeUTF8(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform has UTF-8.
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ images

    /**
     * File path behind a MediaStore image uri, or null when the provider has none.
     */
    public static String getImageRealPath(ContentResolver resolver, Uri uri, String selection) {
        String path = null;
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * The whole file as one Base64 line (no line breaks), or null if it cannot be read.
     */
    public static String getBase64File(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int leidos = 0;
            while (leidos < bytes.length) {
                int n = in.read(bytes, leidos, bytes.length - leidos);
                if (n < 0) {
                    break;
                }
                leidos += n;
            }
            return Base64.encodeToString(bytes, 0, leidos, Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e(TAG, "No se pudo leer " + file, e);
            return null;
        }
    }

    // ------------------------------------------------------------------ messages and forms

    /**
     * True when the field holds something other than spaces.
     */
    public static boolean isValidEntry(EditText editText) {
        return editText != null && editText.getText() != null
                && !editText.getText().toString().trim().isEmpty();
    }

    /**
     * Closes a progress dialog if it is showing; null is allowed.
     */
    public static void dismissProgressDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window already went away with its activity.
            }
        }
    }

    /**
     * Snackbar at the bottom of the screen that holds the view, red for errors and green
     * otherwise. The text is shown as given (up to five lines). A view outside any screen gets a
     * toast instead.
     */
    public static void showTMessage(View anchor, String mensaje, boolean esError, Context context) {
        Snackbar snackbar;
        try {
            snackbar = Snackbar.make(anchor, mensaje, Snackbar.LENGTH_LONG);
        } catch (IllegalArgumentException e) {
            Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
            return;
        }
        View vista = snackbar.getView();
        vista.setBackgroundColor(ContextCompat.getColor(context, esError ? R.color.modal_error : R.color.modal_success));
        TextView texto = vista.findViewById(com.google.android.material.R.id.snackbar_text);
        if (texto != null) {
            texto.setMaxLines(5);
            texto.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        snackbar.show();
    }

    /**
     * Long toast "titulo: mensaje" on the application context, for places without a screen at
     * hand.
     */
    public static void showErrorMessage(String mensaje, String titulo) {
        Context context = BetterwareApp.getContext();
        if (context != null) {
            Toast.makeText(context, titulo + ": " + mensaje, Toast.LENGTH_LONG).show();
        }
    }

    // ------------------------------------------------------------------ server checks

    /**
     * Asks the server whether this version has a notice (ws/version_reportada). The listener
     * always gets an answer: the server's, or one with success false when the call fails, so the
     * start-up chain goes on.
     */
    public static void isVersionReportada(final VersionReportadaResponse listener) {
        BaseClient.getApiService(Conf.WS_PHP)
                .getVersionReportada(new VersionReportada(VERSION_APP))
                .enqueue(new Callback<ResponseWS<VersionReportadaResp>>() {
                    @Override
                    public void onResponse(Call<ResponseWS<VersionReportadaResp>> call, Response<ResponseWS<VersionReportadaResp>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            listener.onResponse(response.body());
                        } else {
                            listener.onResponse(sinAviso("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseWS<VersionReportadaResp>> call, Throwable t) {
                        listener.onResponse(sinAviso(String.valueOf(t.getMessage())));
                    }
                });
    }

    private static ResponseWS<VersionReportadaResp> sinAviso(String motivo) {
        ResponseWS<VersionReportadaResp> ws = new ResponseWS<>();
        ws.setSuccess(false);
        ws.setMessage(motivo);
        return ws;
    }

    /**
     * Asks whether points redemption is closed for maintenance. The answer arrives on the
     * calling thread's looper. When the check itself fails (no network, an error or an
     * unexpected body) the listener gets false: the screen then loads and its own requests
     * report any problem.
     */
    public static void isPuntosMantenimiento(Context context, final MaintenanceListener listener) {
        AsyncHttpClient client = headerAsyncHttpClient();
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        client.get(context, URL_MANTENIMIENTO_PUNTOS, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                boolean mantenimiento = false;
                try {
                    JSONObject respuesta = new JSONObject(responseString == null ? "" : responseString);
                    JSONObject data = respuesta.optJSONObject("data");
                    mantenimiento = respuesta.optInt("rc", -1) == 0
                            && data != null && data.optBoolean("mantenimiento", false);
                } catch (JSONException e) {
                    Log.w(TAG, "Respuesta de mantenimiento no valida: " + responseString);
                }
                listener.maintenanceMode(mantenimiento);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.w(TAG, "No se pudo consultar el mantenimiento (HTTP " + statusCode + ")", throwable);
                listener.maintenanceMode(false);
            }
        });
    }
}
