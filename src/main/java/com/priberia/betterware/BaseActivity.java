package com.priberia.betterware;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.priberia.betterware.gui.activities.EntradaActivity;
import com.priberia.betterware.gui.activities.PerfilActivity;
import com.priberia.betterware.gui.activities.WebViewActivity;
import com.priberia.betterware.gui.activities.beneficios.CartListActivity;
import com.priberia.betterware.gui.activities.contacto.ContactoChat;
import com.priberia.betterware.gui.activities.contacto.FaqsActivity;
import com.priberia.betterware.gui.activities.contrasena.CambiarPasswActivity;
import com.priberia.betterware.gui.activities.producto.BuscarActivity;
import com.priberia.betterware.gui.activities.producto.CarritoPedidoActivity;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.CartIcons;
import com.priberia.betterware.utilities.Conf;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen: up button, the general action-bar menu (search and the two cart icons),
 * REST event subscription, toasts and analytics.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Set by registerForRestEvent: drop the subscription when the screen stops. */
    private boolean restSoloEnPantalla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Up is shown by default; screens that must not go back turn it off after super.onCreate.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * General menu: search, plus the order and benefits cart icons for signed-in users of tipo 0
     * and 1 (CartIcons decides). Screens add their own items around it, hide some of it, or
     * clear it (the Main tabs build their own). A cart icon the screen already added is not added
     * twice.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_buscar, menu);
        if (menu.findItem(R.id.menu_item_pedido) == null) {
            CartIcons.SetIcon(menu, getMenuInflater());
        }
        if (menu.findItem(R.id.menu_item_beneficios) == null) {
            CartIcons.SetIconBf(menu, getMenuInflater());
        }
        return true;
    }

    /**
     * Handles the up button and the general items, whoever added them (this menu or a fragment's):
     * the activity sees an item before its fragments do. The menu_list_* items are left to the
     * screens, which pass them to Actions.handleOptionsMenu themselves.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Same as back, so screens that confirm before leaving still ask.
            onBackPressed();
            return true;
        } else if (id == R.id.buscar) {
            startActivity(new Intent(this, BuscarActivity.class));
            return true;
        } else if (id == R.id.menu_item_pedido) {
            startActivity(new Intent(this, CarritoPedidoActivity.class));
            return true;
        } else if (id == R.id.menu_item_beneficios) {
            startActivity(new Intent(this, CartListActivity.class));
            return true;
        } else if (id == 1120) {
            // Message item of the Productos and Beneficios tabs: help and contact.
            startActivity(new Intent(this, FaqsActivity.class));
            return true;
        } else if (id == R.id.menu_item_chat_cobranza) {
            // Collections chat of the Productos and Beneficios tabs, at the address kept at login.
            startActivity(new Intent(this, ContactoChat.class).putExtra("URL", Application.getUrlChatCobranza(this)));
            return true;
        } else if (id == R.id.menu_item_cerrar_sesion) {
            EntradaActivity.cerrarSesion(this);
            return true;
        } else if (id == R.id.menu_item_perfil) {
            startActivity(new Intent(this, PerfilActivity.class));
            return true;
        } else if (id == R.id.menu_item_cambiar_contrasena) {
            startActivity(new Intent(this, CambiarPasswActivity.class));
            return true;
        } else if (id == R.id.menu_item_ecommerce || id == 1223 || id == 1121) {
            // Web shortcuts of the Productos and Beneficios tabs: the online shop, Expertos
            // Betterware and ServiceNow (with the token the login handed out).
            String url = id == R.id.menu_item_ecommerce ? Application.getUrlEcommerce(this)
                    : id == 1223 ? Application.getExpertosBW(this)
                    : Conf.URL_SERVICE_NOW + "?token=" + Application.getTokenServiceNow(this);
            startActivity(new Intent(this, WebViewActivity.class).putExtra("url", url));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Subscribes this screen to the RestEvents of BackendService (its @Subscribe methods). With
     * soloEnPantalla the subscription ends when the screen stops, so callers renew it in onResume;
     * otherwise it lasts until the screen is destroyed. Calling it again only updates that choice.
     */
    protected void registerForRestEvent(boolean soloEnPantalla) {
        restSoloEnPantalla = soloEnPantalla;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        if (restSoloEnPantalla && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Short toast with a string resource.
     */
    protected void sT(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public Tracker getmTracker() {
        return ((BetterwareApp) getApplication()).getDefaultTracker();
    }

    /**
     * Sends the action as an event labelled with the user's clave, then a screen view named
     * "category - action".
     */
    protected void trackAction(String category, String action) {
        Tracker tracker = getmTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(BetterwareApp.getUsuarioClave())
                .setValue(1)
                .build());
        tracker.setScreenName(category + " - " + action);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Hook for screens that keep the FCM registration token; by default it is not kept.
     */
    public void saveFCMTokeninPref(String registrationId) {
    }
}
