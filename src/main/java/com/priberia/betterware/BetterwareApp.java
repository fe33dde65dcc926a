package com.priberia.betterware;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.priberia.betterware.dto.Usuario;

import io.realm.Realm;

/**
 * Application: sets up Realm and the ImageLoader, and holds the user session. The session is the
 * single Usuario row in Realm (a login replaces it, a logout deletes it). With no row, getUsuario
 * returns the public user (tipo -1, token "-1", clave "").
 */
public class BetterwareApp extends Application {

    /**
     * Token of the public user. Several callers compare it with == "-1", so this very literal is
     * what gets returned.
     */
    private static final String TOKEN_PUBLICO = "-1";
    /** Google Analytics property of the app (test value). */
    private static final String GA_TRACKING_ID = "UA-00000000-1";
    private static final String PREF_MASTER_USER = "master_user";
    private static final String PREF_CONTADOR_NOTIFICACIONES = "contador_notificaciones";

    private static BetterwareApp instance;

    private Tracker mTracker;
    /** Order cart empty; true until a cart request says otherwise. */
    private boolean EMPTY_CART = true;
    /** Benefits (rewards) cart empty. */
    private boolean EMPTY_CART_BF = true;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        // Many rows load pictures with ImageLoader.getInstance().displayImage, which needs this
        // global configuration first.
        DisplayImageOptions opciones = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(opciones)
                .build());
    }

    public static BetterwareApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The app's single tracker, created on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(GA_TRACKING_ID);
        }
        return mTracker;
    }

    // Session //

    private static Usuario usuarioGuardado() {
        return Realm.getDefaultInstance().where(Usuario.class).findFirst();
    }

    /**
     * The stored user, or the public user when none is stored. Never null.
     */
    public static Usuario getUsuario() {
        Usuario usuario = usuarioGuardado();
        return usuario != null ? usuario : new Usuario("");
    }

    /**
     * True when a signed-in user (not the public one) is stored.
     */
    public static boolean hasUsuario() {
        Usuario usuario = usuarioGuardado();
        return usuario != null && !TOKEN_PUBLICO.equals(usuario.getToken());
    }

    /**
     * Stores the logged-in user as the only session row.
     */
    public static void setUsuario(final Usuario usuario) {
        try (Realm bd = Realm.getDefaultInstance()) {
            bd.executeTransaction(realm -> {
                realm.delete(Usuario.class);
                realm.copyToRealm(usuario);
            });
        }
    }

    public static void deleteUsuario() {
        try (Realm bd = Realm.getDefaultInstance()) {
            bd.executeTransaction(realm -> realm.delete(Usuario.class));
        }
    }

    /**
     * Clave of the stored user; "" when there is none.
     */
    public static String getUsuarioClave() {
        Usuario usuario = usuarioGuardado();
        return usuario == null || usuario.getClave() == null ? "" : usuario.getClave();
    }

    /**
     * Session token; "-1" (the TOKEN_PUBLICO literal) with no user or with the public user.
     */
    public static String getUsuarioToken() {
        Usuario usuario = usuarioGuardado();
        if (usuario == null || usuario.getToken() == null || usuario.getToken().isEmpty()
                || TOKEN_PUBLICO.equals(usuario.getToken())) {
            return TOKEN_PUBLICO;
        }
        return usuario.getToken();
    }

    /**
     * Drops the stored token: later requests go out as the public user.
     */
    public static void removeToken() {
        final Usuario usuario = usuarioGuardado();
        if (usuario != null) {
            try (Realm bd = Realm.getDefaultInstance()) {
                bd.executeTransaction(realm -> usuario.setToken(TOKEN_PUBLICO));
            }
        }
    }

    /**
     * User who signed in with the master password (X-MASTER-USER header); "" when none.
     */
    public static String getMasterUser() {
        return preferencias().getString(PREF_MASTER_USER, "");
    }

    public static void setMasterUser(String masterUser) {
        preferencias().edit().putString(PREF_MASTER_USER, masterUser).apply();
    }

    // Carts //

    public boolean isEMPTY_CART() {
        return EMPTY_CART;
    }

    public void setEMPTY_CART(boolean EMPTY_CART) {
        this.EMPTY_CART = EMPTY_CART;
    }

    public boolean isEMPTY_CART_BF() {
        return EMPTY_CART_BF;
    }

    public void setEMPTY_CART_BF(boolean EMPTY_CART_BF) {
        this.EMPTY_CART_BF = EMPTY_CART_BF;
    }

    // Unseen notifications counter (launcher badge) //

    public static void setCount(int count) {
        preferencias().edit().putInt(PREF_CONTADOR_NOTIFICACIONES, count).apply();
    }

    public static void sumarCount() {
        setCount(preferencias().getInt(PREF_CONTADOR_NOTIFICACIONES, 0) + 1);
    }

    /**
     * Sets the counter to zero and clears the badge.
     */
    public static void removeCount() {
        setCount(0);
        applyCount();
    }

    /**
     * Shows the counter on the app icon through the badge broadcast that supporting launchers
     * listen to; other launchers ignore it.
     */
    public static void applyCount() {
        Context context = getContext();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", preferencias().getInt(PREF_CONTADOR_NOTIFICACIONES, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        Intent lanzador = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (lanzador != null && lanzador.getComponent() != null) {
            intent.putExtra("badge_count_class_name", lanzador.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }

    private static SharedPreferences preferencias() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }
}
