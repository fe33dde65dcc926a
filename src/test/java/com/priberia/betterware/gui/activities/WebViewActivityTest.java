package com.priberia.betterware.gui.activities;

import static com.priberia.betterware.gui.activities.producto.ProductosTest.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.dto.Herramienta;
import com.priberia.betterware.dto.Usuario;
import com.priberia.betterware.gui.activities.producto.FamiliaActivity;
import com.priberia.betterware.gui.activities.producto.ProductosTest;
import com.priberia.betterware.gui.fragments.operacion.OperacionFragment;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.BWUtilities;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.CryptoUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Servidor;

/**
 * The web pages the app opens in WebViewActivity: under Robolectric no page is drawn, so each job
 * is right when the WebView was asked for the URL the code computed.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** The Operación entries of a distribuidora. */
    @Test
    public void serviciosWebDeOperacion() throws Exception {
        Sesion.entrar("D1001");
        // The theme is set before setup because AppCompat widgets need an AppCompat theme when the
        // activity is created.
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = c.setup().get();
        // commitNow attaches the fragment synchronously, so its entries exist for the clicks
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OperacionFragment()).commitNow();
        // The expected order URLs carry the user key encrypted the same way.
        String clave = CryptoUtils.betternetEncrypt("D1001");

        assertEquals(Conf.URL_PEDIDO_ELECTRONICO + clave, urlAbierta(host, R.id.pedidoElectronico));
        // Returns reuse the order URL and append "&devoluciones=true".
        assertEquals(Conf.URL_PEDIDO_ELECTRONICO + clave + "&devoluciones=true", urlAbierta(host, R.id.devoluciones));
        assertEquals("https://www.pagos.example/default.asp", urlAbierta(host, R.id.sistemaPago));
        assertEquals(Servidor.url(Servidor.PAGINAS) + "expertos?clave=D1001", urlAbierta(host, R.id.rlExpertoBW));
    }

    /** The public user browses the catalogue and reaches the order site's login. */
    @Test
    public void elPublicoVeElCatalogoYElPedidoElectronico() throws Exception {
        Servidor.iniciar();
        // A user with an empty key is the public user of the test's title.
        BetterwareApp.setUsuario(new Usuario(""));
        FamiliaActivity familias = Robolectric.buildActivity(FamiliaActivity.class).setup().get();
        RecyclerView lista = familias.findViewById(R.id.listado);
        // Waits for at least four catalogue rows, then lays out the rows with ProductosTest.filas
        // before using the order button.
        esperar(() -> lista.getAdapter().getItemCount() >= 4);
        ProductosTest.filas(lista);

        assertEquals(BaseUrl.URL_PEDIDO_ELECTRONICO_LOGIN, urlAbierta(familias, R.id.btnPE));
    }

    /** The web shortcuts of the Productos tab's action bar, Expertos Betterware among them. */
    @Test
    public void atajosDeLaBarraDeProductos() throws Exception {
        Sesion.entrar("D1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The e-commerce URL is fetched after start-up, so the test waits until it is stored
        // before using the menu.
        esperar(() -> !Application.getUrlEcommerce(main).isEmpty());
        Menu barra = Sesion.barra(main);

        assertTrue(barra.performIdentifierAction(R.id.menu_item_ecommerce, 0));
        assertEquals(Servidor.url(Servidor.PAGINAS) + "tienda?clave=D1001", urlCargada(abrir(main)));
        assertTrue(barra.performIdentifierAction(1223, 0));
        assertEquals(Servidor.url(Servidor.PAGINAS) + "expertos?clave=D1001", urlCargada(abrir(main)));
        assertTrue(barra.performIdentifierAction(1121, 0));
        // The expected URL is built from the token the app stored.
        assertEquals(Conf.URL_SERVICE_NOW + "?token=" + Application.getTokenServiceNow(main), urlCargada(abrir(main)));
    }

    /**
     * A sales tool: its link (accents and spaces encoded), links of other schemes handed to other
     * apps, and the menu item that mails the tool to the user.
     */
    @Test
    public void herramientaEnlacesExternosYEnvio() throws Exception {
        Sesion.entrar("D1001");
        // A plain Activity is enough to launch from, since openLink only needs a starting context.
        Activity herramientas = Robolectric.buildActivity(Activity.class).setup().get();
        Herramienta universidad = new Herramienta(new JSONObject("{\"id\": 110, \"nombre\": \"Universidad\", \"link\": \"https://universidad.example/mi página\"}"));
        BWUtilities.openLink(universidad.getLink(), herramientas, universidad);
        WebViewActivity web = abrir(herramientas);
        // The space becomes %20 and the á becomes its two UTF-8 bytes, %C3%A1.
        assertEquals("https://universidad.example/mi%20p%C3%A1gina", urlCargada(web));

        WebView vista = web.findViewById(R.id.web_view);
        WebViewClient cliente = shadowOf(vista).getWebViewClient();
        // Returning false lets the WebView load the https link itself.
        assertFalse(cliente.shouldOverrideUrlLoading(vista, "https://universidad.example/curso"));
        assertTrue(cliente.shouldOverrideUrlLoading(vista, "tel:5551234567"));
        // The tel: link is passed unchanged to another activity.
        assertEquals("tel:5551234567", shadowOf(web).getNextStartedActivity().getDataString());
        assertTrue(cliente.shouldOverrideUrlLoading(vista, "intent://maps.example/lugar#Intent;scheme=https;end"));
        assertEquals("https://maps.example/lugar", shadowOf(web).getNextStartedActivity().getDataString());

        // A PopupMenu is created only to get an empty Menu for the activity to inflate into.
        Menu menu = new PopupMenu(web, vista).getMenu();
        web.onCreateOptionsMenu(menu);
        assertTrue(web.onOptionsItemSelected(menu.findItem(R.id.menu_enviar_herramienta)));
        // Sending completes asynchronously, and success is reported by a toast.
        esperar(() -> "Enviado con éxito".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the entry and returns the URL the web screen it opens loads. */
    private static String urlAbierta(Activity desde, int entrada) {
        // Assumes the click opens WebViewActivity. If nothing starts, abrir fails with its
        // message.
        desde.findViewById(entrada).performClick();
        return urlCargada(abrir(desde));
    }

    private static WebViewActivity abrir(Activity desde) {
        // Consumes the next started intent, so each call sees only the screen opened since the
        // last one.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull("no se abrió ninguna pantalla", intent);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static String urlCargada(WebViewActivity web) {
        // Reads what the WebView was asked to load. No page is loaded or drawn.
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
