/*
 * The main screen after login, with a six-tab pager of feature fragments and a chain of startup
 * prompts. On creation it requests storage and then camera permission. A first-time login is sent
 * to its own screen; a stored user instead gets the week-number request, the reported-version
 * lookup and the update check. When no version notice is shown, a sequence runs one step at a
 * time: document-error check, location confirmation, pop-up notifications, then pending surveys,
 * and each step calls the next when skipped, failed or empty. onDismiss advances that queue
 * through the shared fields isShowUbicacion, list_notificaciones, lstPendingSurveys and
 * surveyNext, while one ProgressDialog covers each request.
 */
package com.priberia.betterware.gui.activities;

import android.Manifest;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.NotificacionEmergente;
import com.priberia.betterware.dto.RegisterFromUser;
import com.priberia.betterware.dto.ResponseCheckRegister;
import com.priberia.betterware.dto.Week;
import com.priberia.betterware.dto.biometrico.DocumentosError;
import com.priberia.betterware.dto.login.VersionReportadaResp;
import com.priberia.betterware.dto.surveys.PendingSurveysResponse;
import com.priberia.betterware.dto.ws.ConfirmarUbicacion;
import com.priberia.betterware.dto.ws.ResponseListWS;
import com.priberia.betterware.gui.activities.login.PrimerLoginActivity;
import com.priberia.betterware.gui.activities.prospecto.DocumentoErrorActivity;
import com.priberia.betterware.gui.fragments.BeneficiosFragment;
import com.priberia.betterware.gui.fragments.CategoriaHerramientasFragment;
import com.priberia.betterware.gui.fragments.ConfirmarUbicacionDialogFragment;
import com.priberia.betterware.gui.fragments.DesempenoFragment;
import com.priberia.betterware.gui.fragments.LoginFragment;
import com.priberia.betterware.gui.fragments.NotificacionEmergenteFragment;
import com.priberia.betterware.gui.fragments.notificaciones.NotificacionesFragment;
import com.priberia.betterware.gui.fragments.operacion.OperacionFragment;
import com.priberia.betterware.gui.fragments.producto.FamiliaFragment;
import com.priberia.betterware.gui.fragments.survey.SurveyFragment;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.RestApi;
import com.priberia.betterware.network.WebBiometrico;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the Retrofit callback for the week-number request and as the dismiss listener that
 * moves the startup prompt queue forward.
 */
public class MainActivity extends BaseActivity implements Callback<Week>, DialogInterface.OnDismissListener {

