/*
 * Wraps each remote call of the identity-check and prospect-registration flow in a static method
 * that starts the Retrofit request asynchronously and folds the HTTP outcome into a ResponseWS
 * (success flag, message, optional data), which it hands to a WsBiometrico listener. Most methods
 * show a progress dialog first and dismiss it before notifying. Most methods also obtain a bearer
 * token through getTokenBiometrico, which reuses the token cached in shared preferences or fetches
 * and caches a new one; a 401 reply clears that cache so the next call authenticates again. Some
 * methods clear the cache up front to force a fresh token, and a few talk to other services with
 * the app's user token or no token at all. Failures reuse GLOBAL_MSG_ERROR, with the HTTP code or
 * the exception message in its placeholder.
 */
package com.priberia.betterware.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.biometrico.ActionLog;
import com.priberia.betterware.dto.biometrico.AwardCoverageStores;
import com.priberia.betterware.dto.biometrico.BiometricoResp;
import com.priberia.betterware.dto.biometrico.CoverageResp;
import com.priberia.betterware.dto.biometrico.CpBodegas;
import com.priberia.betterware.dto.biometrico.CurrentAddress;
import com.priberia.betterware.dto.biometrico.CurrentAddressResponse;
import com.priberia.betterware.dto.biometrico.DealerAlta;
import com.priberia.betterware.dto.biometrico.DocumentosError;
import com.priberia.betterware.dto.biometrico.GenerateOTP;
import com.priberia.betterware.dto.biometrico.GenerateOTPResp;
import com.priberia.betterware.dto.biometrico.GenerateTemporaryCode;
import com.priberia.betterware.dto.biometrico.InfoAssociate;
import com.priberia.betterware.dto.biometrico.LivenessValidate;
import com.priberia.betterware.dto.biometrico.LivenessValidateResp;
import com.priberia.betterware.dto.biometrico.ProductKey;
import com.priberia.betterware.dto.biometrico.RegisterLog;
import com.priberia.betterware.dto.biometrico.ResponseRc;
import com.priberia.betterware.dto.biometrico.ReviewPostalCode;
import com.priberia.betterware.dto.biometrico.SendReferido;
import com.priberia.betterware.dto.biometrico.StatusProcessProspect;
import com.priberia.betterware.dto.biometrico.SuccessToken;
import com.priberia.betterware.dto.biometrico.TokenAuth;
import com.priberia.betterware.dto.biometrico.TraspasoAsociado;
import com.priberia.betterware.dto.biometrico.ValidarCP;
import com.priberia.betterware.dto.biometrico.ValidarCURP;
import com.priberia.betterware.dto.biometrico.ValidarCobertura;
import com.priberia.betterware.dto.biometrico.ValidarCoberturaResp;
import com.priberia.betterware.dto.biometrico.ValidarFormulario;
import com.priberia.betterware.dto.biometrico.ValidarFormularioResp;
import com.priberia.betterware.dto.biometrico.ValidarInformacion;
import com.priberia.betterware.dto.biometrico.ValidarInformacionResp;
import com.priberia.betterware.dto.biometrico.ValidarOCRResp;
import com.priberia.betterware.dto.biometrico.ValidateOTP;
import com.priberia.betterware.dto.biometrico.ValidateOTPResp;
import com.priberia.betterware.dto.login.ActiveDirectory;
import com.priberia.betterware.dto.login.ActiveDirectoryResp;
import com.priberia.betterware.dto.ws.ResponseWS;
import com.priberia.betterware.dto.ws.UsuarioNombre;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ProfileResponse;
import com.priberia.betterware.gui.widgets.ProgressDialog;
import com.priberia.betterware.interfaces.BiometricoToken;
import com.priberia.betterware.interfaces.WsBiometrico;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.CalculoCURP;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no instance state; the only state shared between calls is the cached token in shared
 * preferences, read and written through the two small token helpers near the end.
 */
public class WebBiometrico {

    /**
     * Key of the shared-preferences entry holding the cached bearer token; an empty string stored
     * there is how the code marks that no token is cached.
     */
    public static final String FLG_TOKEN_BIOMETRICO = "token_biometrico";
    /**
     * Fallback user message for transport and unexpected HTTP failures. The %1$s slot gets either
     * the HTTP status code or the Throwable message, so a 500 reply ends in "[500]" and a failure
     * whose message is null ends in "[null]", since String.format prints null that way.
     */
    public static final String GLOBAL_MSG_ERROR = "Hay problemas de comunicaci\u00f3n con el servidor. Por favor, int\u00e9ntalo m\u00e1s tarde[%1$s]";

