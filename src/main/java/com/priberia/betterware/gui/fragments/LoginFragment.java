package com.priberia.betterware.gui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Success;
import com.priberia.betterware.dto.UserAttributtes;
import com.priberia.betterware.dto.Usuario;
import com.priberia.betterware.dto.biometrico.LoginProspecto;
import com.priberia.betterware.dto.login.ActiveDirectory;
import com.priberia.betterware.dto.login.LoginProgress;
import com.priberia.betterware.dto.login.restClassLogin;
import com.priberia.betterware.gui.activities.MainActivity;
import com.priberia.betterware.gui.activities.contacto.ResponseChat;
import com.priberia.betterware.gui.activities.contrasena.OlvideContrasena;
import com.priberia.betterware.gui.activities.producto.FamiliaActivity;
import com.priberia.betterware.gui.activities.prospecto.FirmaProspectoActivity;
import com.priberia.betterware.gui.widgets.ProgressDialog;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.WebBiometrico;
import com.priberia.betterware.notifications.PushNotificationRegister;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.Utils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login of the sales force, hosted by EntradaActivity. User (clave or e-mail) and password go to
 * user_login; a company employee (is_staff) must also pass the Active Directory check, and a user
 * the server does not exempt (skip_doble_auth false) types the temporary key it mailed. Only then
 * is the session stored (guardarSesion) and MainActivity opened. A prospect logs in here too, with
 * her phone and temporary code, to finish her registration. Without logging in, the public
 * user (tipo -1, token "-1") browses the product catalogue alone (FamiliaActivity): the other tabs
 * of the main screen need a session.
 */
public class LoginFragment extends BaseFragment {

    /**
     * Preferences file (opened by MainActivity) with what the last login said about the user's
     * e-mail: "ask_by_email", true when the user still has to register one.
     */
    public static final String STATUS_EMAIL_QUESTION = "status_email_question";
    private static final String PREF_ASK_BY_EMAIL = "ask_by_email";
    private static final String TAG = "LoginFragment";

    private TextInputLayout boxUsuario;
    private TextInputLayout boxPassword;
    private TextInputEditText inputUsuario;
    private TextInputEditText inputPassword;
    private CheckBox chkRecordar;
    private Button btnEntrar;
    private ProgressDialog progreso;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        boxUsuario = v.findViewById(R.id.box_usuario);
        boxPassword = v.findViewById(R.id.box_password);
        inputUsuario = v.findViewById(R.id.input_usuario);
        inputPassword = v.findViewById(R.id.input_password);
        chkRecordar = v.findViewById(R.id.chk_recordar_usuario);
        btnEntrar = v.findViewById(R.id.btn_entrar);

        // A remembered user comes back typed in, with the box still ticked.
        String recordado = Application.getRememberUsername(requireContext());
        inputUsuario.setText(recordado);
        chkRecordar.setChecked(!recordado.isEmpty());