    private Tracker mTracker;
    private ProgressDialog progressDialog;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Surveys from the latest pending-surveys response, read at index surveyNext.
     */
    private List<PendingSurveysResponse> lstPendingSurveys;
    private SharedPreferences prefs;
    private int tipoUsuario;
    /**
     * Pop-up notifications still to show; the head is the one on screen and is removed when it is
     * dismissed.
     */
    private List<NotificacionEmergente> list_notificaciones;
    /**
     * Index of the survey on screen. onResume resets it to 0, and each dismiss after the
     * notifications are used up raises it by one.
     */
    private int surveyNext = 0;
    /**
     * Set while the location dialog is up, so its dismiss resumes the chain with notifications
     * instead of taking an entry off list_notificaciones.
     */
    private boolean isShowUbicacion = false;
    /**
     * The location prompt is offered only while the server's attempt count is below this, e.g. 2
     * attempts shows it and 3 does not.
     */
    private static final int INTENTO_CONFIRMAR_UBICACION = 3;
    /**
     * Request codes matched in onRequestPermissionsResult to chain the camera request after the
     * storage one.
     */
    private static final int PERMISO_ESCRITURA = 1785;
    private static final int PERMISO_CAMERA = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any BaseClient call below so that the URLs it prepares are in place.
        BaseUrl._init_();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setContentView(R.layout.activity_main);
        mTracker = ((BetterwareApp) getApplication()).getDefaultTracker();
        prefs = getSharedPreferences(LoginFragment.STATUS_EMAIL_QUESTION, Context.MODE_PRIVATE);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        tipoUsuario = BetterwareApp.getUsuario().getTipo();
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // A limit of 6 with only 6 pages keeps every tab fragment alive, so switching tabs does
        // not recreate them.
        mViewPager.setOffscreenPageLimit(6);
        // Opens on the Productos tab, index 3 in SectionsPagerAdapter.
        mViewPager.setCurrentItem(3);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(mViewPager);
        tabs.setBackgroundColor(getResources().getColor(R.color.verde));
        tabs.setIndicatorColor(getResources().getColor(R.color.white));
        tabs.setTextColor(getResources().getColor(R.color.white));
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }
        });
        // One dialog instance is shared by every request in the startup chain and shown again for
        // each.
        this.progressDialog = new ProgressDialog(MainActivity.this);
        // Permissions are asked one at a time: if storage is missing, the camera request waits
        // until onRequestPermissionsResult receives the storage answer.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ESCRITURA);
        } else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA}, PERMISO_CAMERA);
            }
        }
        // A pending first login goes to PrimerLoginActivity and finishes here, so none of the
        // startup requests run.
        if(Application.getFlgFirstLogin (getApplicationContext())){
            Intent intent = new Intent(getApplicationContext (),PrimerLoginActivity.class);
            startActivity(intent);
            finish();
        }else if(BetterwareApp.hasUsuario()){
            getNumWeek();
            // When a reported-version notice exists, only its dialog is shown and the prompt chain
            // is not started; otherwise the chain starts with the document-error check.
            Utils.isVersionReportada(ws -> {
                if (ws.getSuccess()) {
                    showVersionReportada(ws.getData());
                }else{
                    getExpedienteError();
                }
            });
            // The update check runs alongside the chain and does not wait for it.
            comprobarVersion ();
        }
    }

    /**
     * Reads from the preferences file named after this class's simple name, the same file
     * saveFCMTokeninPref writes, and returns an empty string when nothing is stored.
     */
    public String getFCMToken() {
        SharedPreferences sp = getBaseContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        String registration_id = sp.getString("registration_id", "");
        if (registration_id.length() == 0) {
            return "";
        }
        return registration_id;
    }

    @Override
    public void saveFCMTokeninPref(String registration_id) {
        // commit writes synchronously, so the token is on disk before the method returns.
        final SharedPreferences prefs = getBaseContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", registration_id);
        editor.commit();
    }

    /**
     * Stores the week as text; any exception, such as a null body on an error response, stores "0"
     * instead.
     */
    @Override
    public void onResponse(Call<Week> call, Response<Week> response) {
        try {
            Application.setNumWeek(this,String.valueOf(response.body().getWeek()));
        }catch(Exception e){
            Application.setNumWeek(this,"0");
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<Week> call, Throwable t) {
        // A network failure also leaves the week stored as "0".
        Application.setNumWeek(this,"0");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The location dialog is handled first: its dismiss moves the chain on to notifications.
        if(isShowUbicacion){
            isShowUbicacion = false;
            getNotificacionEmergente();
        }else{
            // The head entry is the notification that just closed. Once removed, the next one is
            // shown, or pending surveys are fetched when the list is empty.
            if(list_notificaciones != null && list_notificaciones.size() > 0){
                if(list_notificaciones.size() > 0){
                    list_notificaciones.remove(0);
                }
                if(list_notificaciones.size() > 0){
                    showNotificacion (list_notificaciones.get (0));
                }else {
                    getPendingSurveys();
                }
            }else if(lstPendingSurveys != null){
                surveyNext++;
                if(lstPendingSurveys.size() > surveyNext && lstPendingSurveys.get (surveyNext) != null){
                    showSurvey(lstPendingSurveys.get (surveyNext));
                }
            }
        }
    }

    /**
     * The account items (profile, password, log out) for every user; the Productos and Beneficios
     * tabs of tipo 0 and 1 clear the menu and add them again with their own items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_cerrar_sesion, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When both Application.isLogOut and getFlgTimeReg return false, the session is torn down:
        // an analytics event is sent, the token and user are deleted, and the entry screen
        // replaces this one.
        if (!Application.isLogOut(this) && !Application.getFlgTimeReg (this)) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory(BetterwareApp.getUsuario().getNombre() + " ha cerrado sesi\u00f3n en Betterware Android").setAction("Share").build());
            BetterwareApp.removeToken();
            BetterwareApp.deleteUsuario();
            Intent intent = new Intent(this, EntradaActivity.class);
            startActivity(intent);
            finish();
            Application.setFlgTimeReg (this,false);
        }
        // Starts the survey index over for the next pass through the queue.
        surveyNext = 0;
        // Moving one page ahead and straight back makes the pager select the current tab again. On
        // the last tab (5), ViewPager clamps 6 to 5, so the page does not move.
        int current = mViewPager.getCurrentItem () + 1;
        mViewPager.setCurrentItem (current);
        mViewPager.setCurrentItem (current-1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The login time is saved only while the time-registration flag is set.
        if(Application.getFlgTimeReg (this)){
            Application.saveTimeLogIn(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the shared progress dialog so that it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    /**
     * The result arrives in this activity's own onResponse and onFailure.
     */
    private void getNumWeek () {
        RestApi apiService = BaseClient.getApiService(BaseUrl.URL_BETTER_API_V2);
        apiService.getWeekCall(BetterwareApp.getUsuarioToken()).enqueue(this);
    }

    //Metodo para mostrar el fragment de la encuesta
    private void showSurvey(PendingSurveysResponse pendingSurveysResponse) {
        // Not cancelable, so back or an outside touch cannot close the survey. A show after the
        // state is saved throws IllegalStateException, which is caught, and the survey is not
        // shown.
        DialogFragment surveyFragment = SurveyFragment.newInstance(pendingSurveysResponse);
        surveyFragment.setCancelable(false);
        try {
            surveyFragment.show(getFragmentManager(), "dialog");
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Fragment adapter para las pestañas.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions must match getPageTitle. FragmentPagerAdapter keeps each fragment it gets
         * here, so a new instance is built once per tab.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new DesempenoFragment();
                case 1:
                    return new BeneficiosFragment();
                case 2:
                    return new OperacionFragment();
                case 3:
                    return new FamiliaFragment();
                case 4:
                    return new CategoriaHerramientasFragment();
                case 5:
                    return new NotificacionesFragment ();
            }
            return null;
        }

        @Override
        public int getCount() {
            // Changing this count also means updating both switches and the offscreen limit set in
            // onCreate.
            return 6;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Desempe\u00f1o";
                case 1:
                    return "Beneficios";
                case 2:
                    return "Operaci\u00f3n";
                case 3:
                    return "Productos";
                case 4:
                    return "Herramientas";
                case 5:
                    return "Notificaciones";
            }
            return null;
        }
    }

    private void getPendingSurveys() {
        try {
            // A token of "-1" stops the request before the dialog is shown.
            if (BetterwareApp.getUsuarioToken() == "-1"){
                return;
            }
            if(progressDialog != null && getApplicationContext() != null) {
                this.progressDialog.show();
            }
            RestApi api = BaseClient.getApiService(Conf.WS_PHP);
            api.getPendingSurveysResponse(BetterwareApp.getUsuarioToken()).enqueue(new Callback<List<PendingSurveysResponse>>() {
                @Override
                public void onResponse(Call<List<PendingSurveysResponse>> call, Response<List<PendingSurveysResponse>> response) {
                    // An empty body, or one whose first element is null, counts as no surveys and
                    // only closes the dialog.
                    if (response.body() != null && response.body().size() > 0){
                        if (response.body().get(0) == null){
                            Utils.dismissProgressDialog(progressDialog);
                            return;
                        }
                        lstPendingSurveys = response.body();
                        // Shows the survey at surveyNext, 0 after onResume; onDismiss shows the
                        // ones after it.
                        showSurvey(lstPendingSurveys.get(surveyNext));
                    }
                    Utils.dismissProgressDialog(progressDialog);
                }

                @Override
                public void onFailure(Call<List<PendingSurveysResponse>> call, Throwable t) {
                    try {
                        Utils.dismissProgressDialog(progressDialog);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }catch (WindowManager.BadTokenException e){

        }
    }

    //Metodo para consultar si hay actualizaciones hacia la misma
    private void comprobarVersion() {
        String cveUsuario = BetterwareApp.getUsuarioClave();

        // Skipped when the user key is blank, which also means the progress dialog is never shown.
        if (cveUsuario.trim().length() > 0) {
            progressDialog.setMessage("Cargando...");
            progressDialog.show();

            RestApi apiService = BaseClient.getApiService (Conf.WS_PHP);

            RegisterFromUser toCheck = new RegisterFromUser();
            toCheck.setInputUsername(cveUsuario);
            // Sends type 2 with the version name hard-coded here; a true getResponse in the reply
            // opens VersionActivity.
            toCheck.setInputTypeVersion(2);
            toCheck.setInputVersionName("1.67.3");

            Call<ResponseCheckRegister> call = apiService.checkRegister (toCheck);
            call.enqueue(new Callback<ResponseCheckRegister>() {
                @Override
                public void onResponse(Call<ResponseCheckRegister> call, Response<ResponseCheckRegister> response) {
                    Utils.dismissProgressDialog(progressDialog);
                    // The dialog is closed before any body check, so an error or empty reply
                    // leaves the screen usable with no further action.
                    if (response.isSuccessful ()) {
                        if (response.body() == null){
                            return;
                        }
                        if (response.body().getResponse()) {
                            Log.e ("MainActivity","CHECK VERSION " + response.body().toString ());
                            Intent intent = new Intent(MainActivity.this, VersionActivity.class);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseCheckRegister> call, Throwable t) {
                    Log.e ("MainActivity","FALLO EN EL METODO checkRegister DE LA API ");
                    Utils.dismissProgressDialog(progressDialog);
                }
            });
        }
    }

    private void getNotificacionEmergente() {
        try {
            if (BetterwareApp.getUsuarioToken() == "-1") {
                return;
            }
            if(progressDialog != null && getApplicationContext () != null) {
                this.progressDialog.show();
            }
            RestApi api = BaseClient.getApiService(Conf.WS_PHP);
            api.getNotificacionEmergente(BetterwareApp.getUsuarioToken()).enqueue(new Callback<ResponseListWS<NotificacionEmergente>>() {
                @Override
                public void onResponse(Call<ResponseListWS<NotificacionEmergente>> call, Response<ResponseListWS<NotificacionEmergente>> response) {
                    Utils.dismissProgressDialog(progressDialog);
                    // A non-empty list is stored and its first entry is shown. An empty list, a
                    // null body or a failure skips straight to pending surveys.
                    if (response.body() != null && response.body().getData().size() > 0) {
                        list_notificaciones = response.body().getData();
                        showNotificacion (list_notificaciones.get(0));
                    }else{
                        getPendingSurveys();
                    }
                }

                @Override
                public void onFailure(Call<ResponseListWS<NotificacionEmergente>> call, Throwable t) {
                    try {
                        Utils.dismissProgressDialog(progressDialog);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    getPendingSurveys();
                }
            });
        }catch (WindowManager.BadTokenException e){

        }
    }

    //Metodo para mostrar el fragment de la notificacion emergente
    public void showNotificacion(NotificacionEmergente notificacionEmergente) {
        FragmentManager ft = getSupportFragmentManager();
        NotificacionEmergenteFragment notificacionEmergenteFragment = NotificacionEmergenteFragment.newInstance(notificacionEmergente);
        try {
            notificacionEmergenteFragment.show(ft, "dialog");
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    public void getExpedienteError() {
        if (BetterwareApp.getUsuarioToken() == "-1"){
            return;
        }
        // Only tipo 1 with the expediente-error flag set makes the remote check; every other user
        // goes straight to location confirmation.
        if(BetterwareApp.getUsuario().getTipo() == 1 && Application.getExpedienteError(this)) {
            WebBiometrico.getExpedienteError(this, BetterwareApp.getUsuarioClave(), ws -> {
                // Status 0 opens the document-error screen and finishes this one, which ends the
                // chain.
                if (ws.getSuccess () && ws.getData () != null && ws.getData ().getStatus () == 0){
                    showExpedienteError(ws.getData ());
                }else{
                    // Status 1 clears the flag so the check is not made again. Any other outcome,
                    // including a failed call, goes on to location confirmation.
                    if (ws.getSuccess () && ws.getData () != null && ws.getData ().getStatus () == 1){
                        Application.setExpedienteError(getApplicationContext (),false);
                    }
                    getConfirmarUbicacion ();
                }
            });
        }else{
            getConfirmarUbicacion ();
        }
    }

    public void getConfirmarUbicacion() {
        if (BetterwareApp.getUsuarioToken() == "-1"){
            return;
        }
        // Requested only for tipo 1 while the show flag is set.
        if(BetterwareApp.getUsuario().getTipo() == 1 && Application.getShowConfirmarUbicacion(this)) {
            if(progressDialog != null && getApplicationContext () != null) {
                this.progressDialog.show();
            }
            RestApi api = BaseClient.getApiService(Conf.WS_PHP);
            api.getConfirmarUbicacion(BetterwareApp.getUsuarioToken()).enqueue(new Callback<ConfirmarUbicacion>() {
                @Override
                public void onResponse(Call<ConfirmarUbicacion> call, Response<ConfirmarUbicacion> response) {
                    Utils.dismissProgressDialog(progressDialog);
                    // The flag is cleared on any response, but not on failure, so a failed call is
                    // retried on a later start.
                    Application.setShowConfirmarUbicacion(getApplicationContext (),false);
                    // Prompts only when the user has no location and fewer than
                    // INTENTO_CONFIRMAR_UBICACION attempts; otherwise the chain goes on to
                    // notifications.
                    if (response.body() != null && !response.body().isTieneUbicacion() && response.body().getIntentos() < INTENTO_CONFIRMAR_UBICACION) {
                        isShowUbicacion = true;
                        showConfirmarUbicacion();
                    }else{
                        getNotificacionEmergente ();
                    }
                }

                @Override
                public void onFailure(Call<ConfirmarUbicacion> call, Throwable t) {
                    try {
                        Utils.dismissProgressDialog(progressDialog);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    getNotificacionEmergente ();
                }
            });
        }else{
            getNotificacionEmergente ();
        }
    }

    public void showConfirmarUbicacion() {
        FragmentManager ft = getSupportFragmentManager();
        ConfirmarUbicacionDialogFragment confirmarUbicacionDialogFragment = ConfirmarUbicacionDialogFragment.newInstance();
        try {
            // A separate tag from the "dialog" tag used by notifications and surveys.
            confirmarUbicacionDialogFragment.show(ft, "dialog_ubicacion");
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    public void showExpedienteError(DocumentosError documentosError) {
        Intent intent = new Intent(this, DocumentoErrorActivity.class);
        // Passes the failing documents and the reviewer comment as extras, then finishes, so the
        // main screen is not left underneath.
        intent.putParcelableArrayListExtra("INTENT_DOCUMENTO_ERROR", documentosError.getData());
        intent.putExtra("INTENT_DOCUMENTO_ERROR_COMMENT",documentosError.getComment());
        startActivity (intent);
        finish();
    }

    public void showVersionReportada(final VersionReportadaResp resp) {
        // declare the dialog
        AlertDialog.Builder alertDialog = new AlertDialog.Builder (this);
        // set the custom layout
        final View customLayout = getLayoutInflater ().inflate (R.layout.dialog_version_reporte, null);
        alertDialog.setView (customLayout);
        // Not cancelable, so when getForzoso is true and no skip button is shown, the dialog
        // cannot be closed.
        alertDialog.setCancelable (false);

        // create and show the alert dialog
        final AlertDialog dialog = alertDialog.create ();
        TextView textTitle = customLayout.findViewById (R.id.textTitle);
        textTitle.setText(resp.getTitulo ());
        TextView textDesc = customLayout.findViewById (R.id.textDescription);
        textDesc.setText (resp.getMensaje ());

        // The link button appears only for a non-empty URL and opens it with ACTION_VIEW in
        // whatever app handles it.
        if (resp.getUrl ()!= null && !resp.getUrl ().equals ("")){
            Button btnClick = (Button) customLayout.findViewById (R.id.btnClick);
            btnClick.setVisibility (View.VISIBLE);
            btnClick.setOnClickListener (v -> {
                startActivity (new Intent (Intent.ACTION_VIEW, Uri.parse (resp.getUrl())));
            });
        }

        // The "later" button appears only for a notice that is not forced, and it just closes the
        // dialog.
        if (!resp.getForzoso ()){
            Button btnSkip = (Button) customLayout.findViewById (R.id.btnPosterior);
            btnSkip.setVisibility (View.VISIBLE);
            btnSkip.setOnClickListener (v -> {
                dialog.dismiss ();
            });
        }

        dialog.show ();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whether storage was granted or not, the camera permission is requested next if it is
        // missing, finishing the sequence begun in onCreate.
        switch (requestCode) {
            case PERMISO_ESCRITURA: {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CAMERA }, PERMISO_CAMERA);
                }
                break;
            }
        }
    }
}