    /**
     * Fetches the stored address for an associate code. The cached token is cleared first, so this
     * call always requests a new token before the address request, and the dialog stays up across
     * both requests.
     */
    public static void getDomicilio(final Context context, String codigoAsociado, WsBiometrico<CurrentAddress> listener){

        WebBiometrico.setTokenBiometrico(context,"");
        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        // The lambda receives either a usable token or an empty string when token retrieval
        // failed; in the latter case the request still goes out with a bare "Bearer " header, and
        // its reply is handled like any other.
        getTokenBiometrico(context, s -> {

            final ResponseWS<CurrentAddress> responseWS = new ResponseWS<CurrentAddress>();

            // The service is looked up by the WS_BIOMETRICOS base on every call; nothing here
            // keeps a reference to it between calls.
            BaseClient.getApiService(Conf.WS_BIOMETRICOS).getCurrentAddress("Bearer " + s, codigoAsociado).enqueue(new Callback<CurrentAddress>() {
                @Override
                public void onResponse(@NonNull Call<CurrentAddress> call, @NonNull Response<CurrentAddress> response) {
                    // A 401 only clears the cached token for later calls; this reply itself is
                    // still reported below as a failure, because 401 is not a successful code.
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }
                    // Success needs a 2xx code and a parsed body; a 2xx without a body falls to
                    // the failure branch, so a 204 yields the generic message ending in "[204]".
                    if (response.isSuccessful() && response.body() != null) {
                        responseWS.setSuccess(true);
                        responseWS.setMessage("Consulta exitosa");
                        responseWS.setData(response.body());
                    } else {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    // Both callbacks dismiss the dialog before notifying, so the listener can show
                    // its own UI without the dialog on top, and no path leaves it open.
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<CurrentAddress> call, @NonNull Throwable t) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Uploads a proof-of-address image as the multipart part "Comprobante", together with the
     * caller's text parts in body, which are passed on as given. Unlike getDomicilio, it reuses
     * any cached token.
     */
    public static void updateDomicilio(final Context context, File file, HashMap<String, RequestBody> body, WsBiometrico<CurrentAddressResponse> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        getTokenBiometrico(context, s -> {

            final ResponseWS<CurrentAddressResponse> responseWS = new ResponseWS<CurrentAddressResponse>();

            // The file is declared as image/jpeg whatever its real format. OkHttp reads a file
            // body when the request is written, so the file must still exist after the token has
            // been obtained.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            RestApi restApi = BaseClient.getApiService(Conf.WS_BIOMETRICOS);
            MultipartBody.Part part = MultipartBody.Part.createFormData("Comprobante", file.getName(), requestBody);
            Call<CurrentAddressResponse> call = restApi.updateCurrentAddress("Bearer " + s, part, body);
            call.enqueue(new Callback<CurrentAddressResponse>() {
                public void onResponse(@NonNull Call<CurrentAddressResponse> call, @NonNull Response<CurrentAddressResponse> response) {
                    // The failure result is preset so that a 401 and every code other than 200
                    // keep the generic message; only a 200 whose body carries a non-null error
                    // flag overwrites it. For example, a 200 with error=false becomes a success
                    // with the RespuestaAX text, while a 200 with a null flag stays a failure
                    // ending in "[200]".
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    } else if (response.code() == 200) {
                        if (response.body() != null && response.body().getError() != null) {
                            responseWS.setSuccess(!response.body().getError());
                            responseWS.setMessage(response.body().getRespuestaAX());
                        }
                    }
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }

                public void onFailure(@NonNull Call<CurrentAddressResponse> call, @NonNull Throwable throwable) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, throwable.getMessage()));
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Posts an audit log entry without a progress dialog. Any HTTP reply, including 4xx and 5xx,
     * is reported as a success with an empty message, and only a transport failure reports
     * failure, so this result does not tell callers whether the entry was stored.
     */
    public static void registerLog(Context context, RegisterLog registerLog, WsBiometrico<String> listener){

        getTokenBiometrico(context, s -> {

            final ResponseWS<String> responseWS = new ResponseWS<String>();

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).registerLog("Bearer " + s, registerLog).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }
                    // A 401 still lands here and is reported as a success; the cleared cache only
                    // affects the next call.
                    responseWS.setSuccess(true);
                    responseWS.setMessage("");
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Loads the action log for a reference id and turns the list into a StatusProcessProspect. The
     * dialog is shown first, then the cache is cleared, so a fresh token is fetched.
     */
    public static void getLog(Context context, String referenceId, WsBiometrico<StatusProcessProspect> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);
        setTokenBiometrico(context, "");

        getTokenBiometrico(context, s -> {

            final ResponseWS<StatusProcessProspect> responseWS = new ResponseWS<StatusProcessProspect>();

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).getLog("Bearer " + s, referenceId).enqueue(new Callback<ArrayList<ActionLog>>() {
                @Override
                public void onResponse(@NonNull Call<ArrayList<ActionLog>> call, @NonNull Response<ArrayList<ActionLog>> response) {
                    // Here the dialog is dismissed before the 401 check rather than just before
                    // notifying; the result is the same either way.
                    progressDialog.dismiss();
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }
                    if (response.isSuccessful() && response.body() != null){
                        // The raw ArrayList of ActionLog entries is handed to the
                        // StatusProcessProspect constructor, and that object becomes the
                        // listener's data; an empty list still counts as a successful query.
                        StatusProcessProspect statusProcessProspect = new StatusProcessProspect(response.body());
                        responseWS.setSuccess(true);
                        responseWS.setMessage("Consulta exitosa");
                        responseWS.setData(statusProcessProspect);

                    } else {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<ArrayList<ActionLog>> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Looks up a user name by distributor code on the WS_PHP service, authenticated with the app's
     * user token instead of the biometric bearer token, so there is no token fetch and no 401
     * handling.
     */
    public static void getInfoDistributor(final Context context, String codDistribuidor, final WsBiometrico<UsuarioNombre> listener) {

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);
        final ResponseWS<UsuarioNombre> responseWS = new ResponseWS<UsuarioNombre>();

        // The distributor code and the user token are passed as separate arguments to
        // getNombreUsuario; this method never builds a "Bearer " header for them.
        Call<ResponseWS<UsuarioNombre>> call = BaseClient.getApiService(Conf.WS_PHP).getNombreUsuario(codDistribuidor, BetterwareApp.getUsuarioToken());
        call.enqueue(new Callback<ResponseWS<UsuarioNombre>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseWS<UsuarioNombre>> call, @NonNull Response<ResponseWS<UsuarioNombre>> response) {

                // Accepts the record only when the envelope reports success and tipo_usuario
                // equals "1"; any other type, such as "2", is treated as not found. The user's
                // name becomes the message, so the caller can show it directly.
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() && response.body().getData().getTipo_usuario().equals("1")){
                    responseWS.setSuccess(true);
                    responseWS.setMessage(response.body().getData().getNombre());
                    responseWS.setData(response.body().getData());
                } else {
                    responseWS.setSuccess(false);
                    // A 2xx that fails the checks above reports "Distribuidor no encontrado"; only
                    // non-2xx codes get the generic message with the status code.
                    responseWS.setMessage(response.isSuccessful() ? "Distribuidor no encontrado" : String.format(GLOBAL_MSG_ERROR, response.code()));
                }
                progressDialog.dismiss();
                listener.onResponse(responseWS);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseWS<UsuarioNombre>> call, @NonNull Throwable t) {
                responseWS.setSuccess(false);
                responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                progressDialog.dismiss();
                listener.onResponse(responseWS);
            }
        });
    }

    /**
     * Fetches the profile for an account from WS_PHP with the app's user token. Unlike
     * getInfoDistributor, it looks at neither the envelope's success flag nor the user type: any
     * 2xx with a body passes on whatever its data field holds.
     */
    public static void getProfile(final Context context, String cuenta, final WsBiometrico<ProfileResponse> listener) {

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);
        final ResponseWS<ProfileResponse> responseWS = new ResponseWS<ProfileResponse>();

        Call<ResponseWS<ProfileResponse>> call = BaseClient.getApiService(Conf.WS_PHP).getProfile(cuenta, BetterwareApp.getUsuarioToken());
        call.enqueue(new Callback<ResponseWS<ProfileResponse>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseWS<ProfileResponse>> call, @NonNull Response<ResponseWS<ProfileResponse>> response) {

                if (response.isSuccessful() && response.body() != null){
                    responseWS.setSuccess(true);
                    responseWS.setMessage("");
                    responseWS.setData(response.body().getData());
                } else {
                    responseWS.setSuccess(false);
                    // Because the success branch takes every 2xx with a body, "Distribuidor no
                    // encontrado" is reached only for a 2xx without a body.
                    responseWS.setMessage(response.isSuccessful() ? "Distribuidor no encontrado" : String.format(GLOBAL_MSG_ERROR, response.code()));
                }
                progressDialog.dismiss();
                listener.onResponse(responseWS);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseWS<ProfileResponse>> call, @NonNull Throwable t) {
                responseWS.setSuccess(false);
                responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                progressDialog.dismiss();
                listener.onResponse(responseWS);
            }
        });
    }

    /**
     * Checks whether an associate number exists. The cached token is cleared before the dialog
     * appears, which forces a new token request.
     */
    public static void getInfoAssociate(final Context context, String numeroAsociado, WsBiometrico<InfoAssociate> listener){

        setTokenBiometrico(context, "");
        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        getTokenBiometrico(context, s -> {

            final ResponseWS<InfoAssociate> responseWS = new ResponseWS<InfoAssociate>();

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).getInfoAssociate("Bearer " + s, numeroAsociado).enqueue(new Callback<InfoAssociate>() {
                @Override
                public void onResponse(@NonNull Call<InfoAssociate> call, @NonNull Response<InfoAssociate> response) {
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }
                    // An associate counts as existing only when the returned name is non-empty; a
                    // 2xx with an empty name is reported as "Asociado no encontrado" rather than
                    // as a communication error.
                    if (response.isSuccessful() && response.body() != null && !response.body().getNombre().equals("")) {
                        responseWS.setSuccess(true);
                        responseWS.setMessage("Asociado existente");
                        responseWS.setData(response.body());
                    } else {
                        responseWS.setSuccess(false);
                        // Telling not found apart from failure lets the caller treat a free number
                        // differently from a server that could not be reached.
                        responseWS.setMessage(response.isSuccessful() ? "Asociado no encontrado" : String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<InfoAssociate> call, @NonNull Throwable t) {

                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Validates a CURP request body. A 400 carries a structured error in the error body, so it is
     * parsed on its own and returned early; every other code falls through to the normal body
     * check.
     */
    public static void validarCURP(final Context context, @NonNull ValidarCURP body, WsBiometrico<BiometricoResp> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        getTokenBiometrico(context, s -> {

            final ResponseWS<BiometricoResp> responseWS = new ResponseWS<BiometricoResp>();

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).validateCURP("Bearer " + s, body).enqueue(new Callback<BiometricoResp>() {
                @Override
                public void onResponse(@NonNull Call<BiometricoResp> call, @NonNull Response<BiometricoResp> response) {
                    // Dismissed at the top because the 400 branch returns early; dismissing
                    // further down would leave the dialog open on that path.
                    progressDialog.dismiss();
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }

                    try {
                        if (response.code() == 400) {
                            // On a 400, Retrofit leaves body() null and puts the payload in
                            // errorBody(). string() consumes that stream once, and BiometricoResp
                            // builds itself from the raw text; its error flag then decides
                            // success, so a 400 whose parsed error is false is reported as a
                            // success.
                            String strError = response.errorBody().string();
                            BiometricoResp resp = new BiometricoResp(strError);
                            responseWS.setSuccess(!resp.getError());
                            responseWS.setMessage(resp.getMessage());
                            responseWS.setData(resp);
                            listener.onResponse(responseWS);
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // For replies other than 400, the server's error flag decides success and its
                    // message is passed through; a missing body or a missing flag, as with a bare
                    // 500, gives the generic message.
                    if (response.body() != null && response.body().getError() != null) {
                        responseWS.setSuccess(!response.body().getError());
                        responseWS.setMessage(response.body().getMessage());
                        responseWS.setData(response.body());
                    } else {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<BiometricoResp> call, @NonNull Throwable t) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Checks directory credentials on the WS_ACTIVE_DIRECTORY service, with no token and no
     * dialog; the context argument is not used.
     */
    public static void validateActiveDirectory(Context context, @NonNull ActiveDirectory activeDirectory, WsBiometrico<ActiveDirectoryResp> listener){

        final ResponseWS<ActiveDirectoryResp> responseWS = new ResponseWS<ActiveDirectoryResp>();

        BaseClient.getApiService(Conf.WS_ACTIVE_DIRECTORY).validateActiveDirectory(activeDirectory).enqueue(new Callback<ActiveDirectoryResp>() {
            @Override
            public void onResponse(@NonNull Call<ActiveDirectoryResp> call, @NonNull Response<ActiveDirectoryResp> response) {
                // The message is chosen before validity is known: any 2xx carries "Usuario y/o
                // Contraseña incorrectas" even when getValid() then sets success to true, so only
                // the flag tells a valid login apart.
                responseWS.setSuccess(false);
                responseWS.setMessage(response.isSuccessful() ? "Usuario y/o Contraseña incorrectas" : String.format(GLOBAL_MSG_ERROR, response.code()));
                if (response.isSuccessful() && response.body() != null) {
                    responseWS.setSuccess(response.body().getValid());
                }
                listener.onResponse(responseWS);
            }

            @Override
            public void onFailure(@NonNull Call<ActiveDirectoryResp> call, @NonNull Throwable t) {
                responseWS.setSuccess(false);
                responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                listener.onResponse(responseWS);
            }
        });
    }

    /**
     * Asks the server to generate an OTP and send it by SMS for the given GenerateOTP body.
     */
    public static void sendSmsOTP(final Context context, final GenerateOTP generateOTP, WsBiometrico<GenerateOTPResp> listener) {

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        getTokenBiometrico(context, s -> {

            final ResponseWS<GenerateOTPResp> responseWS = new ResponseWS<GenerateOTPResp>();

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).sendSmsOTP("Bearer " + s, generateOTP).enqueue(new Callback<GenerateOTPResp>() {
                @Override
                public void onResponse(@NonNull Call<GenerateOTPResp> call, @NonNull Response<GenerateOTPResp> response) {
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }
                    // There are three outcomes. A non-empty codigoOTP means a code was generated,
                    // and success then follows the error flag, with data attached. No code but
                    // error=true passes the server's mensaje as a failure with no data. Anything
                    // else gives the generic message.
                    if (response.isSuccessful() && response.body() != null && response.body().getCodigoOTP() != null && !response.body().getCodigoOTP().equals("")) {
                        responseWS.setSuccess(!response.body().getError());
                        responseWS.setMessage(response.body().getMensaje());
                        responseWS.setData(response.body());
                    } else if (response.isSuccessful() && response.body() != null && response.body().getError() != null && response.body().getError()) {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(response.body().getMensaje());
                    } else {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<GenerateOTPResp> call, @NonNull Throwable t) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Posts a referral (SendReferido) through the service's sendReferido call; the reply is read
     * as plain text.
     */
    public static void sendTraspaso(Context context, SendReferido referido, WsBiometrico<String> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        getTokenBiometrico(context, s -> {

            final ResponseWS<String> responseWS = new ResponseWS<String>();

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).sendReferido("Bearer " + s, referido).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, Response<String> response) {
                    // The preset failure covers a 401 and every non-200 code, including other 2xx
                    // codes such as 201; only exactly 200 succeeds, and it uses the response text,
                    // which Retrofit may leave null, as the message.
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    } else if (response.code() == 200) {
                        responseWS.setSuccess(true);
                        responseWS.setMessage(response.body());
                    }
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Lists transfer records for an associate code. Any 2xx with a body succeeds, an empty list
     * included, so callers must handle zero entries themselves.
     */
    public static void getReferidos(Context context, String codigoAsociado, WsBiometrico<ArrayList<TraspasoAsociado>> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        getTokenBiometrico(context, s -> {

            final ResponseWS<ArrayList<TraspasoAsociado>> responseWS = new ResponseWS<ArrayList<TraspasoAsociado>>();

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).getReferidos("Bearer " + s, codigoAsociado).enqueue(new Callback<ArrayList<TraspasoAsociado>>() {
                @Override
                public void onResponse(@NonNull Call<ArrayList<TraspasoAsociado>> call, @NonNull Response<ArrayList<TraspasoAsociado>> response) {
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }
                    // body() is checked twice; the second test changes nothing.
                    if (response.isSuccessful() && response.body() != null && response.body() != null) {
                        responseWS.setSuccess(true);
                        responseWS.setMessage("Consulta exitosa");
                        responseWS.setData(response.body());
                    } else {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<ArrayList<TraspasoAsociado>> call, @NonNull Throwable t) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Asks for award-coverage stores for a postal code and unwraps the CpBodegas reply to its
     * store list.
     */
    public static void getBodegas(final Context context, String codigoPostal, WsBiometrico<ArrayList<AwardCoverageStores>> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        getTokenBiometrico(context, s -> {

            final ResponseWS<ArrayList<AwardCoverageStores>> responseWS = new ResponseWS<ArrayList<AwardCoverageStores>>();

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).validateAwardCoverage("Bearer " + s, codigoPostal).enqueue(new Callback<CpBodegas>() {
                @Override
                public void onResponse(@NonNull Call<CpBodegas> call, @NonNull Response<CpBodegas> response) {
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }
                    // At least one store is needed for success. A 2xx with no stores becomes a
                    // failure showing the generic message with its status code, such as "[200]".
                    if (response.isSuccessful() && response.body() != null && response.body().getStores() != null && response.body().getStores().size() > 0) {
                        responseWS.setSuccess(true);
                        responseWS.setData(response.body().getStores());
                    } else {
                        // On success no message is set at all, so the ResponseWS keeps whatever
                        // default its class gives it; listeners should read the data, not the
                        // text.
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<CpBodegas> call, @NonNull Throwable t) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Resolves a postal code into location data. A reply with a non-empty codigoPostal counts as a
     * found code; otherwise, a reply carrying a valido flag is taken as a validation answer with
     * its own message.
     */
    public static void getInformationCP(final Context context, String codigoPostal, WsBiometrico<ReviewPostalCode> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        getTokenBiometrico(context, s -> {

            final ResponseWS<ReviewPostalCode> responseWS = new ResponseWS<ReviewPostalCode>();

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).getInformationCP("Bearer " + s, codigoPostal).enqueue(new Callback<ReviewPostalCode>() {
                @Override
                public void onResponse(@NonNull Call<ReviewPostalCode> call, @NonNull Response<ReviewPostalCode> response) {
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }
                    // codigoPostal is checked for null before equals, so a body without that field
                    // moves on to the valido branch instead of failing here.
                    if (response.isSuccessful() && response.body() != null && response.body().getCodigoPostal() != null && !response.body().getCodigoPostal().equals("")) {
                        responseWS.setSuccess(true);
                        responseWS.setMessage("Consulta exitosa");
                        // The state field in the body is overwritten with what
                        // CalculoCURP.findNombreEstadoAbrev returns for it before the body is
                        // handed over, so listeners see that converted value, not the server's raw
                        // one.
                        response.body().setEstado(CalculoCURP.findNombreEstadoAbrev(response.body().getEstado()));
                        responseWS.setData(response.body());
                    } else if (response.isSuccessful() && response.body() != null && response.body().getValido() != null){
                        responseWS.setSuccess(response.body().getValido());
                        responseWS.setMessage(response.body().getMensaje());
                    } else {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<ReviewPostalCode> call, @NonNull Throwable t) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Posts a ValidarCP body through the service method named validarCURP. The reply's valido flag
     * becomes the success value, with its mensaje and the whole body as data; a missing flag gives
     * the generic error.
     */
    public static void validarCP(final Context context, ValidarCP body, WsBiometrico<ValidateOTPResp> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        getTokenBiometrico(context, s -> {

            final ResponseWS<ValidateOTPResp> responseWS = new ResponseWS<ValidateOTPResp>();

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).validarCURP("Bearer " + s, body).enqueue(new Callback<ValidateOTPResp>() {
                @Override
                public void onResponse(@NonNull Call<ValidateOTPResp> call, @NonNull Response<ValidateOTPResp> response) {
                    progressDialog.dismiss();
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }
                    // Requires a 2xx, a body and a non-null valido, so a reply that is valid=false
                    // is still passed on with its data, letting the caller show the server's
                    // reason.
                    if (response.isSuccessful() && response.body() != null && response.body().getValido() != null) {
                        responseWS.setSuccess(response.body().getValido());
                        responseWS.setMessage(response.body().getMensaje());
                        responseWS.setData(response.body());
                    } else {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<ValidateOTPResp> call, @NonNull Throwable t) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Submits an OTP for checking. Success mirrors the server's valido flag, so a wrong code is a
     * failure carrying the server's mensaje, not the generic error.
     */
    public static void validarOTP(final Context context, ValidateOTP body, WsBiometrico<ValidateOTPResp> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        getTokenBiometrico(context, s -> {

            final ResponseWS<ValidateOTPResp> responseWS = new ResponseWS<ValidateOTPResp>();

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).validarOTP("Bearer " + s, body).enqueue(new Callback<ValidateOTPResp>() {
                @Override
                public void onResponse(@NonNull Call<ValidateOTPResp> call, @NonNull Response<ValidateOTPResp> response) {
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }
                    if (response.isSuccessful() && response.body() != null && response.body().getValido() != null) {
                        responseWS.setSuccess(response.body().getValido());
                        responseWS.setMessage(response.body().getMensaje());
                        responseWS.setData(response.body());
                    } else {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<ValidateOTPResp> call, @NonNull Throwable t) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Checks delivery coverage for a postal code without a dialog. A 204 means the zone has no
     * coverage, which is kept apart from transport and server errors.
     */
    public static void validateCoverage(final Context context, String codigoPostal, WsBiometrico<CoverageResp> listener){

        getTokenBiometrico(context, s -> {

            final ResponseWS<CoverageResp> responseWS = new ResponseWS<CoverageResp>();

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).validateCoverage("Bearer " + s, codigoPostal).enqueue(new Callback<CoverageResp>() {
                @Override
                public void onResponse(@NonNull Call<CoverageResp> call, @NonNull Response<CoverageResp> response) {
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }
                    // Only exactly 200 counts here; any other 2xx except 204 falls to the generic
                    // branch.
                    if (response.code() == 200 && response.body() != null) {
                        responseWS.setSuccess(true);
                        // The text is built from the costo_flete string resource, filled with "$"
                        // plus the price formatted by Utils.formatNumber and with the garantia
                        // value plus " hrs", so a garantia of 48 gives "48 hrs". No data is set,
                        // so the listener receives only text.
                        responseWS.setMessage(String.format(context.getString(R.string.costo_flete), "$" + Utils.formatNumber(response.body().getPrecio_flete()), response.body().getGarantia() + " hrs"));
                    } else if (response.code() == 204){
                        responseWS.setSuccess(false);
                        responseWS.setMessage(context.getString(R.string.zona_sin_cobertura_alterno));
                    } else {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<CoverageResp> call, @NonNull Throwable t) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Same coverage check as validateCoverage, but against WS_PHP with the user token and a
     * ValidarCobertura body, and without a token fetch or dialog.
     */
    public static void validarCobertura(final Context context, ValidarCobertura body, WsBiometrico<ReviewPostalCode> listener){

        final ResponseWS<ReviewPostalCode> responseWS = new ResponseWS<ReviewPostalCode>();

        BaseClient.getApiService(Conf.WS_PHP).getValidarCobertura(BetterwareApp.getUsuarioToken(), body).enqueue(new Callback<ArrayList<ValidarCoberturaResp>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<ValidarCoberturaResp>> call, @NonNull Response<ArrayList<ValidarCoberturaResp>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    // The reply is a list, and only its first element is read; any further entries
                    // are ignored.
                    ValidarCoberturaResp s = response.body().get(0);
                    responseWS.setSuccess(true);
                    responseWS.setMessage(String.format(context.getString(R.string.costo_flete), "$" + Utils.formatNumber(s.getPrecio_flete()), s.getGarantia() + " hrs"));
                } else if (response.code() == 400) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(context.getString(R.string.zona_sin_cobertura_alterno));
                } else {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                }
                listener.onResponse(responseWS);
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<ValidarCoberturaResp>> call, @NonNull Throwable t) {
                responseWS.setSuccess(false);
                responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                listener.onResponse(responseWS);
            }
        });
    }

    /**
     * Sends the front and back images of an identity card for OCR and turns the text reply into a
     * ValidarOCRResp.
     */
    public static void validarOCR(final Context context, File frente, File reverso, WsBiometrico<ValidarOCRResp> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        getTokenBiometrico(context, s -> {

            final ResponseWS<ValidarOCRResp> responseWS = new ResponseWS<ValidarOCRResp>();

            RequestBody requestFileFrente = RequestBody.create(MediaType.parse("image/jpeg"), frente);
            RequestBody requestFileReverso = RequestBody.create(MediaType.parse("image/jpeg"), reverso);
            RestApi restApi = BaseClient.getApiService(Conf.WS_BIOMETRICOS);
            // The part names inputIneFront and inputIneBack are the form field names the server
            // receives; the file names travel with them unchanged.
            MultipartBody.Part partFrente = MultipartBody.Part.createFormData("inputIneFront", frente.getName(), requestFileFrente);
            MultipartBody.Part partReverso = MultipartBody.Part.createFormData("inputIneBack", reverso.getName(), requestFileReverso);
            Call<String> call = restApi.validarOCR("Bearer " + s, partFrente, partReverso);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull retrofit2.Response<String> response) {
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }
                    // The reply is raw text parsed by the ValidarOCRResp constructor; an empty
                    // text is treated like a communication failure.
                    if (response.isSuccessful() && response.body() != null && !response.body().equals("")){
                        ValidarOCRResp resp = new ValidarOCRResp(response.body());
                        // An empty estatus is taken as success and the parsed object is passed on;
                        // any other estatus reports the parsed mensaje as a failure without data.
                        if (resp.getEstatus().equals("")) {
                            responseWS.setSuccess(true);
                            responseWS.setMessage("");
                            responseWS.setData(resp);
                        } else {
                            responseWS.setSuccess(false);
                            responseWS.setMessage(resp.getMensaje());
                        }
                    } else {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, throwable.getMessage()));
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Submits the full prospect form: three images (card front, card back, proof of address) plus
     * each form field as a separate text part, all in one multipart request.
     */
    public static void sendProspect(final Context context, File frente, File reverso, File comprobante, ValidarFormulario formulario, WsBiometrico<ValidarFormularioResp> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        getTokenBiometrico(context, s -> {

            final ResponseWS<ValidarFormularioResp> responseWS = new ResponseWS<ValidarFormularioResp>();

            RequestBody requestFileFrente = RequestBody.create(MediaType.parse("image/jpeg"), frente);
            RequestBody requestFileReverso = RequestBody.create(MediaType.parse("image/jpeg"), reverso);
            RequestBody requestFileComprobante = RequestBody.create(MediaType.parse("image/jpeg"), comprobante);
            RestApi restApi = BaseClient.getApiService(Conf.WS_BIOMETRICOS);
            // INEFrente, INEReverso and Comprobante are the part names the server receives; all
            // three files are declared as image/jpeg.
            MultipartBody.Part partFrente = MultipartBody.Part.createFormData("INEFrente", frente.getName(), requestFileFrente);
            MultipartBody.Part partReverso = MultipartBody.Part.createFormData("INEReverso", reverso.getName(), requestFileReverso);
            MultipartBody.Part partComprobante = MultipartBody.Part.createFormData("Comprobante", comprobante.getName(), requestFileComprobante);
            HashMap<String, RequestBody> body = new HashMap<>();
            // Each field is a text part created with a null media type, so no content type is
            // declared for it; the map keys are the field names sent to the server.
            body.put("CodigoAsociado", RequestBody.create(null, formulario.getCodigoAsociado()));
            body.put("NombreAsociado", RequestBody.create(null, formulario.getNombreAsociado()));
            body.put("PrimerNombre", RequestBody.create(null, formulario.getPrimerNombre()));
            body.put("SegundoNombre", RequestBody.create(null, formulario.getSegundoNombre()));
            body.put("ApellidoPaterno", RequestBody.create(null, formulario.getApellidoPaterno()));
            body.put("ApellidoMaterno", RequestBody.create(null, formulario.getApellidoMaterno()));
            body.put("FechaNacimiento", RequestBody.create(null, formulario.getFechaNacimiento()));
            body.put("PaisNacimiento", RequestBody.create(null, formulario.getPaisNacimiento()));
            body.put("Sexo", RequestBody.create(null, formulario.getSexo()));
            body.put("EstadoNacimiento", RequestBody.create(null, formulario.getEstadoNacimiento()));
            body.put("CURP", RequestBody.create(null, formulario.getCURP()));
            body.put("Calle", RequestBody.create(null, formulario.getCalle()));
            body.put("NumeroExt", RequestBody.create(null, formulario.getNumeroExt()));
            body.put("NumeroInt", RequestBody.create(null, formulario.getNumeroInt()));
            body.put("CodigoPostal", RequestBody.create(null, formulario.getCodigoPostal()));
            body.put("Estado", RequestBody.create(null, formulario.getEstado()));
            body.put("Municipio", RequestBody.create(null, formulario.getMunicipio()));
            body.put("Colonia", RequestBody.create(null, formulario.getColonia()));
            body.put("Celular", RequestBody.create(null, formulario.getCelular()));
            body.put("CorreoElectronico", RequestBody.create(null, formulario.getCorreoElectronico()));
            body.put("TelefonoCasa", RequestBody.create(null, formulario.getTelefonoCasa()));
            // TyC is the only field converted with toString(), so the form must have it set before
            // this call.
            body.put("TyC", RequestBody.create(null, formulario.getTyC().toString()));
            body.put("CodigoMadre", RequestBody.create(null, formulario.getCodigoMadre()));

            // The alternate address is the only optional field: its part is left out entirely when
            // it is null.
            if (formulario.getDireccion_alterna() != null)
                body.put("DireccionAlterna", RequestBody.create(null, formulario.getDireccion_alterna()));


            Call<ValidarFormularioResp> call = restApi.validarFormulario("Bearer " + s, partFrente, partReverso, partComprobante, body);
            call.enqueue(new Callback<ValidarFormularioResp>() {
                @Override
                public void onResponse(@NonNull Call<ValidarFormularioResp> call, @NonNull retrofit2.Response<ValidarFormularioResp> response) {
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }
                    // Success needs both a valid flag and a non-empty mensaje. A reply with
                    // valid=false and a message is a failure carrying the server text and data,
                    // while a reply missing either gives the generic error.
                    if (response.isSuccessful() && response.body() != null && response.body().getValid() != null && response.body().getMensaje() != null && !response.body().getMensaje().equals("")){
                        responseWS.setSuccess(response.body().getValid());
                        responseWS.setMessage(response.body().getMensaje());
                        responseWS.setData(response.body());
                    } else {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<ValidarFormularioResp> call, @NonNull Throwable throwable) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, throwable.getMessage()));
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Uploads a signature image as the part "Firma", together with the phone number in a "Celular"
     * text part.
     */
    public static void sendSignature(final Context context, File signature, String celular, WsBiometrico<BiometricoResp> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        getTokenBiometrico(context, s -> {

            final ResponseWS<BiometricoResp> responseWS = new ResponseWS<BiometricoResp>();

            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), signature);
            RestApi restApi = BaseClient.getApiService(Conf.WS_BIOMETRICOS);
            // The file's own name is sent as the upload file name.
            MultipartBody.Part part = MultipartBody.Part.createFormData("Firma", signature.getName(), requestFile);
            HashMap<String, RequestBody> body = new HashMap<>();
            body.put("Celular", RequestBody.create(null, celular));
            Call<BiometricoResp> call = restApi.sendSignature("Bearer " + s, part, body);
            call.enqueue(new Callback<BiometricoResp>() {
                @Override
                public void onResponse(@NonNull Call<BiometricoResp> call, @NonNull retrofit2.Response<BiometricoResp> response) {
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }
                    // The reply needs a non-null error flag and a non-empty message. When error is
                    // false, the server text is replaced by a fixed confirmation, and no data is
                    // set in either case.
                    if (response.isSuccessful() && response.body() != null && response.body().getError() != null && response.body().getMessage() != null && !response.body().getMessage().equals("")){
                        responseWS.setSuccess(!response.body().getError());
                        responseWS.setMessage(response.body().getError() ? response.body().getMessage() : "Firma capturada exitosamente, continue con la validación de la identidad");
                    } else {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<BiometricoResp> call, @NonNull Throwable throwable) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, throwable.getMessage()));
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Requests a temporary code after forcing a fresh token. This handler does not clear the cache
     * on 401, but this method clears it up front on the next call anyway.
     */
    public static void getTemporalCode(final Context context, WsBiometrico<GenerateTemporaryCode> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);
        setTokenBiometrico(context, "");

        getTokenBiometrico(context, s -> {

            final ResponseWS<GenerateTemporaryCode> responseWS = new ResponseWS<GenerateTemporaryCode>();

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).getCodigoTemporal("Bearer " + s).enqueue(new Callback<GenerateTemporaryCode>() {
                @Override
                public void onResponse(@NonNull Call<GenerateTemporaryCode> call, @NonNull Response<GenerateTemporaryCode> response) {
                    progressDialog.dismiss();
                    // Success follows the error flag, and the code itself becomes the message, so
                    // listeners can read it without opening the data. An empty code is reported as
                    // the generic error.
                    if (response.isSuccessful() && response.body() != null && response.body().getError() != null && !response.body().getCode().equals("")) {
                        responseWS.setSuccess(!response.body().getError());
                        responseWS.setMessage(response.body().getCode());
                        responseWS.setData(response.body());
                    } else {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<GenerateTemporaryCode> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Checks whether the email or phone in the ValidarInformacion body is already registered; a
     * fresh token is always requested first.
     */
    public static void validarTelefono(final Context context, ValidarInformacion body, WsBiometrico<ValidarInformacionResp> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);
        setTokenBiometrico(context, "");

        getTokenBiometrico(context, s -> {

            final ResponseWS<com.priberia.betterware.dto.biometrico.ValidarInformacionResp> responseWS = new ResponseWS<ValidarInformacionResp>();

            // When both fields are empty there is nothing to check, so success is reported at once
            // with no message or data. This test runs inside the token callback, after the token
            // request has finished.
            if (body.getEmail().equals("") && body.getTelefono().equals("")){
                progressDialog.dismiss();
                responseWS.setSuccess(true);
                listener.onResponse(responseWS);
                return;
            }

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).validarTelefono("Bearer " + s, body).enqueue(new Callback<ValidarInformacionResp>() {
                @Override
                public void onResponse(@NonNull Call<ValidarInformacionResp> call, @NonNull Response<ValidarInformacionResp> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null && response.body().getExists() != null) {
                        // Success is the inverse of exists: exists=true means the value is already
                        // taken and is reported as a failure with the server's mensaje.
                        responseWS.setSuccess(!response.body().getExists());
                        responseWS.setMessage(response.body().getMensaje());
                        responseWS.setData(response.body());
                    } else {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<ValidarInformacionResp> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Supplies a bearer token to the callback, either at once from the cache or after an
     * authentication request. With a cached token the callback runs synchronously inside this
     * call; otherwise it runs later from the Retrofit callback.
     */
    public static void getTokenBiometrico(final Context context, final BiometricoToken biometricoToken){

        String token = getTokenBiometrico(context);

        // Any non-empty cached value is used as is, without checking expiry; a stale token is only
        // dropped once some call gets a 401.
        if (!token.equals("")){
            biometricoToken.getToken(token);
            return;
        }

        // Authenticates with the user and password constants from BaseUrl; every call uses the
        // same pair.
        TokenAuth tokenAuth = new TokenAuth();
        tokenAuth.setUser(BaseUrl.BIOMETRICO_USER);
        tokenAuth.setPassword(BaseUrl.BIOMETRICO_PASSWORD);

        BaseClient.getApiService(Conf.WS_BIOMETRICOS).getTokenBiometrico(tokenAuth).enqueue(new Callback<SuccessToken>() {
            @Override
            public void onResponse(@NonNull Call<SuccessToken> call, @NonNull Response<SuccessToken> response) {
                // Only a non-empty token is cached. An empty or missing token and transport
                // failures all call back with "", leaving the cache empty, so the next call
                // retries authentication.
                if (response.isSuccessful() && response.body() != null && response.body().getToken() != null && !response.body().getToken().equals("")) {
                    setTokenBiometrico(context, response.body().getToken());
                    biometricoToken.getToken(response.body().getToken());
                } else {
                    biometricoToken.getToken("");
                }
            }

            @Override
            public void onFailure(@NonNull Call<SuccessToken> call, @NonNull Throwable t) {
                biometricoToken.getToken("");
            }
        });
    }

    /**
     * Writing "" is how the cache is cleared; getTokenBiometrico(Context, BiometricoToken) then
     * treats the token as absent.
     */
    public static void setTokenBiometrico(Context context, String token){
        Application.saveString(context, FLG_TOKEN_BIOMETRICO, token);
    }

    /**
     * Defaults to "" when nothing is stored, matching the empty-string check in the callback
     * variant.
     */
    public static String getTokenBiometrico(Context context){
        return Application.sharedPreferences(context).getString(FLG_TOKEN_BIOMETRICO, "");
    }

    /**
     * Lists documents flagged with errors for an associate on WS_PHP, sent without any token and
     * without a dialog.
     */
    public static void getExpedienteError(final Context context, String codigoAsociado, WsBiometrico<DocumentosError> listener){

        final ResponseWS<DocumentosError> responseWS = new ResponseWS<DocumentosError>();

        BaseClient.getApiService(Conf.WS_PHP).getDocumentosError(codigoAsociado).enqueue(new Callback<DocumentosError>() {
            @Override
            public void onResponse(@NonNull Call<DocumentosError> call, @NonNull Response<DocumentosError> response) {
                // At least one entry in data is needed; an empty list is reported as the generic
                // error with its 2xx code. body() is checked twice, which changes nothing.
                if (response.isSuccessful() && response.body() != null && response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                    responseWS.setSuccess(true);
                    responseWS.setMessage("Consulta exitosa");
                    responseWS.setData(response.body());
                } else {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                }
                listener.onResponse(responseWS);
            }

            @Override
            public void onFailure(@NonNull Call<DocumentosError> call, @NonNull Throwable t) {
                responseWS.setSuccess(false);
                responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                listener.onResponse(responseWS);
            }
        });
    }

    /**
     * Re-uploads one prospect document to WS_PHP with the user token, sending the image as
     * "document_file" and its id as "document_id". There is no token fetch, so the request is
     * built and started right away.
     */
    public static void updateDocumProspecto(final Context context, File file, String documentId, WsBiometrico<ResponseRc> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);
        final ResponseWS<ResponseRc> responseWS = new ResponseWS<ResponseRc>();

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        RestApi restApi = BaseClient.getApiService(Conf.WS_PHP);
        MultipartBody.Part part = MultipartBody.Part.createFormData("document_file", file.getName(), requestFile);
        HashMap<String, RequestBody> body = new HashMap<>();
        body.put("document_id", RequestBody.create(null, documentId));

        Call<ResponseRc> call = restApi.updateDocumProspecto(BetterwareApp.getUsuarioToken(), part, body);
        call.enqueue(new Callback<ResponseRc>() {
            public void onResponse(@NonNull Call<ResponseRc> call, @NonNull Response<ResponseRc> response) {
                if (response.isSuccessful() && response.body() != null){
                    // A return code of 0 means success and any other value means failure; the
                    // server's msg is passed through in both cases, with no data.
                    responseWS.setSuccess(response.body().getRc() == 0);
                    responseWS.setMessage(response.body().getMsg());
                } else {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                }
                progressDialog.dismiss();
                listener.onResponse(responseWS);
            }

            public void onFailure(@NonNull Call<ResponseRc> call, @NonNull Throwable t) {
                responseWS.setSuccess(false);
                responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                progressDialog.dismiss();
                listener.onResponse(responseWS);
            }
        });
    }

    /**
     * Sends a liveness check body and shows a titled dialog while waiting.
     */
    public static void validateLiveness(final Context context, LivenessValidate livenessValidate, WsBiometrico<LivenessValidateResp> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "Validando identidad", true, false, null);

        getTokenBiometrico(context, s -> {

            final ResponseWS<LivenessValidateResp> responseWS = new ResponseWS<LivenessValidateResp>();

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).validateLiveness("Bearer " + s, livenessValidate).enqueue(new Callback<LivenessValidateResp>() {
                @Override
                public void onResponse(@NonNull Call<LivenessValidateResp> call, @NonNull Response<LivenessValidateResp> response) {
                    progressDialog.dismiss();
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    }
                    if (response.isSuccessful() && response.body() != null) {
                        responseWS.setSuccess(response.body().getSuccess());
                        // On failure the server result still reaches the listener as data, with a
                        // fixed retry message; on success the message is empty.
                        responseWS.setMessage(!response.body().getSuccess() ? "No pudimos confirmar tu identidad, vuelve a intentar revisando que la fotografía sea clara." : "");
                        responseWS.setData(response.body());
                    } else {
                        responseWS.setSuccess(false);
                        responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    }
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<LivenessValidateResp> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, t.getMessage()));
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Registers a dealer (DealerAlta) with the same reply handling as sendTraspaso: only a 200
     * succeeds, with the plain-text body as the message.
     */
    public static void dealerDistribuidor(final Context context, DealerAlta dealerAlta, WsBiometrico<String> listener){

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        getTokenBiometrico(context, s -> {

            final ResponseWS<String> responseWS = new ResponseWS<String>();

            BaseClient.getApiService(Conf.WS_BIOMETRICOS).dealerDistribuidor("Bearer " + s, dealerAlta).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, Response<String> response) {
                    responseWS.setSuccess(false);
                    responseWS.setMessage(String.format(GLOBAL_MSG_ERROR, response.code()));
                    if (response.code() == 401) {
                        setTokenBiometrico(context, "");
                    } else if (response.code() == 200) {
                        responseWS.setSuccess(true);
                        responseWS.setMessage(response.body());
                    }
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    responseWS.setSuccess(false);
                    // Unlike the other methods, a transport failure passes the raw exception
                    // message without the GLOBAL_MSG_ERROR wrapper, so the message may be null.
                    responseWS.setMessage(t.getMessage());
                    progressDialog.dismiss();
                    listener.onResponse(responseWS);
                }
            });
        });
    }

    /**
     * Fetches a license text without any token. No error text is ever produced: every failure
     * carries an empty message.
     */
    public static void getProductKey(final Context context, final WsBiometrico<String> listener){

        final ResponseWS<String> responseWS = new ResponseWS<String>();

        // In the DEV environment the call is skipped and a failure is reported at once, before any
        // dialog appears.
        if (BaseUrl.CURRENT_ENVIROMENT ==  BaseUrl.Enviroment.DEV){
            responseWS.setSuccess(false);
            responseWS.setMessage("");
            listener.onResponse(responseWS);
            return;
        }

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", true, false, null);

        // A trailing "/" is appended to the configured base before the service is created.
        BaseClient.getApiService(Conf.WS_FACETEC +"/").getProductKey().enqueue(new Callback<ProductKey>() {
            @Override
            public void onResponse(@NonNull Call<ProductKey> call, Response<ProductKey> response) {
                progressDialog.dismiss();
                responseWS.setSuccess(false);
                responseWS.setMessage("");
                // Success needs exactly 200 and a non-empty licenseText, which then becomes the
                // message; any other reply keeps the preset empty failure.
                if (response.code() == 200 && response.body() != null && response.body().getData() != null && response.body().getData().getLicenseText() != null && !response.body().getData().getLicenseText().equals("")) {
                    responseWS.setSuccess(true);
                    responseWS.setMessage(response.body().getData().getLicenseText());
                }
                listener.onResponse(responseWS);
            }

            @Override
            public void onFailure(@NonNull Call<ProductKey> call, @NonNull Throwable t) {
                // A transport failure looks the same to the listener as a bad reply or the DEV
                // skip: success false with an empty message.
                responseWS.setSuccess(false);
                responseWS.setMessage("");
                progressDialog.dismiss();
                listener.onResponse(responseWS);
            }
        });
    }
}
