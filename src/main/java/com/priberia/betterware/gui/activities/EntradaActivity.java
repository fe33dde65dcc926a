package com.priberia.betterware.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.LoginFragment;
import com.priberia.betterware.notifications.PushNotificationRegister;
import com.priberia.betterware.utilities.Application;

/**
 * The app's launcher: it hosts the login (LoginFragment). A user still signed in goes straight
 * on to the main screen, which checks the 12-hour expiry itself. Every "back to the start" of the
 * app (log out, expiry, the end of a prospect's registration) opens this screen again.
 */
public class EntradaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        if (BetterwareApp.hasUsuario()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_entrada);
        // After a re-creation the fragment manager has put the login back already.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.entrada_contenedor, new LoginFragment())
                    .commit();
        }
    }

    /**
     * No action-bar items here: search and the carts need a session or the public user.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Log out (the "Cerrar sesión" item of the main screen's tabs): the device stops getting this
     * user's pushes, the login flags are reset, the token and the user are dropped, and the login
     * opens as the only screen, so Back cannot return into the session. The remembered user name
     * stays.
     */
    public static void cerrarSesion(Activity activity) {
        // Unregistering sends the token it still has, so it goes before the token is dropped.
        new PushNotificationRegister(activity).desRegistrar();
        Application.clearVarLogin(activity);
        BetterwareApp.removeToken();
        BetterwareApp.deleteUsuario();
        Intent intent = new Intent(activity, EntradaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
