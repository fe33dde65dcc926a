/*
 * Takes a prospect through the signature and identity steps: a drawn signature is captured and
 * uploaded, then a FaceTec liveness enrollment runs and its result is validated with the backend
 * before the prospect is registered or sent to a transfer screen. onCreate reads the prospect from
 * the intent, and when a signature already exists it asks the backend log how far the prospect got
 * so it can skip ahead. The signature file arrives over EventBus from a drawing screen. The
 * identity button starts the SDK with a key fetched from the backend, gets a session token and
 * creates an EnrollmentProcessor. onActivityResult then reads latestServerResult. A successful
 * validation leads to checkProspect, and isPruebaVida lets a later tap go straight there.
 */
package com.priberia.betterware.gui.activities.prospecto;

import Processors.Config;
import Processors.EnrollmentProcessor;
import Processors.NetworkingHelpers;
import Processors.Processor;
import Processors.SampleAppUtilities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.databinding.ActivityPvFirmaBinding;
import com.priberia.betterware.dto.biometrico.DealerAlta;
import com.priberia.betterware.dto.biometrico.LivenessValidate;
import com.priberia.betterware.dto.biometrico.LoginProspecto;
import com.priberia.betterware.dto.biometrico.RegisterLog;
import com.priberia.betterware.gui.activities.EntradaActivity;
import com.priberia.betterware.gui.activities.beneficios.DrawerFragment;
import com.priberia.betterware.gui.fragments.beneficios.ImageSelectorFragment;
import com.priberia.betterware.network.WebBiometrico;
import com.priberia.betterware.utilities.Utils;
import com.facetec.sdk.FaceTecIDScanResult;
import com.facetec.sdk.FaceTecSDK;
import com.facetec.sdk.FaceTecSessionResult;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FirmaProspectoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code sent with the storage permission requests in onClick.
     */
    private final int CODE_STORAGE = 0;
    /**
     * Set only by the SignatureDraw event; while it is null, sendFirma refuses to upload.
     */
    protected File signature;
    public ActivityPvFirmaBinding activityMainBinding;
    /**
     * Extra key under which onCreate reads the LoginProspecto, and under which checkProspect
     * forwards it to TraspasoAsociadoActivity.
     */
    public static final String INTENT_PROSPECT_TEMPORAL = "INTENT_PROSPECT_TEMPORAL";
    /**
     * This field is static, onCreate replaces it and onDestroy clears it, so showProgress only
     * works while an instance is between onCreate and onDestroy. hideProgress tolerates null.
     */
    public static ProgressDialog progress;
    /**
     * Created in the constructor with this activity, so it exists before onCreate; it drives the
     * UI fades and the session-token messages.
     */
    public SampleAppUtilities utils;
    //
    // Some variables for you to make use of during your app's FaceTec Session.
    //
    public FaceTecIDScanResult latestIDScanResult;
    public FaceTecSessionResult latestSessionResult;
    public LoginProspecto loginProspecto;
    /**
     * Stays null until a session token arrives; onActivityResult returns early while it is null,
     * so it does nothing before an enrollment has been started.
     */
    public Processor latestProcessor;
    /**
     * Written only through setLatestServerResult and read in onActivityResult.
     */
    JSONObject latestServerResult;
    /**
     * Turns true after checkMatch succeeds; from then on the identity button, relabelled, calls
     * checkProspect without running FaceTec again.
     */
    private Boolean isPruebaVida = false;
    /**
     * Counts failed validations for this activity instance. With ALERTA_INTENTOS at 3, failures 1
     * and 2 show the server's message, and from failure 3 on (3 < 3 is false) the fixed follow-up
     * text is shown instead.
     */
    private int intentos = 0;

    private final int ALERTA_INTENTOS = 3;

    /**
     * The temporal id followed by an eight-digit random number, so "T5" and 12345678 give
     * "T512345678"; it is used for Config.userName, the validation and the logs.
     */
    String latestExternalDatabaseRefID;
    /**
     * Empty until the session token arrives; checkMatch sends it inside LivenessValidate.
     */
    String tokenSession = "";
    //
    // Callback for receiving the session token
    //
    interface SessionTokenCallback {
        void onSessionTokenReceived(String token);
    }

    public FirmaProspectoActivity() {
        utils = new SampleAppUtilities(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Requires the extras to carry the prospect under INTENT_PROSPECT_TEMPORAL.
        loginProspecto = getIntent().getExtras().getParcelable(INTENT_PROSPECT_TEMPORAL);

        // Replaces the static dialog with one tied to this instance.
        progress = new ProgressDialog(this, R.style.ProgressDialogStyle);
        activityMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_pv_firma);
        activityMainBinding.imgFirma.setOnClickListener(this);
        activityMainBinding.btnSendSign.setOnClickListener(this);
        activityMainBinding.btnIdentidad.setOnClickListener(this);
        activityMainBinding.btnCancelar.setOnClickListener(this);

        // The backend log is consulted only when the status is zero or more and a signature URL is
        // stored; otherwise the screen waits for a new signature.
        if (loginProspecto.getStatus() >= 0 && !loginProspecto.getFirma().equals("")) {
            WebBiometrico.getLog(this, loginProspecto.getCelular(), ws -> {
                if (ws.getSuccess()) {
                    // Transfer or finished states jump to the processing screen, and a passed
                    // liveness check goes to checkProspect. A failed call or any other state falls
                    // through to showing the stored signature read-only, with only the identity
                    // button available.
                    if (ws.getData().isTraspaso() || ws.getData().isFinish()) {
                        goProcesandoAlta();
                        return;
                    } else if (ws.getData().isPruebaVida()) {
                        checkProspect();
                        return;
                    }
                }
                if (!loginProspecto.getFirma().equals("")) {
                    activityMainBinding.btnSendSign.setVisibility(View.GONE);
                    activityMainBinding.btnIdentidad.setVisibility(View.VISIBLE);
                    activityMainBinding.btnFirma.setVisibility(View.GONE);
                    activityMainBinding.imgFirma.setEnabled(false);
                    ImageLoader.getInstance().displayImage(loginProspecto.getFirma(), activityMainBinding.imgFirma);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_firma:
                // If write access is missing, both storage permissions are requested; if only read
                // access is missing, just that one is requested; once both are granted, the
                // drawing screen opens.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, CODE_STORAGE);
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, CODE_STORAGE);
                } else {
                    startActivity(new Intent(getApplicationContext(), DrawerFragment.class));
                }
                break;
            case R.id.btn_send_sign:
                sendFirma();
                break;
            case R.id.btn_identidad:
                initFaceTec();
                break;
            case R.id.btn_cancelar:
                // Returns to the entry screen and finishes this one, so Back does not come back
                // here.
                startActivity(new Intent(this, EntradaActivity.class));
                finish();
                break;
        }
    }

    public void sendFirma() {
        if (signature == null) {
            Utils.showTMessage(activityMainBinding.btnFirma, "La firma es requerida", true, this);
            return;
        }
        // The upload is keyed by the prospect's phone number. The reply's message is shown either
        // way, styled as an error on failure, and on success the signature is locked and the
        // identity button appears.
        WebBiometrico.sendSignature(this, signature, loginProspecto.getCelular(), ws -> {
            Utils.showTMessage(activityMainBinding.btnFirma, ws.getMessage(), !ws.getSuccess(), this);
            if (ws.getSuccess()) {
                activityMainBinding.btnFirma.setEnabled(false);
                activityMainBinding.imgFirma.setEnabled(false);
                activityMainBinding.btnSendSign.setVisibility(View.GONE);
                activityMainBinding.btnIdentidad.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs repeatedly, and EventBus throws if the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideProgress();
        // Clears the static field so it holds no dialog tied to this destroyed activity.
        progress = null;
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageSelectorFragment.SignatureDraw selectImage) {
        signature = selectImage.getFile();
        // ImageView ignores a URI equal to its current one, so clearing it first makes a redrawn
        // signature saved at the same path load again.
        activityMainBinding.imgFirma.setImageURI(null);
        activityMainBinding.imgFirma.setImageURI(Uri.fromFile(selectImage.getFile()));
        activityMainBinding.btnFirma.setVisibility(View.GONE);
    }

    public static void showProgress(String title, String message) {
        progress.setTitle(title);
        progress.setMessage(message);
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
        progress.show();
    }

    public static void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.cancel();
        }
    }

    /**
     * A positive button with a null listener still dismisses the dialog, so this only informs the
     * user.
     */
    public static void showAlertDialog(String title, String message, String actionText, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message)
                .setPositiveButton(actionText, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void initFaceTec() {
        // After a successful validation, FaceTec is skipped and the flow goes straight to
        // registration or transfer.
        if (isPruebaVida) {
            checkProspect();
        } else
            WebBiometrico.getProductKey(this, ws -> {
                // Covers SDK initialization and is dismissed in onCompletion whatever the outcome.
                final com.priberia.betterware.gui.widgets.ProgressDialog pd = com.priberia.betterware.gui.widgets.ProgressDialog.show(this,"", true, false, null);
                Log.e("FaceTec", "initializeInProductionMode?");
                // The message of the product-key reply is the key text handed to Config for
                // initialization.
                Config.initializeFaceTecSDKFromAutogeneratedConfig(this, ws.getMessage(), new FaceTecSDK.InitializeCallback() {
                    @Override
                    public void onCompletion(boolean successful) {
                        pd.dismiss();
                        Log.e("FaceTec", "initializeFaceTecSDKFromAutogeneratedConfig successful: " + successful);
                        Log.e("FaceTec", FaceTecSDK.getStatus(getApplicationContext()).toString());
                        if (successful) {
                            // On success the main UI fades and a session token is requested. When
                            // it arrives, the token is stored, a fresh reference id is built,
                            // Config.userName is set and the processor is created. A failed
                            // initialization only dismisses the dialog.
                            utils.fadeOutMainUIAndPrepareForFaceTecSDK(() -> getSessionToken(sessionToken -> {
                                tokenSession = sessionToken;
                                latestExternalDatabaseRefID = loginProspecto.getTemporal() + String.valueOf(randomRefID());
                                Config.userName = latestExternalDatabaseRefID;
                                latestProcessor = new EnrollmentProcessor(sessionToken, FirmaProspectoActivity.this);
                            }));

                        }
                    }
                });
                // Runs right after initialization starts, without waiting for onCompletion.
                FaceTecSDK.setCustomization(Config.currentCustomization);
                utils.configureInitialUI();
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (latestProcessor == null) {
            return;
        }
        utils.fadeInMainUI();
        // Nothing is checked until the processor has set a server result.
        if (latestServerResult == null)
            return;

        try {
            Log.e("FaceTec", !(latestServerResult instanceof JSONObject) ?
                    latestServerResult.toString() : JSONObjectInstrumentation.toString(latestServerResult));
            // The liveness outcome is logged when present, and the retry message is shown if the
            // overall result failed. Only a true "success" moves on to checkMatch. A missing
            // "success" key throws JSONException, which ends the handling without any message.
            if (latestServerResult.has("faceScanSecurityChecks")) {
                JSONObject faceScanSecurityChecks = latestServerResult.getJSONObject("faceScanSecurityChecks");
                if (faceScanSecurityChecks.has("faceScanLivenessCheckSucceeded")) {
                    registerLog(faceScanSecurityChecks.getBoolean("faceScanLivenessCheckSucceeded") ?
                            "Liveness Passed" : "Liveness Not Proven", latestExternalDatabaseRefID);
                    if (!latestServerResult.getBoolean("success"))
                        Utils.showTMessage(activityMainBinding.btnFirma, ">No pudimos confirmar tu identidad, por favor intentalo de nuevo.", true, this);
                }
            }
            if (latestServerResult.getBoolean("success"))
                checkMatch();
        } catch (JSONException e) {

        }

    }

    //
    // Requests a session token from the FaceTec server.
    //
    public void getSessionToken(SessionTokenCallback sessionTokenCallback) {
        utils.showSessionTokenConnectionText();

        // A GET to the session-token endpoint carrying the device key and the SDK's user-agent
        // string.
        Request.Builder ftBuilder = new Request.Builder()
                .header("X-Device-Key", Config.DeviceKeyIdentifier)
                .header("User-Agent", FaceTecSDK.createFaceTecAPIUserAgentString(""))
                .url(Config.BaseURL + "/session-token")
                .get();

        Request request;
        if (!(ftBuilder instanceof Request.Builder)) {
            request = ftBuilder.build();
        } else {
            request = OkHttp3Instrumentation.build(ftBuilder);
        }

        OkHttpClient ftClient = NetworkingHelpers.getApiClient();
        Call ftClientVal = !(ftClient instanceof OkHttpClient) ? ftClient.newCall(request) : OkHttp3Instrumentation.newCall(ftClient, request);
        // Asynchronous: the result is delivered to the callback below, not returned.
        ftClientVal.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A cancelled call is not reported to the user as an error.
                if (!e.getMessage().equals(NetworkingHelpers.OK_HTTP_RESPONSE_CANCELED)) {
                    utils.handleErrorGettingServerSessionToken();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString;
                try {
                    // The body can be read only once, and a read failure is reported like a
                    // missing token.
                    responseString = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    utils.handleErrorGettingServerSessionToken();
                    return;
                }
                response.body().close();
                try {
                    JSONObject responseJSON = new JSONObject(responseString);
                    // A token in the JSON is passed on; a missing token or unparsable JSON goes to
                    // the same error handler.
                    if (responseJSON.has("sessionToken")) {
                        utils.hideSessionTokenConnectionText();
                        sessionTokenCallback.onSessionTokenReceived(responseJSON.getString("sessionToken"));
                    } else {
                        utils.handleErrorGettingServerSessionToken();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    utils.handleErrorGettingServerSessionToken();
                }
            }
        });
    }

    public void setLatestSessionResult(FaceTecSessionResult sessionResult) {
        latestSessionResult = sessionResult;
    }

    public void setLatestServerResult(JSONObject serverResult) {
        latestServerResult = serverResult;
    }

    public void checkMatch() {
        WebBiometrico.validateLiveness(this, new LivenessValidate(latestExternalDatabaseRefID, loginProspecto.getTemporal(), tokenSession), ws -> {
            // A log entry is written only when the reply carries data; the dialog or next step
            // below follows either way.
            if (ws.getData() != null)
                registerLog(ws.getSuccess() ? "Validate Liveness" : "Validate Error", latestExternalDatabaseRefID);
            if (ws.getSuccess()) {
                isPruebaVida = true;
                activityMainBinding.btnIdentidad.setText(getString(R.string.continuar));
                checkProspect();
            } else {
                intentos++;
                // Reuses the dialog_canje_por_enviar layout with its success section hidden,
                // leaving a title, the error text and a close button.
                androidx.appcompat.app.AlertDialog.Builder bld = new androidx.appcompat.app.AlertDialog.Builder(this);
                View canje_por_enviar = getLayoutInflater().inflate(R.layout.dialog_canje_por_enviar, null);
                bld.setView(canje_por_enviar);
                final androidx.appcompat.app.AlertDialog dialog = bld.create();

                final LinearLayout success = (LinearLayout) canje_por_enviar.findViewById(R.id.linear_canje_por_enviar_success);
                success.setVisibility(View.GONE);
                ((TextView) canje_por_enviar.findViewById(R.id.alert_title)).setText(getString(R.string.alerta));
                final TextView error = (TextView) canje_por_enviar.findViewById(R.id.text_error_canje_por_enviar);
                error.setText(intentos < ALERTA_INTENTOS ? ws.getMessage() : getString(R.string.biometrico_comunicaremos));
                Button close = (Button) canje_por_enviar.findViewById(R.id.button_canje_por_enviar);
                close.setOnClickListener(v -> {
                    dialog.dismiss();
                });
                dialog.show();
            }
        });
    }

    public void checkProspect() {
        // Without an associate, the prospect is registered directly. With one, the associate's
        // referrals are fetched: a non-empty list opens TraspasoAsociadoActivity with the prospect
        // and the list, and a null or empty list also leads to sendAltaDs.
        if (loginProspecto.getAsociada() == null || loginProspecto.getAsociada().equals("")) {
            sendAltaDs();
        } else {
            WebBiometrico.getReferidos(this, loginProspecto.getAsociada(), ws -> {
                if (ws.getData() != null && ws.getData().size() > 0) {
                    Intent intent = new Intent(this, TraspasoAsociadoActivity.class);
                    intent.putExtra(INTENT_PROSPECT_TEMPORAL, loginProspecto);
                    intent.putParcelableArrayListExtra("INTENT_TRASPASO_ASOCIADO", ws.getData());
                    startActivity(intent);
                    finish();
                } else {
                    sendAltaDs();
                }
            });
        }
    }

    public void sendAltaDs() {
        // On success a bypass log entry is written and the processing screen opens; on failure the
        // server message is shown and the user stays here.
        WebBiometrico.dealerDistribuidor(this, new DealerAlta(loginProspecto.getCelular()), ws -> {
            if (ws.getSuccess()) {
                registerLog("RegistrarBypass", "");
                goProcesandoAlta();
            } else {
                Utils.showTMessage(activityMainBinding.btnFirma, ws.getMessage(), true, this);
            }

        });
    }

    public void goProcesandoAlta() {
        startActivity(new Intent(this, ProcesandoAltaActivity.class));
        // Finishing removes this screen, so Back from the processing screen does not return to it.
        finish();
    }

    public int randomRefID() {
        int minm = 10000000;
        int maxm = 100000000;
        // nextInt(90000000) gives 0 to 89999999, and adding 10000000 gives 10000000 to 99999999,
        // so the id always has eight digits.
        return new Random().nextInt(maxm - minm) + minm;

    }

    public void registerLog(String msg, String ref) {
        // The callback is empty, so the result of the log call is not checked.
        WebBiometrico.registerLog(this, new RegisterLog(loginProspecto.getCelular(), msg, ref), ws -> {
        });
    }

}
