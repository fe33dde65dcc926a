/*
 * Robolectric tests of the help and contact screens. Each test calls Sesion.entrar with a clave,
 * builds a screen and drives it by clicks. It then checks what the screen shows, which activity or
 * toast it produces and, for the contact mail, what the server's data recorded. Robolectric only
 * records service starts, so atenderPeticiones runs the BackendService requests by hand. esperar
 * idles the main looper until answers delivered there reach the views. RecyclerView rows exist
 * only after a measure and layout, which fila forces before reading a row.
 */
package com.priberia.betterware.gui.activities.contacto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.MainActivity;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.Conf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Datos;
import backend.Servidor;

/**
 * The message item of the action bar opens help and contact: the FAQ of the user's tipo by
 * category, an answer with its picture, a mail to the help desk and the support chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactoTest {

    @Test
    public void elMensajeDelMenuLlevaALaRespuestaDeUnaPregunta() throws Exception {
        // D1002 has no ServiceNow token: the Productos tab (shown first) offers the app's help.
        Sesion.entrar("D1002");
        // setup() runs create, start, resume and visible, so the action bar and its items exist
        // before the menu action below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // performIdentifierAction returns true only if an item with that id exists and its action
        // was handled; the FaqsActivity it starts is recorded, not launched.
        assertTrue(Sesion.barra(main).performIdentifierAction(1120, 0));
        // getNextStartedActivity pops the recorded Intent, so a second call would return the next
        // one or null.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FaqsActivity.class.getName(), intent.getComponent().getClassName());

        // Building from the recorded Intent keeps any extras the main screen put in it.
        FaqsActivity faqs = Robolectric.buildActivity(FaqsActivity.class, intent).setup().get();
        // The FAQ request goes through BackendService; unless it is run here the adapter never
        // arrives and esperar fails after its 10 s.
        atenderPeticiones();
        RecyclerView categorias = faqs.findViewById(R.id.recycler_faqs);
        esperar(() -> categorias.getAdapter() != null);
        // Three categories for this user's data; a row must be laid out by fila before its views
        // can be read.
        assertEquals(3, categorias.getAdapter().getItemCount());
        View pedidos = fila(categorias, 0);
        assertEquals("Pedidos", texto(pedidos, R.id.txt_category));

        // Tapping the category header expands it and fills its nested question list with 2 rows.
        pedidos.findViewById(R.id.txt_category).performClick();
        RecyclerView preguntas = pedidos.findViewById(R.id.recycler_question);
        assertEquals(2, preguntas.getAdapter().getItemCount());
        View pregunta = fila(preguntas, 0);
        assertEquals("¿Cómo levanto un pedido?", texto(pregunta, R.id.txt_question));
        // Tapping the question reveals answer_container with the answer text.
        pregunta.findViewById(R.id.txt_question).performClick();
        assertEquals(View.VISIBLE, pregunta.findViewById(R.id.answer_container).getVisibility());
        assertEquals("Desde Operación, en Ver carrito, agrega los productos y toca Enviar pedido.", texto(pregunta, R.id.txt_answer));

        // The image tap starts DisplayImageActivity with the full picture URL in
        // Conf.EXTRA_FAQ_IMAGE: the pages base URL followed by the faq path.
        pregunta.findViewById(R.id.img_image).performClick();
        Intent imagen = shadowOf(faqs).getNextStartedActivity();
        assertEquals(DisplayImageActivity.class.getName(), imagen.getComponent().getClassName());
        assertEquals(Servidor.url(Servidor.PAGINAS) + "faq/levantar-pedido.png", imagen.getStringExtra(Conf.EXTRA_FAQ_IMAGE));
        // Built with setup() only to show the image screen starts with that extra without
        // throwing.
        Robolectric.buildActivity(DisplayImageActivity.class, imagen).setup();
    }

    @Test
    public void elCorreoLlegaAlBuzonYElChatAbreSuPagina() throws Exception {
        Sesion.entrar("D1001");
        FaqsActivity faqs = Robolectric.buildActivity(FaqsActivity.class).setup().get();
        EditText mensaje = faqs.findViewById(R.id.et_mensaje_contacto);
        ((EditText) faqs.findViewById(R.id.et_asunto_contacto)).setText("Pedido incompleto");
        mensaje.setText("Me faltó una pieza del pedido 1234.");
        // Sending is asynchronous; the message field is cleared once the reply arrives, which is
        // what the wait below watches for.
        faqs.findViewById(R.id.btn_enviar_contacto).performClick();

        esperar(() -> mensaje.getText().length() == 0);
        assertEquals("Recibimos tu mensaje, te responderemos a tu correo.", ShadowToast.getTextOfLatestToast());
        // Servidor.iniciar() here only reaches the server's data; correos is read while holding
        // the datos monitor, so no synchronized writer changes it meanwhile.
        Datos datos = Servidor.iniciar().datos();
        synchronized (datos) {
            // The latest mail is the last in correos; its body is a "De:" line with the user's
            // address, then the typed message.
            Datos.Correo correo = datos.correos.get(datos.correos.size() - 1);
            assertEquals("contacto@betterware.test", correo.para);
            assertEquals("Pedido incompleto", correo.asunto);
            assertEquals("De: daniela.torres@example.com\nMe faltó una pieza del pedido 1234.", correo.texto);
        }

        faqs.findViewById(R.id.btn_chat_contacto).performClick();
        // The chat URL needs a server reply first, so the test waits with peek, which leaves the
        // Intent in place, before popping it.
        esperar(() -> shadowOf(faqs).peekNextStartedActivity() != null);
        Intent chat = shadowOf(faqs).getNextStartedActivity();
        assertEquals(ContactoChat.class.getName(), chat.getComponent().getClassName());
        // The chat page URL carries the user's clave as the clave query parameter.
        assertEquals(Servidor.url(Servidor.PAGINAS) + "chat/soporte?clave=D1001", chat.getStringExtra("URL"));
    }

    /** The collections chat of the Productos and Beneficios tabs opens the page asked for at login. */
    @Test
    public void elChatDeCobranzaSeAbreDesdeLaBarra() throws Exception {
        Sesion.entrar("D1501");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The collections chat URL is fetched after login; until it is non-empty the menu item has
        // nothing to open.
        esperar(() -> !Application.getUrlChatCobranza(main).isEmpty());
        // Pager pages 3 and then 1 are visited, and each must offer the chat item and open the
        // same page.
        for (int pestana : new int[]{3, 1}) {
            ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(pestana);
            assertTrue(Sesion.barra(main).performIdentifierAction(R.id.menu_item_chat_cobranza, 0));
            Intent chat = shadowOf(main).getNextStartedActivity();
            // The WebView of ContactoChat must have loaded exactly the URL obtained at login.
            ContactoChat pantalla = Robolectric.buildActivity(ContactoChat.class, chat).setup().get();
            assertEquals(Servidor.url(Servidor.PAGINAS) + "chat/soporte?clave=D1501",
                    shadowOf((WebView) pantalla.findViewById(R.id.web_chat)).getLastLoadedUrl());
        }
    }

    @Test
    public void unCorreoSinMensajeNoSeEnvia() throws Exception {
        Sesion.entrar("D1001");
        FaqsActivity faqs = Robolectric.buildActivity(FaqsActivity.class).setup().get();
        ((EditText) faqs.findViewById(R.id.et_asunto_contacto)).setText("Duda");
        ((EditText) faqs.findViewById(R.id.et_mensaje_contacto)).setText("   ");
        faqs.findViewById(R.id.btn_enviar_contacto).performClick();

        // The empty-fields toast comes from a string resource, so the comparison follows any
        // change of its text.
        assertEquals(faqs.getString(R.string.contacto_campos_vacios), ShadowToast.getTextOfLatestToast());
        // No request is on its way.
        assertTrue(faqs.findViewById(R.id.btn_enviar_contacto).isEnabled());
    }

    /** Runs the BackendService requests the screen started, as the system would. */
    private static void atenderPeticiones() {
        Intent intent;
        // Pops every recorded service start; starts of services other than BackendService are
        // popped and dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (BackendService.class.getName().equals(intent.getComponent().getClassName())) {
                // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, as the
                // system would for a first start.
                Robolectric.buildService(BackendService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    private static View fila(RecyclerView lista, int posicion) {
        // 480 by 4000 pixels exactly is tall enough for the rows used here to be bound; an unbound
        // position would make findViewHolderForAdapterPosition return null and throw.
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 4000);
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    /** Lets the answers reach the main thread until the condition holds (10 s at most). */
    private static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // Up to 200 rounds of 50 ms give the 10 s limit; the condition is checked before each
        // round, so a state already reached costs no wait.
        for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The last check turns a timeout into a failure with this message instead of a later null
        // pointer.
        assertTrue("la pantalla no llegó al estado esperado", condicion.getAsBoolean());
    }
}