        btnEntrar.setOnClickListener(view -> entrar());
        v.findViewById(R.id.txt_olvide_contrasena).setOnClickListener(view ->
                startActivity(new Intent(getActivity(), OlvideContrasena.class)));
        v.findViewById(R.id.btn_entrar_publico).setOnClickListener(view -> entrarComoPublico());
        return v;
    }

    /**
     * Both fields are required: an empty one gets the app's message and nothing is sent.
     */
    private void entrar() {
        boxUsuario.setError(null);
        boxPassword.setError(null);
        if (!Utils.isValidEntry(inputUsuario)) {
            boxUsuario.setError(getString(R.string.campo_obligatorio, getString(R.string.login_usuario)));
            return;
        }
        if (!Utils.isValidEntry(inputPassword)) {
            boxPassword.setError(getString(R.string.campo_obligatorio, getString(R.string.login_password)));
            return;
        }
        final String usuario = inputUsuario.getText().toString().trim();
        final String password = inputPassword.getText().toString();

        progreso = ProgressDialog.show(getActivity(), getString(R.string.login_entrando), true, false, null);
        NetConnection.login(usuario, password, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A prospect enters with her phone and the temporary code of her registration:
                // the answer holds that registration (LoginProspecto) instead of a session, and
                // she goes on to sign it (FirmaProspectoActivity).
                JSONObject data = response.optJSONObject("data");
                if (data != null && data.has("temporal")) {
                    cerrarProgreso();
                    Intent intent = new Intent(getActivity(), FirmaProspectoActivity.class);
                    intent.putExtra(FirmaProspectoActivity.INTENT_PROSPECT_TEMPORAL, new LoginProspecto(response));
                    startActivity(intent);
                    // Her registration ends on a new login screen (EntradaActivity) of its own.
                    requireActivity().finish();
                    return;
                }
                restClassLogin login = new restClassLogin(response);
                // A refused login comes as rc != 0 with the server's message (wrong password...).
                if (login.getRc() == null || login.getRc() != 0 || login.getData() == null) {
                    fallo(login.getMsg());
                } else if (login.getData().getIsStaff()) {
                    validarDirectorio(usuario, password, login);
                } else {
                    validarDobleAutenticacion(usuario, login);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e(TAG, "Login fallido " + statusCode, throwable);
                fallo(errorResponse != null ? errorResponse.optString("msg", "") : "");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e(TAG, "Login fallido " + statusCode + ": " + responseString, throwable);
                fallo("");
            }
        });
    }

    /**
     * Employees enter with their company directory password: user_login alone does not let
     * them in.
     */
    private void validarDirectorio(final String usuario, String password, final restClassLogin login) {
        WebBiometrico.validateActiveDirectory(getActivity(), new ActiveDirectory(usuario, password), ws -> {
            if (ws.getSuccess()) {
                validarDobleAutenticacion(usuario, login);
            } else {
                fallo(ws.getMessage());
            }
        });
    }

    private void validarDobleAutenticacion(String usuario, restClassLogin login) {
        if (Boolean.TRUE.equals(login.getSkip_doble_auth())) {
            abrirSesion(usuario, login);
        } else {
            cerrarProgreso();
            pedirClaveTemporal(usuario, login);
        }
    }

    /**
     * Second factor: the login mailed a temporary key; the dialog stays until a right key is
     * typed (validate_login_tmp_key) or the user cancels, which leaves the login undone.
     */
    private void pedirClaveTemporal(final String usuario, final restClassLogin login) {
        final EditText campo = new EditText(getActivity());
        campo.setInputType(InputType.TYPE_CLASS_NUMBER);
        final AlertDialog dialogo = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.login_clave_temporal_titulo)
                .setMessage(R.string.login_clave_temporal_mensaje)
                .setView(campo)
                .setCancelable(false)
                .setPositiveButton(R.string.login_clave_temporal_validar, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // Set after show, so a wrong key does not close the dialog.
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (!Utils.isValidEntry(campo)) {
                campo.setError(getString(R.string.campo_obligatorio, getString(R.string.login_clave_temporal_titulo)));
                return;
            }
            BaseClient.getApiService(BaseUrl.WS_PHP)
                    .loginWithTempKey(usuario, campo.getText().toString().trim())
                    .enqueue(new Callback<Success>() {
                        @Override
                        public void onResponse(Call<Success> call, Response<Success> response) {
                            Success resultado = response.body();
                            if (resultado != null && resultado.getRc() != null && resultado.getRc() == 0) {
                                dialogo.dismiss();
                                abrirSesion(usuario, login);
                            } else {
                                campo.setError(resultado != null && resultado.getMsg() != null
                                        ? resultado.getMsg() : getString(R.string.serverError));
                            }
                        }

                        @Override
                        public void onFailure(Call<Success> call, Throwable t) {
                            campo.setError(getString(R.string.connection_error));
                        }
                    });
        });
    }

    private void abrirSesion(String usuario, restClassLogin login) {
        cerrarProgreso();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        guardarSesion(activity, usuario, login);
        Application.setRememberUsername(activity, chkRecordar.isChecked() ? usuario : "");
        registrarDispositivo(activity);
        startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    /**
     * Push for this user: the registration service sends a token already known, and registrar
     * asks Firebase for the current one. Without Firebase set up in the build (no
     * google-services), Firebase refuses with IllegalStateException: the user then enters
     * without push.
     */
    private void registrarDispositivo(Activity activity) {
        try {
            new PushNotificationRegister(activity).registrar(activity);
        } catch (IllegalStateException e) {
            Log.w(TAG, "Sin Firebase: el dispositivo no se registra para push", e);
        }
    }

    /**
     * The public user browses with no session: its row (token "-1", clave "") replaces any stored
     * user and the login flags of an earlier user are reset. The login stays underneath, so Back
     * returns to it.
     */
    private void entrarComoPublico() {
        Activity activity = requireActivity();
        Application.clearVarLogin(activity);
        BetterwareApp.setUsuario(new Usuario(""));
        startActivity(new Intent(activity, FamiliaActivity.class));
    }

    /**
     * Stores a granted login as the app's session: the user (BetterwareApp), its attributes and
     * codes, the first-login steps still to do (MainActivity sends the user to them) and the
     * flags the main screen reads. The flags of an earlier login are reset first.
     */
    public static void guardarSesion(Activity activity, String usuario, restClassLogin login) {
        Application.clearVarLogin(activity);
        BetterwareApp.setUsuario(new Usuario(login.getData()));
        // Signing in with the master password: the requests then name that user in X-MASTER-USER.
        BetterwareApp.setMasterUser(login.getMaster_password() ? usuario : "");
        UserAttributtes.user_attributes(activity, login.getUserAttributes());
        Application.setTokenServiceNow(activity, login.getServiceNow());
        Application.setExpertosBW(activity, login.getUrl_inediti());
        Application.setCodigoAsociada(activity, login.getCodigo_asociada());
        Application.setProspectoCompra(activity, login.getProspecto_compra());
        // A registration file the company did not approve: MainActivity asks for its errors.
        Application.setExpedienteError(activity, restClassLogin.EXP_NO_APROBADO.equals(login.getPending_documents()));

        // A step is done unless the server says otherwise; a pending deferred signature is a
        // step to do.
        LoginProgress progreso = login.getLogin_progress();
        Application.setFlgPrimerLogin(activity, Application.FLG_PL_FIRMADIFERIDA, !login.getFirma_diferida());
        Application.setFlgPrimerLogin(activity, Application.FLG_PL_CONTRATO,
                progreso != null ? hecho(progreso.getContract()) : hecho(login.getContract()));
        if (progreso != null) {
            Application.setFlgPrimerLogin(activity, Application.FLG_PL_AVISO_PRIVACIDAD, hecho(progreso.getNotice_privacy()));
            Application.setFlgPrimerLogin(activity, Application.FLG_PL_EMAIL_PHONE, hecho(progreso.getEmailPhone()));
            Application.setFlgPrimerLogin(activity, Application.FLG_PL_CONTRASENIA, hecho(progreso.getPassword()));
        }

        activity.getSharedPreferences(STATUS_EMAIL_QUESTION, Context.MODE_PRIVATE).edit()
                .putBoolean(PREF_ASK_BY_EMAIL, login.getAsk_by_email())
                .apply();
        // MainActivity.onStop stores the login time at the first stop; the 12-hour expiry counts
        // from there.
        Application.setFlgTimeReg(activity, true);
        // The shared client's device headers, now with this user's clave (X-DEVICE-USER).
        new NetConnection();
        guardarChatCobranza(activity.getApplicationContext());
    }

    /**
     * The collections chat's address (menu_chat_cobranza), asked with the session's token. The
     * answer may come after the login screen is gone, so it is kept with the app's context.
     */
    private static void guardarChatCobranza(final Context contexto) {
        BaseClient.getApiService(BaseUrl.WS_PHP)
                .getChat(BetterwareApp.getUsuarioToken())
                .enqueue(new Callback<ResponseChat>() {
                    @Override
                    public void onResponse(Call<ResponseChat> call, Response<ResponseChat> response) {
                        if (response.body() != null && response.body().getUrl() != null) {
                            Application.setUrlChatCobranza(contexto, response.body().getUrl());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseChat> call, Throwable t) {
                        Log.w(TAG, "Sin dirección del chat de cobranza", t);
                    }
                });
    }

    private static boolean hecho(Boolean paso) {
        return paso == null || paso;
    }

    /**
     * The server's message under the button, or the generic one when it sent none.
     */
    private void fallo(String mensaje) {
        cerrarProgreso();
        if (!isAdded()) {
            return;
        }
        String texto = mensaje != null && !mensaje.trim().isEmpty() ? mensaje : getString(R.string.connection_error);
        Utils.showTMessage(btnEntrar, texto, true, requireContext());
    }

    private void cerrarProgreso() {
        Utils.dismissProgressDialog(progreso);
        progreso = null;
    }
}
