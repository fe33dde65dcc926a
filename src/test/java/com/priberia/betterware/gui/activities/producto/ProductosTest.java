/*
 * Robolectric tests that walk the catalogue screens and hold the shared helpers other test classes
 * import. The screens covered are families, categories, subcategories, product lists, detail,
 * gallery, search and adding to the cart. A screen is opened by clicking, after which abrir builds
 * the activity named by the last started intent. Server answers come through BackendService
 * intents run by atenderServicios, or arrive on the main looper, which esperar pumps until a
 * condition holds or about 15 s pass. filas lays a RecyclerView out on a large fixed area so its
 * rows exist as child views; fila finds a row by text, and mensaje reads the last alert on screen.
 */
package com.priberia.betterware.gui.activities.producto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.GalleryActivity;
import com.priberia.betterware.gui.activities.MainActivity;
import com.priberia.betterware.gui.adapters.producto.ProductoAdapter;
import com.priberia.betterware.gui.fragments.producto.FamiliaFragment;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.utilities.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * The Productos tab's jobs, from the tab to what the stand-in's catalogue gives: families down to
 * a product's detail and gallery, the header's shortcuts, search, and adding to the order cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductosTest {

    @Test
    public void deLaFamiliaAlDetalleDelProducto() throws Exception {
        Sesion.entrar("D1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The families list lives in the FamiliaFragment tab's view under the shared listado id.
        RecyclerView familias = lista(pestana(main, FamiliaFragment.class).getView());
        // The header and three families: the server's last one, "Última Llamada", is the header's.
        esperar(() -> familias.getAdapter().getItemCount() == 4);

        // Each level's click starts the next activity; abrir builds it from that same intent, so
        // whatever extras the click set reach the next screen.
        fila(familias, R.id.familiaNombre, "Cocina").performClick();
        CategoriasActivity categorias = abrir(main, CategoriasActivity.class);
        fila(lista(categorias), R.id.categoriaNombre, "Organización de cocina").performClick();
        SubCategoriaActivity subcategorias = abrir(categorias, SubCategoriaActivity.class);
        fila(lista(subcategorias), R.id.subcategoriaNombre, "Contenedores").performClick();
        ListadoProductosActivity listado = abrir(subcategorias, ListadoProductosActivity.class);
        RecyclerView productos = lista(listado);
        // This subcategory holds two products, one of them on offer.
        esperar(() -> productos.getAdapter().getItemCount() == 2);

        // The offer price replaces the list price in the row.
        assertEquals("Precio especial: $ 299.00",
                texto(fila(productos, R.id.nombreProductoListado, "Set de 3 contenedores apilables"), R.id.precioProductoListado));
        fila(productos, R.id.nombreProductoListado, "Contenedor hermético 1.5 L").performClick();
        DetalleProductoActivity detalle = abrir(listado, DetalleProductoActivity.class);
        View vista = detalle.getWindow().getDecorView();
        // The detail shows the list price and the catalogue page.
        assertEquals("$ 189.00", texto(vista, R.id.precioDetalleProducto));
        assertEquals("Pg. 12", texto(vista, R.id.numPagCatalogoProducto));
        RecyclerView relacionados = lista(detalle);
        esperar(() -> relacionados.getAdapter().getItemCount() == 2);
        // The second related product is checked through the adapter's data rather than its row.
        assertEquals("Especiero giratorio 12 frascos", ((ProductoAdapter) relacionados.getAdapter()).getInfo().get(1).getNombre());

        // Its photos in the gallery, captioned.
        detalle.findViewById(R.id.imgProductoDetalle).performClick();
        GalleryActivity galeria = abrir(detalle, GalleryActivity.class);
        // Two photos give two pager pages; the caption shown is the first photo's.
        assertEquals(2, ((ViewPager) galeria.findViewById(R.id.pager2)).getAdapter().getCount());
        assertEquals("Contenedor cerrado", texto(galeria.getWindow().getDecorView(), R.id.txtCaption));
    }

    @Test
    public void hiperofertasUltimaLlamadaYBanners() throws Exception {
        Sesion.entrar("D1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView familias = lista(pestana(main, FamiliaFragment.class).getView());
        esperar(() -> familias.getAdapter().getItemCount() >= 4);
        // Lays the list out so the header's shortcut views exist as children; before layout
        // findViewById finds nothing inside the list.
        filas(familias);

        familias.findViewById(R.id.hiperOfertaContenedor).performClick();
        ListadoProductosActivity hiper = abrir(main, ListadoProductosActivity.class);
        // The hiper-offers shortcut opens a product list directly, skipping categories.
        esperar(() -> lista(hiper).getAdapter().getItemCount() == 2);
        fila(lista(hiper), R.id.nombreProductoListado, "Trapeador giratorio con cubeta");

        // The fixed "Última Llamada" family: one category, one subcategory, its products.
        familias.findViewById(R.id.card_view_llamada).performClick();
        CategoriasActivity ultima = abrir(main, CategoriasActivity.class);
        fila(lista(ultima), R.id.categoriaNombre, "Última Llamada").performClick();
        SubCategoriaActivity sub = abrir(ultima, SubCategoriaActivity.class);
        fila(lista(sub), R.id.subcategoriaNombre, "Todo hasta agotar existencias").performClick();
        ListadoProductosActivity agotar = abrir(sub, ListadoProductosActivity.class);
        esperar(() -> lista(agotar).getAdapter().getItemCount() == 2);
        assertEquals("Precio especial: $ 89.00",
                texto(fila(lista(agotar), R.id.nombreProductoListado, "Organizador de cajones"), R.id.precioProductoListado));

        // The home banner opens the gallery of the section's banners.
        // (It does nothing until the banners have come.)
        esperar(() -> {
            // The click is repeated each round because until the banners arrive it starts nothing.
            familias.findViewById(R.id.img_home).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        // The gallery intent is read from the application's record of started activities.
        Intent galeria = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), galeria.getComponent().getClassName());
        // The banners travel as a parcelable list under key123, two of them here.
        assertEquals(2, galeria.getParcelableArrayListExtra("key123").size());
    }

    @Test
    public void buscarPorCategoriaYSubcategoria() throws Exception {
        Sesion.entrar("D1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search item of the action bar, handled by the activity.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.pager)).getMenu();
        pestana(main, FamiliaFragment.class).onCreateOptionsMenu(menu, main.getMenuInflater());
        // Selecting the search item makes the activity start BuscarActivity.
        main.onOptionsItemSelected(menu.findItem(R.id.buscar));
        BuscarActivity buscar = abrir(main, BuscarActivity.class);
        Spinner categorias = buscar.findViewById(R.id.spinnerCategorias);
        // Six entries, the first being the placeholder that the later step returns to.
        esperar(() -> categorias.getAdapter().getCount() == 6);

        // Index 1 is the first real category; idling lets its selection fill the subcategory
        // spinner before one is picked.
        categorias.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Organización de cocina", categorias.getSelectedItem());
        Spinner subcategorias = buscar.findViewById(R.id.spinnerSubCategorias);
        // The third subcategory, which the assertion below checks as the spice racks.
        subcategorias.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals("Especieros", subcategorias.getSelectedItem());
        buscar.findViewById(R.id.buscarBtn).performClick();

        ListadoProductosActivity resultado = abrir(buscar, ListadoProductosActivity.class);
        esperar(() -> lista(resultado).getAdapter().getItemCount() == 1);
        fila(lista(resultado), R.id.nombreProductoListado, "Especiero giratorio 12 frascos");

        // Back on the placeholder category, the search filters by no category.
        categorias.setSelection(0);
        ShadowLooper.idleMainLooper();
        // The subcategory is reset too, so only the typed name filters the search.
        subcategorias.setSelection(0);
        ShadowLooper.idleMainLooper();
        ((EditText) buscar.findViewById(R.id.inputNombreCodBuscar)).setText("Trapeador");
        buscar.findViewById(R.id.buscarBtn).performClick();
        ListadoProductosActivity todos = abrir(buscar, ListadoProductosActivity.class);
        esperar(() -> lista(todos).getAdapter().getItemCount() == 1);
        fila(lista(todos), R.id.nombreProductoListado, "Trapeador giratorio con cubeta");
    }

    @Test
    public void unaBusquedaVaciaDaElAvisoDelServidor() throws Exception {
        Sesion.entrar("D1001");
        BuscarActivity buscar = Robolectric.buildActivity(BuscarActivity.class).setup().get();
        // Nothing typed and no category chosen, yet the list screen still opens and shows the
        // server's answer as an alert.
        buscar.findViewById(R.id.buscarBtn).performClick();
        ListadoProductosActivity resultado = abrir(buscar, ListadoProductosActivity.class);
        esperar(() -> mensaje() != null);
        assertEquals("Escribe qué buscar o elige una categoría.", mensaje());
        // The adapter is attached but empty.
        assertEquals(0, lista(resultado).getAdapter().getItemCount());
    }

    @Test
    public void agregarAlCarritoDesdeElListado() throws Exception {
        Sesion.entrar("D1002");
        // The producto_lugar extra set to nuevos makes the list load new products directly, with
        // no family to pass through.
        ListadoProductosActivity nuevos = Robolectric.buildActivity(ListadoProductosActivity.class,
                new Intent().putExtra("producto_lugar", "nuevos")).setup().get();
        esperar(() -> lista(nuevos).getAdapter().getItemCount() == 3);

        View trapeador = fila(lista(nuevos), R.id.nombreProductoListado, "Trapeador giratorio con cubeta");
        ((Spinner) trapeador.findViewById(R.id.spinner_quantity)).setSelection(2);
        // Selection 2 is three pieces; the cart button sends the product with that quantity,
        // giving 3 × $499 = $1,497 in the cart below.
        trapeador.findViewById(R.id.img_cart).performClick();
        // The add request is a service intent, and its answer raises the alert read next.
        atenderServicios(nuevos);
        esperar(() -> mensaje() != null);
        assertEquals("Se agregó Trapeador giratorio con cubeta a tu pedido.", mensaje());
        // The app-wide flag now marks the cart as having content.
        assertFalse(BetterwareApp.getInstance().isEMPTY_CART());

        // The cart shows the line: 3 pieces at the offer price.
        CarritoPedidoActivity carrito = Robolectric.buildActivity(CarritoPedidoActivity.class).setup().get();
        atenderServicios(carrito);
        // Both answers (the cart and her asociadas), so no event is left on its way.
        esperar(() -> lista(carrito, R.id.recycler_cart).getAdapter() != null
                && ((AutoCompleteTextView) carrito.findViewById(R.id.multi_auto_complete_asociada)).getAdapter() != null);
        assertEquals("Total (3 artículos): $1,497.00", texto(carrito.getWindow().getDecorView(), R.id.txt_total));
    }

    /** A related product has no catalogue entry of its own: the server refuses it (400). */
    @Test
    public void unProductoFueraDelCatalogoNoSeAgrega() throws Exception {
        Sesion.entrar("D1002");
        ListadoProductosActivity nuevos = Robolectric.buildActivity(ListadoProductosActivity.class,
                new Intent().putExtra("producto_lugar", "nuevos")).setup().get();
        esperar(() -> lista(nuevos).getAdapter().getItemCount() == 3);
        // This product's detail has one related product, opened next from its row.
        fila(lista(nuevos), R.id.nombreProductoListado, "Trapeador giratorio con cubeta").performClick();
        DetalleProductoActivity detalle = abrir(nuevos, DetalleProductoActivity.class);
        esperar(() -> lista(detalle).getAdapter().getItemCount() == 1);
        fila(lista(detalle), R.id.nombreProductoListado, "Repisa esquinera para regadera").performClick();
        DetalleProductoActivity relacionado = abrir(detalle, DetalleProductoActivity.class);

        // The related product's own cart button; the server's refusal comes back as the alert
        // text.
        relacionado.findViewById(R.id.img_cart).performClick();
        atenderServicios(relacionado);
        esperar(() -> mensaje() != null);
        assertEquals("El producto no está en el catálogo vigente.", mensaje());
    }

    /** She leaves the home screen before the shop's address comes: it is kept for her next visit. */
    @Test
    public void laTiendaLlegaDespuesDeSalirDelInicio() throws Exception {
        Sesion.entrar("D1001");
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompatActivity needs an AppCompat theme when it
        // is created.
        c.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = c.setup().get();
        FamiliaFragment inicio = new FamiliaFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, inicio).commitNow();
        // Added and removed at once, so the fragment is gone before any answer can reach it.
        host.getSupportFragmentManager().beginTransaction().remove(inicio).commitNow();
        // The stored address becomes non-empty once the answer is saved, with no fragment left to
        // show it.
        esperar(() -> !Application.getUrlEcommerce(host).isEmpty());
    }

    // ------------------------------------------------------------------ screens

    public static <T extends Fragment> T pestana(MainActivity main, Class<T> clase) {
        // Tabs the pager has created are among the activity's fragments; the first one of the
        // class wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (clase.isInstance(f)) {
                return clase.cast(f);
            }
        }
        // A missing tab fails the test here instead of returning null.
        throw new AssertionError("sin pestaña " + clase.getSimpleName());
    }

    /** Opens the screen the last action started. */
    public static <T extends Activity> T abrir(Activity desde, Class<T> pantalla) {
        // getNextStartedActivity removes the intent, so each call consumes one started screen.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull("no se abrió " + pantalla.getSimpleName(), intent);
        // Checking the class name catches a click that opened a different screen.
        assertEquals(pantalla.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    /** Runs the main looper (Retrofit and loopj answer there) until the condition holds. */
    public static void esperar(BooleanSupplier hecho) {
        // The limit is wall-clock time: answers come from other threads, so each round idles the
        // looper, then sleeps 20 ms, and the test fails after about 15 s.
        long limite = System.currentTimeMillis() + 15000;
        while (!hecho.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                fail("no llegó la respuesta del servidor");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the BackendService requests the screen started, as Android would. */
    public static void atenderServicios(Activity activity) {
        Intent intent;
        // Each queued intent is taken once and run through onStartCommand with flags 0 and start
        // id 1, as for a fresh start.
        while ((intent = shadowOf(activity).getNextStartedService()) != null) {
            Robolectric.buildService(BackendService.class, intent).create().startCommand(0, 1);
        }
        // Idles afterwards so the answers the services posted to the main looper are delivered.
        ShadowLooper.idleMainLooper();
    }

    public static RecyclerView lista(Activity activity) {
        // Searches the whole window for the list with id listado, the id these screens share.
        return lista(activity.getWindow().getDecorView());
    }

    public static RecyclerView lista(Activity activity, int id) {
        // For screens whose list has another id.
        return activity.findViewById(id);
    }

    private static RecyclerView lista(View vista) {
        return vista.findViewById(R.id.listado);
    }

    /** Lays the list out on a large screen, so every row is a child view. */
    public static void filas(RecyclerView lista) {
        // An exact 1500 × 8000 px area gives room for the rows of these short lists, so after
        // layout they are bound as children that fila and getChildAt can reach.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1500, 8000);
    }

    public static View fila(RecyclerView lista, int id, String texto) {
        // Layout first, so the children reflect the adapter's current data.
        filas(lista);
        for (int i = 0; i < lista.getChildCount(); i++) {
            View f = lista.getChildAt(i);
            // Rows without the id are skipped, and the text must match exactly.
            if (f.findViewById(id) != null && texto.equals(texto(f, id))) {
                return f;
            }
        }
        fail("no hay fila con " + texto);
        // fail throws, so this return is never reached.
        return null;
    }

    public static String texto(View v, int id) {
        // A missing view makes getText throw, and a view that is not a TextView fails the cast.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The message of the last alert still on screen (progress dialogs aside), null when none. */
    public static String mensaje() {
        String mensaje = null;
        for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
            // Dialogs are scanned in the order shown, so the last alert still showing wins; one
            // with no message view sets the result back to null.
            if (dialogo instanceof AlertDialog && dialogo.isShowing()) {
                TextView texto = dialogo.findViewById(android.R.id.message);
                mensaje = texto == null ? null : texto.getText().toString();
            }
        }
        return mensaje;
    }
}
