/*
 * Takes a user whose login shows the prospect-delivery entry from the Operación tab into
 * ListaEntregasActivity and then DetalleEntregasActivity, using OperacionTest's helpers. The
 * list's ActivityController is kept in a field. Each test sends the list to the background while a
 * detail is open and brings it back with volverALaLista, whose lifecycle calls make it reload.
 * Tests call pendientes first, because detalle and volverALaLista use the controller it stores.
 */
package com.priberia.betterware.gui.activities.operacion.entrega;

import static com.priberia.betterware.gui.activities.operacion.OperacionTest.conRed;
import static com.priberia.betterware.gui.activities.operacion.OperacionTest.esperar;
import static com.priberia.betterware.gui.activities.operacion.OperacionTest.fila;
import static com.priberia.betterware.gui.activities.operacion.OperacionTest.filas;
import static com.priberia.betterware.gui.activities.operacion.OperacionTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.operacion.OperacionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pending deliveries to prospects (the Operación tab's entry, for a user the login allows to sell
 * to prospects): an order paid on delivery handed over, and an attempt that failed.
 */
@RunWith(RobolectricTestRunner.class)
public class EntregasTest {

    /**
     * Set by pendientes and null until then. The controller is kept, not just the Activity, so its
     * lifecycle can be driven later.
     */
    private ActivityController<ListaEntregasActivity> lista;

    /** Signs in Rebeca (her login allows prospect orders) and opens her pending deliveries. */
    private RecyclerView pendientes() throws Exception {
        Sesion.entrar("D1701");
        AppCompatActivity host = OperacionTest.pestanaOperacion();
        View entrada = host.findViewById(R.id.relative_pedido_entrega);
        // The entry must be visible for this login, unlike for the gerente in OperacionTest.
        assertEquals(View.VISIBLE, entrada.getVisibility());
        entrada.performClick();
        // The Intent recorded by the click is consumed and used to build the list.
        lista = conRed(Robolectric.buildActivity(ListaEntregasActivity.class, shadowOf(host).getNextStartedActivity())).setup();
        RecyclerView rv = lista.get().findViewById(R.id.recyclerview_entrega_pendiente);
        esperar(() -> rv.getAdapter() != null);
        return rv;
    }

    /** Opens an order's detail from the list, which then goes to the background. */
    private DetalleEntregasActivity detalle(RecyclerView rv, String codigo) {
        // Rows show the order code with a "Cod. " prefix, so the lookup adds it.
        fila(rv, R.id.textview_codido_pedido, "Cod. " + codigo).performClick();
        Intent intent = shadowOf(lista.get()).getNextStartedActivity();
        // pause and stop take the list out of the foreground, as opening the detail would on a
        // device.
        lista.pause().stop();
        return conRed(Robolectric.buildActivity(DetalleEntregasActivity.class, intent)).setup().get();
    }

    private static List<String> codigos(RecyclerView rv) {
        List<String> codigos = new ArrayList<>();
        for (View f : filas(rv)) {
            codigos.add(texto(f, R.id.textview_codido_pedido));
        }
        return codigos;
    }

    /** Back from the detail: the list reloads when it comes to the front again. */
    private RecyclerView volverALaLista(RecyclerView rv) {
        // The old adapter is kept so the wait ends only when a new adapter has been set, which is
        // how a reload shows.
        RecyclerView.Adapter<?> anterior = rv.getAdapter();
        // restart, start and resume run in the order Android uses when an Activity comes back to
        // the front.
        lista.restart().start().resume();
        esperar(() -> rv.getAdapter() != anterior);
        return rv;
    }

    @Test
    public void entregaUnPedidoQueSeCobraAlEntregar() throws Exception {
        RecyclerView rv = pendientes();
        assertTrue(codigos(rv).contains("Cod. 700162"));
        DetalleEntregasActivity pantalla = detalle(rv, "700162");
        assertEquals("NO-PAGADA", texto(pantalla.getWindow().getDecorView(), R.id.text_payment_status));
        assertEquals("Pago en efectivo contra entrega", texto(pantalla.getWindow().getDecorView(), R.id.text_payment_mode));
        assertEquals("$1,249.00", texto(pantalla.getWindow().getDecorView(), R.id.text_total_pedido));

        pantalla.findViewById(R.id.btn_entregado).performClick();
        // Idling lets the dialog fragment's transaction run before it is looked up by its tag.
        ShadowLooper.idleMainLooper();
        View dialogo = ((DialogFragment) pantalla.getSupportFragmentManager().findFragmentByTag("customConfirmaEntrega")).requireView();
        // The amount to collect equals the order total of $1,249.00.
        assertEquals("Cobra $1,249.00 en efectivo al entregar.", texto(dialogo, R.id.txt_cobro_confirma_entrega));
        ((EditText) dialogo.findViewById(R.id.et_persona_recibe)).setText("Itzel Navarro");

        // Confirming without marking the cash as collected is refused on the spot.
        dialogo.findViewById(R.id.btn_confirmar_entrega).performClick();
        assertEquals("Confirma que recibiste el pago", texto(dialogo, R.id.txt_error_confirma_entrega));
        // The refusal happens locally, so the screen is still open.
        assertFalse(pantalla.isFinishing());

        ((CheckBox) dialogo.findViewById(R.id.chk_cobro_recibido)).setChecked(true);
        dialogo.findViewById(R.id.btn_confirmar_entrega).performClick();
        // The screen finishes only once the delivery has been recorded.
        esperar(pantalla::isFinishing);

        List<String> quedan = codigos(volverALaLista(rv));
        // After delivery the order leaves the pending list, while other orders stay in it.
        assertFalse(quedan.contains("Cod. 700162"));
        assertTrue(quedan.contains("Cod. 700145"));
    }

    @Test
    public void unIntentoFallidoQuedaEnLosComentariosDelPedido() throws Exception {
        RecyclerView rv = pendientes();
        DetalleEntregasActivity pantalla = detalle(rv, "700170");
        // Before any attempt, the order's comments are empty.
        assertEquals("", texto(pantalla.getWindow().getDecorView(), R.id.text_comentario));

        pantalla.findViewById(R.id.btn_intento_entrega).performClick();
        ShadowLooper.idleMainLooper();
        View dialogo = ((DialogFragment) pantalla.getSupportFragmentManager().findFragmentByTag("customIntentoEntrega")).requireView();
        ((EditText) dialogo.findViewById(R.id.et_comentario_intento)).setText("Nadie abrió");
        dialogo.findViewById(R.id.btn_registrar_intento).performClick();
        esperar(pantalla::isFinishing);

        // Still pending, now with the attempt in its comments.
        volverALaLista(rv);
        // The detail can be opened again because volverALaLista has brought the list back and
        // reloaded it.
        String comentario = texto(detalle(rv, "700170").getWindow().getDecorView(), R.id.text_comentario);
        // The stored comment contains a fixed phrase followed by the typed text.
        assertTrue(comentario, comentario.contains("No se encontró a la prospecta. Nadie abrió"));
    }
}
