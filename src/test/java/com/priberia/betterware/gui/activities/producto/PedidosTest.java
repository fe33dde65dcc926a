/*
 * Robolectric tests that drive the order cart and the sent-orders screens, borrowing
 * ProductosTest's helpers to run queued BackendService intents and pump the main looper until a
 * screen shows an expected value. Each test signs in with Sesion.entrar and builds its screen. It
 * then serves the requests that setup started and waits with esperar, because each answer reaches
 * the views only after its service has run and the looper has been idled. The first test is a
 * chain whose steps depend on each other: change a quantity, delete a line, send, pick the gift,
 * then read the sent list.
 */
package com.priberia.betterware.gui.activities.producto;

import static com.priberia.betterware.gui.activities.producto.ProductosTest.atenderServicios;
import static com.priberia.betterware.gui.activities.producto.ProductosTest.esperar;
import static com.priberia.betterware.gui.activities.producto.ProductosTest.fila;
import static com.priberia.betterware.gui.activities.producto.ProductosTest.filas;
import static com.priberia.betterware.gui.activities.producto.ProductosTest.mensaje;
import static com.priberia.betterware.gui.activities.producto.ProductosTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.priberia.betterware.gui.activities.operacion.OperacionTest.conRed;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.fragments.producto.GanarMasDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The order cart and the sent orders: change and delete lines, send the order (the gift offer
 * when the server makes one), and read the sent orders back with their detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidosTest {

    @Test
    public void laAsociadaCambiaSuCarritoLoEnviaYEligeSuRegalo() throws Exception {
        // Signing in comes before building the screen, since the cart is requested during setup.
        Sesion.entrar("A0003");
        // conRed: WebBridge (token and gift offer) needs the networks named.
        ActivityController<CarritoPedidoActivity> pantalla = conRed(Robolectric.buildActivity(CarritoPedidoActivity.class)).setup();
        CarritoPedidoActivity carrito = pantalla.get();
        RecyclerView lineas = carrito.findViewById(R.id.recycler_cart);
        // Setup only queued the cart request as a service intent; it runs here, and the adapter is
        // attached once its answer is handled on the main looper.
        atenderServicios(carrito);
        esperar(() -> lineas.getAdapter() != null);
        // The starting cart: three articles for $817, the base for every total asserted later.
        assertEquals("Total (3 artículos): $817.00", total(carrito));

        // Four knives instead of two: the spinner sends the new quantity after a touch.
        Spinner cantidad = fila(lineas, R.id.nombreProductoListado, "Cuchillo chef acero inoxidable").findViewById(R.id.spinner_quantity);
        cantidad.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Index 3 is four knives, two more than before: 817 + 2 × 259 = 1,335 and 3 + 2 = 5
        // articles, so each knife is $259.
        cantidad.setSelection(3);
        // Lays the rows out and drains the looper so the new selection is handled and its update
        // request queued before recargar serves it.
        filas(lineas);
        ShadowLooper.idleMainLooper();
        recargar(carrito, "Total (5 artículos): $1,335.00");
        assertEquals("Tu pedido se actualizó", ShadowToast.getTextOfLatestToast());

        // The offer line goes, after confirming.
        fila(lineas, R.id.nombreProductoListado, "Set de 3 contenedores apilables").findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removing the offer set takes one article and $299, its special price: 1,335 − 299 =
        // 1,036.
        recargar(carrito, "Total (4 artículos): $1,036.00");

        // Sent for herself; $1,036 reaches the gift, so the server offers one.
        carrito.findViewById(R.id.btn_save).performClick();
        // Sending queues its requests as services; serving them is what leads to the gift dialog
        // fragment being added.
        atenderServicios(carrito);
        esperar(() -> carrito.getSupportFragmentManager().findFragmentByTag("fragment_ganar_mas") != null);
        // The fragment was found, but its view is read only after one more idle so that it has
        // been created.
        ShadowLooper.idleMainLooper();
        View regalo = ((GanarMasDialogFragment) carrito.getSupportFragmentManager().findFragmentByTag("fragment_ganar_mas")).getView();
        // The text joins the order total with the gift product's full price and its reduced price.
        assertEquals("Con tu pedido de $ 1,036.00 puedes llevarte un producto de $ 219.00 por solo $ 49.00.",
                texto(regalo, R.id.txt_ganar_mas_mensaje));
        regalo.findViewById(R.id.btn_aceptar_ganar_mas).performClick();
        // Accepting with no option chosen shows this error instead of going on.
        assertEquals("Elige una opción.", texto(regalo, R.id.txt_error_ganar_mas));

        // Choosing this option makes the gift product list visible, which is checked next.
        regalo.findViewById(R.id.radioElige).performClick();
        RecyclerView productos = regalo.findViewById(R.id.recycler_ganar_mas);
        assertEquals(View.VISIBLE, productos.getVisibility());
        // Gift rows are matched by their code-and-name label; checking one gives the second accept
        // a valid choice.
        fila(productos, R.id.textview_nombre, "90102 - Tapete antiderrapante").findViewById(R.id.checkButton).performClick();
        regalo.findViewById(R.id.btn_aceptar_ganar_mas).performClick();

        // Then her sent orders, the new one first.
        esperar(() -> shadowOf(carrito).peekNextStartedActivity() != null);
        // Accepting the gift leaves the cart: it finishes and starts the sent-orders screen, built
        // here from that intent.
        PedidosEnviadosActivity enviados = ProductosTest.abrir(carrito, PedidosEnviadosActivity.class);
        assertTrue(carrito.isFinishing());
        RecyclerView pedidos = enviados.findViewById(R.id.reccycler_solicitudes);
        atenderServicios(enviados);
        esperar(() -> pedidos.getAdapter() != null);
        // Lays the list out so child 0 exists; the new order is expected in that first position.
        filas(pedidos);
        assertEquals("$1,036.00", texto(pedidos.getChildAt(0), R.id.txt_total));
        // An asociada's order shows as sent to her distribuidora, unlike the plain status in the
        // next test.
        assertEquals("Enviado a distribuidora", texto(pedidos.getChildAt(0), R.id.txt_estatus));
        // The finished cart goes, so a later test's order events reach only its own cart.
        pantalla.pause().stop().destroy();
    }

    @Test
    public void laDistribuidoraEnviaElPedidoAUnaDeSusAsociadas() throws Exception {
        Sesion.entrar("D1001");
        // conRed: WebBridge (token and gift offer) needs the networks named.
        CarritoPedidoActivity carrito = conRed(Robolectric.buildActivity(CarritoPedidoActivity.class)).setup().get();
        AutoCompleteTextView asociada = carrito.findViewById(R.id.multi_auto_complete_asociada);
        atenderServicios(carrito);
        // A distribuidora's cart waits for two answers, her asociadas for the suggestion box and
        // the cart lines, before anything is checked.
        esperar(() -> asociada.getAdapter() != null && ((RecyclerView) carrito.findViewById(R.id.recycler_cart)).getAdapter() != null);
        assertEquals("Total (1 artículos): $429.00", total(carrito));

        // A0003 is another distribuidora's asociada: nothing is sent.
        asociada.setText("A0003");
        // The code typed alone is rejected by the screen itself.
        carrito.findViewById(R.id.btn_save).performClick();
        assertEquals(carrito.getString(R.string.label_error_code_assoc), asociada.getError().toString());
        // No service was started, so the refusal happened before any request to the server.
        assertNull(shadowOf(carrito).peekNextStartedService());

        // The suggestion's full text, code and name, is accepted where the bare foreign code was
        // not.
        asociada.setText("A0002 - Laura Díaz");
        carrito.findViewById(R.id.btn_save).performClick();
        atenderServicios(carrito);
        // $429 gives no gift: the order is simply confirmed.
        esperar(() -> "Tu pedido se envió correctamente".equals(mensaje()));
        // After a plain send the app-wide empty-cart flag is set.
        assertTrue(BetterwareApp.getInstance().isEMPTY_CART());

        // Built directly rather than from an intent: without a gift dialog the cart is not shown
        // opening this screen.
        PedidosEnviadosActivity enviados = Robolectric.buildActivity(PedidosEnviadosActivity.class).setup().get();
        RecyclerView pedidos = enviados.findViewById(R.id.reccycler_solicitudes);
        atenderServicios(enviados);
        esperar(() -> pedidos.getAdapter() != null);
        filas(pedidos);
        assertEquals("$429.00", texto(pedidos.getChildAt(0), R.id.txt_total));
        // Her own order shows plain "Enviado".
        assertEquals("Enviado", texto(pedidos.getChildAt(0), R.id.txt_estatus));
    }

    @Test
    public void losPedidosEnviadosYElDetalleDeUno() throws Exception {
        Sesion.entrar("A0001");
        PedidosEnviadosActivity enviados = Robolectric.buildActivity(PedidosEnviadosActivity.class).setup().get();
        RecyclerView pedidos = enviados.findViewById(R.id.reccycler_solicitudes);
        atenderServicios(enviados);
        esperar(() -> pedidos.getAdapter() != null);
        // The header amount matches the one order whose detail is opened below.
        assertEquals("Importe: $597.00", texto(enviados.getWindow().getDecorView(), R.id.txt_importe));

        // Clicking the row opens the detail as a fragment, whose products are requested through a
        // service served next.
        fila(pedidos, R.id.txt_folio, "PE-9001").performClick();
        ShadowLooper.idleMainLooper();
        atenderServicios(enviados);
        // Takes the first fragment of the manager, where the detail is expected after the click.
        View detalle = enviados.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView productos = detalle.findViewById(R.id.recycler_productos);
        esperar(() -> productos.getAdapter() != null);
        assertEquals("Total (3 artículos): $597.00", texto(detalle, R.id.txt_total));
        assertEquals("Recibido", texto(detalle, R.id.txt_estatus));
        // Detail rows show the unit price, $189 here, the same as the product's own detail screen.
        assertEquals("Precio unitario: $189.00",
                texto(fila(productos, R.id.nombreProductoListado, "Contenedor hermético 1.5 L"), R.id.precioProductoListado));
    }

    /**
     * Reads the cart header, whose text carries both the article count and the amount.
     */
    private static String total(CarritoPedidoActivity carrito) {
        return texto(carrito.getWindow().getDecorView(), R.id.txt_total);
    }

    /** After a change the screen asks for the cart again: runs both requests until the total shows. */
    private static void recargar(CarritoPedidoActivity carrito, String total) {
        // The first pass serves the change itself. The reload is queued only after that answer is
        // handled, so the condition serves again on each round before comparing the total. A
        // single pass before waiting would leave the reload unsent.
        atenderServicios(carrito);
        esperar(() -> {
            atenderServicios(carrito);
            return total.equals(total(carrito));
        });
    }
}
