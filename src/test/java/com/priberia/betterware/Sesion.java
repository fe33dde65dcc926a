package com.priberia.betterware;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.priberia.betterware.dto.Usuario;
import com.priberia.betterware.dto.login.restClassLogin;
import com.priberia.betterware.gui.fragments.LoginFragment;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import backend.Servidor;

/**
 * Test fixture: starts the servers' stand-in and signs a user of its data in, from the stand-in's
 * real login answer, storing the session as the login screen does (LoginFragment.guardarSesion:
 * the user in BetterwareApp and the login's flags).
 */
public final class Sesion {

    private Sesion() {
    }

    /** Signs in clave (password "Pass" + clave) and returns the stored user. */
    public static Usuario entrar(String clave) throws Exception {
        Servidor.iniciar();
        restClassLogin login = BaseClient.getApiService(BaseUrl.WS_PHP)
                .getLogin(clave, "Pass" + clave).execute().body();
        assertEquals("login de " + clave, Integer.valueOf(0), login.getRc());
        LoginFragment.guardarSesion(Robolectric.buildActivity(Activity.class).create().get(), clave, login);
        return BetterwareApp.getUsuario();
    }

    /** The screen's action bar as the user sees it: the menu its screen and tabs built. */
    public static Menu barra(Activity pantalla) {
        ShadowLooper.idleMainLooper();
        return ((Toolbar) pantalla.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }
}
