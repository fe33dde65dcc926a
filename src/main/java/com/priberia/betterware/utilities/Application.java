/*
 * Keeps the app's login and session state in the default SharedPreferences: tokens, URLs, the
 * associate code, user keys, the remembered username, dialog and error flags, the login timestamp,
 * and five first-login step flags. Every accessor goes through sharedPreferences(context), so all
 * keys share one file. Writes use apply(), so later reads see them at once while the disk write
 * finishes in the background. saveTimeLogIn and isLogOut share one date pattern, and clearVarLogin
 * resets the subset of values tied to a login session.
 */
package com.priberia.betterware.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.priberia.betterware.BetterwareApp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Application {

    /**
     * Public keys for the first-login steps; getFlgFirstLogin and clearFlgFirstLogin both cover
     * all five.
     */
    public static final String FLG_PL_FIRMADIFERIDA = "pl_firma_diferida";
    public static final String FLG_PL_CONTRATO = "pl_contrato";
    public static final String FLG_PL_AVISO_PRIVACIDAD = "pl_aviso_privacidad";
    public static final String FLG_PL_EMAIL_PHONE = "pl_email_phone";
    public static final String FLG_PL_CONTRASENIA = "pl_contrasenia";
    private static final String FLG_TIME_REG = "time_reg";
    private static final String FLG_CODIGOASOCIADA = "codigo_asociada";
    private static final String FLG_CONFIRMARUBICACION = "confirmar_ubicacion";
    private static final String FLG_PROSPECTOCOMPRA = "prospecto_compra";
    private static final String FLG_URLECOMMERCE = "url_ecommerce";
    private static final String FLG_URLCHATCOBRANZA = "url_char_cobranza";
    private static final String FLG_TIME_LOG_IN = "time_log_in";
    private static final String FLG_KEY_USER = "key_user";
    private static final String FLG_NUM_WEEK = "num_week";
    private static final String FLG_TOKENSERVICENOW = "service_now";
    public static final String FLG_EXPERTOS_BW = "expertos_bw";
    public static final String FLG_REMEMBER_USER = "remember_user";
    private static final String FLG_EXPEDIENTE_ERROR = "flg_expediente_error";
    /**
     * Minute-resolution pattern shared by saveTimeLogIn for writing and isLogOut for parsing.
     * Changing it makes previously stored timestamps fail to parse.
     */
    private  static DateFormat formater =new SimpleDateFormat("dd-MM-yyyy HH:mm");

    /**
     * String getters in this class return an empty string when the key was never written.
     */
    public static String getTokenServiceNow(Context context){
        return Application.sharedPreferences(context).getString(FLG_TOKENSERVICENOW,"");
    }
    public static void setTokenServiceNow(Context context, String tokenServiceNow){
        Application.saveString(context,FLG_TOKENSERVICENOW,tokenServiceNow);
    }

    public static void setUrlEcommerce(Context context, String url_ecommerce){
        Application.saveString(context,FLG_URLECOMMERCE,url_ecommerce);
    }

    public static String getUrlEcommerce(Context context){
        return Application.sharedPreferences(context).getString(FLG_URLECOMMERCE,"");
    }

    public static void setExpertosBW(Context context, String keyExpertos){
        Application.saveString(context,FLG_EXPERTOS_BW,keyExpertos);
    }

    public static String getExpertosBW(Context context){
        return Application.sharedPreferences(context).getString(FLG_EXPERTOS_BW,"");
    }

    public static String getUrlChatCobranza(Context context){
        return Application.sharedPreferences(context).getString(FLG_URLCHATCOBRANZA,"");
    }

    public static void setUrlChatCobranza(Context context, String urlChat){
        Application.saveString(context,FLG_URLCHATCOBRANZA,urlChat);
    }


    public static void setCodigoAsociada(Context context,String codAociada) {
        Application.saveString(context,FLG_CODIGOASOCIADA,codAociada);
    }

    public static String getCodigoAsociada(Context context) {
        return Application.sharedPreferences(context).getString(FLG_CODIGOASOCIADA,"");
    }

    /**
     * Written directly with apply() rather than through saveString; the effect is the same.
     */
    public static void setRememberUsername(Context context, String username) {
        SharedPreferences.Editor editor=Application.sharedPreferences(context).edit();
        editor.putString(FLG_REMEMBER_USER,username);
        editor.apply();
    }

    public static String getRememberUsername(Context context) {
        return Application.sharedPreferences(context).getString(FLG_REMEMBER_USER,"");
    }

    public static void setShowConfirmarUbicacion(Context context,boolean showDialog) {
        SharedPreferences.Editor editor=Application.sharedPreferences(context).edit();
        editor.putBoolean(FLG_CONFIRMARUBICACION,showDialog);
        editor.apply();
    }

    /**
     * Defaults to true, so the location confirmation is wanted until it is explicitly set to
     * false.
     */
    public static Boolean getShowConfirmarUbicacion(Context context) {
        return Application.sharedPreferences(context).getBoolean(FLG_CONFIRMARUBICACION,true);
    }

    public static void setProspectoCompra(Context context, boolean prospectoCompra) {
        SharedPreferences.Editor editor=Application.sharedPreferences(context).edit();
        editor.putBoolean(FLG_PROSPECTOCOMPRA,prospectoCompra);
        editor.apply();
    }

    /**
     * Defaults to false when never set.
     */
    public static Boolean getProspectoCompra(Context context) {
        return Application.sharedPreferences(context).getBoolean(FLG_PROSPECTOCOMPRA,false);
    }


    /**
     * Boolean flag that reads as false by default; saveTimeLogIn and clearVarLogin both set it to
     * false.
     */
    public static void setFlgTimeReg(Context context, boolean timeReg) {
        Application.saveBoolean(context,FLG_TIME_REG,timeReg);
    }
    /**
     * Stores the current time formatted with formater and clears the time-registration flag in the
     * same call.
     */
    public static void saveTimeLogIn(Context context){
        Application.saveString(context,FLG_TIME_LOG_IN,formater.format(new Date()));
        Application.setFlgTimeReg(context,false);
    }
    /**
     * Returns true while fewer than 12 whole hours have passed since the stored login time. It
     * also returns true when nothing is stored or the value does not parse, since logout starts as
     * true. The hour count uses integer division: a gap of 11 h 59 min gives 11 and true, while a
     * gap of 13 h gives 46800000 / 3600000 = 13 and false.
     */
    public static boolean isLogOut(Context context){
        Date date;
        boolean logout=true;
        try {
            date = formater.parse( Application.sharedPreferences(context).getString(FLG_TIME_LOG_IN,""));
            Date dateNow = new Date();
            long diff = dateNow.getTime() - date.getTime();
            long timeOut = 12L;
            long hours = diff / (60 * 60 * 1000);
            logout=(hours < timeOut);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return  logout;
    }
    /**
     * Shared string writer; most string setters here delegate to it.
     */
    public static void saveString(Context context,String key,String value){
        SharedPreferences.Editor editor = Application.sharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }
    /**
     * Every key in this class lives in the app's default preferences file, so another component
     * reading the same key sees these values.
     */
    public static SharedPreferences sharedPreferences(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void saveBoolean(Context context, String key, boolean timeReg) {
        SharedPreferences.Editor editor = Application.sharedPreferences(context).edit();
        editor.putBoolean(key,timeReg);
        editor.apply();
    }

    public static boolean getFlgTimeReg(Context context){
        return Application.sharedPreferences(context).getBoolean(FLG_TIME_REG,false);
    }

    public static void setNumWeek(Context context, String numWeek) {

        Application.saveString(context,FLG_NUM_WEEK,numWeek);

    }

    public static String getNumWeek(Context context) {
        return Application.sharedPreferences(context).getString(FLG_NUM_WEEK,"");
    }

    public static void saveKeyUser(Context context, String keyUser) {
        Application.saveString(context,FLG_KEY_USER,keyUser);
    }
    public static String getKeyUser(Context context){
        return Application.sharedPreferences(context).getString(FLG_KEY_USER,"");
    }

    /**
     * Resets the first-login steps to done, clears the time-registration and file-error flags,
     * turns location confirmation back on, and empties the experts key and the master user. The
     * login time, user key, remembered username, tokens and URLs are kept.
     */
    public static void clearVarLogin(Context context){
        clearFlgFirstLogin(context);
        setFlgTimeReg(context,false);
        setShowConfirmarUbicacion(context,true);
        Application.setExpedienteError(context,false);
        Application.setExpertosBW(context,"");
        BetterwareApp.setMasterUser("");
    }

    /**
     * True when at least one of the five steps is stored as false. Unwritten steps default to
     * true, so a fresh install, or a call right after clearFlgFirstLogin, yields false.
     */
    public static boolean getFlgFirstLogin(Context context) {
        boolean flgFirstLogin=!Application.getFlgPrimerLogin(context, Application.FLG_PL_FIRMADIFERIDA);
                            flgFirstLogin=flgFirstLogin||!Application.getFlgPrimerLogin(context, Application.FLG_PL_CONTRATO);
                            flgFirstLogin=flgFirstLogin||!Application.getFlgPrimerLogin(context, Application.FLG_PL_AVISO_PRIVACIDAD);
                            flgFirstLogin=flgFirstLogin||!Application.getFlgPrimerLogin(context, Application.FLG_PL_EMAIL_PHONE);
                            flgFirstLogin=flgFirstLogin||!Application.getFlgPrimerLogin(context, Application.FLG_PL_CONTRASENIA);
        return flgFirstLogin;
    }

    public static void clearFlgFirstLogin(Context context){
        Application.setFlgPrimerLogin(context, Application.FLG_PL_FIRMADIFERIDA, true);
        Application.setFlgPrimerLogin(context, Application.FLG_PL_CONTRATO, true);
        Application.setFlgPrimerLogin(context, Application.FLG_PL_AVISO_PRIVACIDAD, true);
        Application.setFlgPrimerLogin(context, Application.FLG_PL_EMAIL_PHONE, true);
        Application.setFlgPrimerLogin(context, Application.FLG_PL_CONTRASENIA, true);
    }

    public static void setFlgPrimerLogin(Context context, String key, boolean primerLogin) {
        SharedPreferences.Editor editor=Application.sharedPreferences(context).edit();
        editor.putBoolean(key,primerLogin);
        editor.apply();
    }

    public static boolean getFlgPrimerLogin(Context context, String key) {
        // Default true matches clearFlgFirstLogin, so a missing flag reads as a completed step.
        return Application.sharedPreferences(context).getBoolean(key,true);
    }

    public static void setExpedienteError(Context context, boolean expedienteError) {
        SharedPreferences.Editor editor=Application.sharedPreferences(context).edit();
        editor.putBoolean(FLG_EXPEDIENTE_ERROR,expedienteError);
        editor.apply();
    }
    public static boolean getExpedienteError(Context context){
        return Application.sharedPreferences(context).getBoolean(FLG_EXPEDIENTE_ERROR,false);

    }
}
