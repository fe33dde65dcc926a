/*
 * Walks the user through the first-login steps that are still pending, one ViewPager page each.
 * The adapter reads the stored step flags once, when it is built, and fixes the page list. Each
 * page sends its own request. Only that request's success path calls terminar, which stores the
 * flag and asks the activity for the next page. goNextView and primerPendiente read the flags
 * again each time, so a step stored as done by any path is skipped. The adapter also writes the
 * activity's btn_enviar field, which the signature listener uses.
 */
package com.priberia.betterware.gui.activities.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Success;
import com.priberia.betterware.gui.activities.MainActivity;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.WebBridge;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.BWUtilities;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.CustomDrawer;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.priberia.betterware.utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First-login onboarding. MainActivity sends the user here while any of the five first-login
 * steps is stored as not done. One page per pending step, in this order: deferred contract
 * signature, contract, privacy notice, e-mail and phone, password. Each page sends its step to
 * the server; on success the step is stored as done (Application.setFlgPrimerLogin) and the next
 * pending page is shown. With none left the main screen opens.
 */
public class PrimerLoginActivity extends BaseActivity {

    /**
     * Send button of the signature page, where FirmaDiferidaBridgeListener anchors its messages.
     */
    Button btn_enviar;
    private ViewPager pager;
    /**
     * Both builds the pages and decides which page comes next.
     */
    private PrimerLoginAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No way back: the app is not usable until every step is done.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setTitle(R.string.pl_titulo);
        setContentView(R.layout.activity_primer_login);
        pager = (ViewPager) findViewById(R.id.pager_primer_login);
        // The constructor reads the flags once. The set of pages stays fixed for the life of this
        // activity.
        adapter = new PrimerLoginAdapter(this);
        // Every page stays built, so what was typed on one is kept while moving through the rest.
        pager.setOffscreenPageLimit(PrimerLoginAdapter.PASOS.length);
        pager.setAdapter(adapter);
        // Must run after setAdapter. If every flag was already done, the adapter has zero pages,
        // primerPendiente returns -1, and the main screen opens at once.
        goNextView();
    }

    /**
     * No search or carts while the onboarding is pending.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Shows the first step still stored as not done; with none left opens the main screen and
     * closes this one.
     */
    void goNextView() {
        int siguiente = adapter.primerPendiente();
        if (siguiente < 0) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            // The position indexes the adapter's own list, not PASOS. For example, with pages
            // [firma, contacto, contrasena], once firma is stored as done this returns 1, the
            // contact page.
            pager.setCurrentItem(siguiente);
        }
    }

    /**
     * One page per step that was pending when the screen opened. A page stays once its step is
     * done, so positions never shift; goNextView skips it.
     */
    static class PrimerLoginAdapter extends PagerAdapter {

        /** The steps in the order they are walked. */
        static final String[] PASOS = {
                Application.FLG_PL_FIRMADIFERIDA,
                Application.FLG_PL_CONTRATO,
                Application.FLG_PL_AVISO_PRIVACIDAD,
                Application.FLG_PL_EMAIL_PHONE,
                Application.FLG_PL_CONTRASENIA};

        /**
         * Serves as the Context for inflating views and strings, and as the target of goNextView.
         */
        final PrimerLoginActivity loginActivity;
        /**
         * A subset of PASOS in the same order, filled only by the constructor.
         */
        private final List<String> pasos = new ArrayList<>();
        /** True once the signature pad was touched; cleared with it. */
        private boolean firmado;

        PrimerLoginAdapter(PrimerLoginActivity loginActivity) {
            this.loginActivity = loginActivity;
            for (String paso : PASOS) {
                // Only steps whose stored flag reads false get a page.
                if (!Application.getFlgPrimerLogin(loginActivity, paso)) {
                    pasos.add(paso);
                }
            }
        }

        /**
         * Position of the first step still stored as not done, -1 when all are done.
         */
        int primerPendiente() {
            for (int i = 0; i < pasos.size(); i++) {
                // Reads the stored flag, not a local record, so a step stored as done elsewhere is
                // also skipped.
                if (!Application.getFlgPrimerLogin(loginActivity, pasos.get(i))) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getCount() {
            return pasos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page View itself is the key object that instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(loginActivity);
            String paso = pasos.get(position);
            View page;
            // The final else serves FLG_PL_CONTRASENIA, because the list only holds PASOS entries
            // and the other four are matched here.
            if (paso.equals(Application.FLG_PL_FIRMADIFERIDA)) {
                page = inflater.inflate(R.layout.page_pl_firma, container, false);
                prepararFirma(page);
            } else if (paso.equals(Application.FLG_PL_CONTRATO)) {
                page = inflater.inflate(R.layout.page_pl_contrato, container, false);
                prepararContrato(page);
            } else if (paso.equals(Application.FLG_PL_AVISO_PRIVACIDAD)) {
                page = inflater.inflate(R.layout.page_pl_aviso, container, false);
                prepararAviso(page);
            } else if (paso.equals(Application.FLG_PL_EMAIL_PHONE)) {
                page = inflater.inflate(R.layout.page_pl_contacto, container, false);
                prepararContacto(page);
            } else {
                page = inflater.inflate(R.layout.page_pl_contrasena, container, false);
                prepararContrasena(page);
            }
            // PagerAdapter requires the page to be added to the container and the same object
            // returned.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same View that instantiateItem returned as the key.
            container.removeView((View) object);
        }

        /** Marks the step as done and moves on. */
        private void terminar(String paso) {
            // The flag is stored before goNextView so that primerPendiente already sees this step
            // as done.
            Application.setFlgPrimerLogin(loginActivity, paso, true);
            loginActivity.goNextView();
        }

        private void prepararFirma(View page) {
            final CustomDrawer firma = page.findViewById(R.id.pl_firma);
            Paint trazo = new Paint();
            trazo.setAntiAlias(true);
            trazo.setColor(Color.BLACK);
            trazo.setStyle(Paint.Style.STROKE);
            trazo.setStrokeJoin(Paint.Join.ROUND);
            trazo.setStrokeCap(Paint.Cap.ROUND);
            trazo.setStrokeWidth(6f);
            firma.setPaint(trazo);
            // false lets the pad draw the stroke itself.
            firma.setOnTouchListener((v, event) -> {
                firmado = true;
                return false;
            });
            page.findViewById(R.id.pl_btn_limpiar).setOnClickListener(v -> {
                firma.clearCanvas();
                firmado = false;
            });
            // Stored on the activity so FirmaDiferidaBridgeListener can anchor its messages here.
            // PASOS holds the signature step once, so at most one page sets it.
            loginActivity.btn_enviar = page.findViewById(R.id.btn_enviar);
            loginActivity.btn_enviar.setOnClickListener(v -> enviarFirma(firma));
        }

        /**
         * The pad, on white, as a JPEG file sent through WebBridge (part "firma");
         * FirmaDiferidaBridgeListener stores the step and moves on.
         */
        private void enviarFirma(CustomDrawer firma) {
            // An untouched or cleared pad sends nothing and keeps the step pending.
            if (!firmado) {
                Utils.showTMessage(loginActivity.btn_enviar, loginActivity.getString(R.string.pl_firma_vacia), true, loginActivity);
                return;
            }
            // One file per user key in the cache directory, so sending again overwrites the
            // previous image.
            File archivo = new File(loginActivity.getCacheDir(), "firma_diferida_" + BetterwareApp.getUsuarioClave() + ".jpg");
            // The bitmap has the pad's current size in pixels.
            Bitmap imagen = Bitmap.createBitmap(firma.getWidth(), firma.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas lienzo = new Canvas(imagen);
            // JPEG has no alpha channel, so the background is filled white before the pad draws
            // onto it.
            lienzo.drawColor(Color.WHITE);
            firma.draw(lienzo);
            try (FileOutputStream salida = new FileOutputStream(archivo)) {
                imagen.compress(Bitmap.CompressFormat.JPEG, 90, salida);
            } catch (IOException e) {
                // If the write fails, no request is sent and the step stays pending.
                Utils.showTMessage(loginActivity.btn_enviar, loginActivity.getString(R.string.serverError), true, loginActivity);
                return;
            }
            HashMap<String, Object> parametros = new HashMap<>();
            parametros.put("firma", archivo);
            WebBridge.send("firma_diferida", parametros, BetterwareApp.getUsuarioToken(),
                    loginActivity.getString(R.string.pl_enviando), loginActivity, new FirmaDiferidaBridgeListener(this));
        }

        /**
         * The contract pages open in WebViewActivity; accepting is posted to
         * Conf.URL_CONFIRMA_CONTRATO.
         */
        private void prepararContrato(View page) {
            page.findViewById(R.id.pl_btn_ver_contrato).setOnClickListener(v ->
                    BWUtilities.openLink(Conf.URL_CONTRATO_PAGARE, loginActivity));
            page.findViewById(R.id.pl_btn_ver_terminos).setOnClickListener(v ->
                    BWUtilities.openLink(Conf.URL_TERMINOS_CONDICIONES, loginActivity));
            final CheckBox acepto = page.findViewById(R.id.pl_cb_contrato);
            final Button aceptar = page.findViewById(R.id.pl_btn_contrato);
            // Only a checked box leads to the request.
            aceptar.setOnClickListener(v -> {
                if (!acepto.isChecked()) {
                    Utils.showTMessage(aceptar, loginActivity.getString(R.string.pl_falta_aceptar), true, loginActivity);
                    return;
                }
                AsyncHttpClient client = Utils.headerAsyncHttpClient();
                // The user token goes in the Authorization header, and the form carries
                // acepta=true.
                client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
                client.post(loginActivity, Conf.URL_CONFIRMA_CONTRATO, new RequestParams("acepta", "true"),
                        new DGtalHttpResponseHandler(loginActivity, loginActivity.getString(R.string.pl_enviando)) {
                            @Override
                            public void successfulResponse(Object response) throws JSONException {
                                // Only this success callback advances. Any other outcome leaves
                                // the page and the pending flag as they are.
                                terminar(Application.FLG_PL_CONTRATO);
                            }
                        });
            });
        }

        private void prepararAviso(View page) {
            final TextView tvTerminosCondiciones = page.findViewById(R.id.tvTerminosCondiciones);
            final CheckBox acepto = page.findViewById(R.id.pl_cb_aviso);
            final Button aceptar = page.findViewById(R.id.pl_btn_aviso);
            aceptar.setOnClickListener(v -> {
                if (!acepto.isChecked()) {
                    Utils.showTMessage(aceptar, loginActivity.getString(R.string.pl_falta_aceptar), true, loginActivity);
                    return;
                }
                // Inside this lambda, this is the enclosing adapter, so the handler receives the
                // adapter together with the terms TextView.
                NetConnection.sendNoticePrivacy(true, new AvisoPrivacidadResponseHandler(this, loginActivity,
                        loginActivity.getString(R.string.pl_enviando), tvTerminosCondiciones));
            });
        }

        private void prepararContacto(View page) {
            final EditText correo = page.findViewById(R.id.pl_et_correo);
            final EditText telefono = page.findViewById(R.id.pl_et_telefono);
            final Button guardar = page.findViewById(R.id.pl_btn_contacto);
            // Prefilled with the stored user's e-mail, which may be edited before saving.
            correo.setText(BetterwareApp.getUsuario().getCorreo());
            guardar.setOnClickListener(v -> {
                String textoCorreo = correo.getText().toString().trim();
                String textoTelefono = telefono.getText().toString().trim();
                // The e-mail is checked first, so a bad e-mail is reported even when the phone is
                // also wrong.
                if (!Patterns.EMAIL_ADDRESS.matcher(textoCorreo).matches()) {
                    correo.setError(loginActivity.getString(R.string.pl_correo_invalido));
                    return;
                }
                // Exactly ten digits after trimming. For example, "5512345678" passes, while "55
                // 1234 5678" fails because of its inner spaces.
                if (!textoTelefono.matches("\\d{10}")) {
                    telefono.setError(loginActivity.getString(R.string.pl_telefono_invalido));
                    return;
                }
                BaseClient.getApiService(Conf.WS_PHP)
                        .postNewEmailPhone(BetterwareApp.getUsuarioToken(), textoCorreo, textoTelefono)
                        .enqueue(new Callback<Success>() {
                            @Override
                            public void onResponse(Call<Success> call, Response<Success> response) {
                                Success resultado = response.body();
                                // getRc is checked for null first, because comparing a null
                                // Integer with 0 would unbox it and throw.
                                if (resultado != null && resultado.getRc() != null && resultado.getRc() == 0) {
                                    terminar(Application.FLG_PL_EMAIL_PHONE);
                                } else {
                                    // Shows the server's msg when there is one, otherwise the
                                    // generic server error.
                                    String mensaje = resultado != null && resultado.getMsg() != null
                                            ? resultado.getMsg() : loginActivity.getString(R.string.serverError);
                                    Utils.showTMessage(guardar, mensaje, true, loginActivity);
                                }
                            }

                            @Override
                            public void onFailure(Call<Success> call, Throwable t) {
                                // A network failure only shows a message, and the step stays
                                // pending.
                                Utils.showTMessage(guardar, loginActivity.getString(R.string.connection_error), true, loginActivity);
                            }
                        });
            });
        }

        /**
         * The current password, and the new one twice: at least 8 characters and not the
         * current one.
         */
        private void prepararContrasena(View page) {
            final EditText actual = page.findViewById(R.id.pl_et_contrasena_actual);
            final EditText nueva = page.findViewById(R.id.pl_et_contrasena_nueva);
            final EditText confirmar = page.findViewById(R.id.pl_et_contrasena_confirmar);
            page.findViewById(R.id.pl_btn_contrasena).setOnClickListener(v -> {
                // The passwords are not trimmed, so spaces count as characters.
                String textoActual = actual.getText().toString();
                String textoNueva = nueva.getText().toString();
                // Only the first failing check shows an error. For example, a current "abc12345"
                // with a new "abc12345" typed twice passes the length and match checks, then fails
                // the last one.
                if (textoActual.isEmpty()) {
                    actual.setError(loginActivity.getString(R.string.pl_campo_obligatorio));
                } else if (textoNueva.length() < 8) {
                    nueva.setError(loginActivity.getString(R.string.pl_contrasena_corta));
                } else if (!textoNueva.equals(confirmar.getText().toString())) {
                    confirmar.setError(loginActivity.getString(R.string.pl_contrasena_no_coincide));
                } else if (textoNueva.equals(textoActual)) {
                    nueva.setError(loginActivity.getString(R.string.pl_contrasena_igual));
                } else {
                    // The new password is passed before the current one. Only the success callback
                    // stores the step.
                    NetConnection.sendPassword(textoNueva, textoActual, true,
                            new DGtalHttpResponseHandler(loginActivity, loginActivity.getString(R.string.pl_enviando)) {
                                @Override
                                public void successfulResponse(Object response) throws JSONException {
                                    terminar(Application.FLG_PL_CONTRASENIA);
                                }
                            });
                }
            });
        }
    }
}
