/*
 * Robolectric tests take the rewards cart through checkout into a redemption request, and add a
 * reward whose extra questions must be answered first. The helper pedir signs in, builds
 * CartListActivity and waits for the given total. It then taps next, accepts the terms dialog and
 * stops at the coverage question, which each checkout test answers itself. The waits, dialog
 * messages, button presses and row reads come from BeneficiosTest's static helpers, and sinEspera
 * adds the condition that no dialog is still up. The selector and firmar helpers find the image
 * selector fragment and draw a stroke on the signature pad for the asociada's case.
 */
package com.priberia.betterware.gui.activities.beneficios;

import static com.priberia.betterware.gui.fragments.BeneficiosTest.abrir;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.boton;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.columna;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.esperar;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.fila;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.filas;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.mensaje;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.BeneficiosTest;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.gui.fragments.beneficios.CartPreviewFragment;
import com.priberia.betterware.gui.fragments.beneficios.ExtraInformacionBeneficiosDialogFragment;
import com.priberia.betterware.gui.fragments.beneficios.ImageSelectorFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddToCartRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CrearSolicitudRequest;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/**
 * The benefits cart checked out into a redemption request (a distribuidora's, one above the
 * points balance, an asociada's with her ID photos and signature), and a reward whose extra
 * questions are answered on adding it.
 */
@RunWith(RobolectricTestRunner.class)
public class BeneficiosCanjeTest {

    @Before
    @After
    public void busNuevo() {
        BeneficiosTest.nuevoBus();
    }

    /** No dialog is up: the screen's loads (lists, profile) are in. */
    static boolean sinEspera() {
        // Every dialog Robolectric recorded as shown is checked, not only the latest. One that was
        // shown and since dismissed does not block, which is why isShowing is tested.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return false;
            }
        }
        // This is also true when no dialog was ever shown, so a screen that loads without a
        // progress dialog passes at once.
        return true;
    }

    /** The cart screen (the cart icon's), loaded, checked out up to the coverage question. */
    static CartListActivity pedir(String clave, String total) throws Exception {
        // The account is chosen before the activity is built, because setup() runs create, start
        // and resume straight away and the screen's loads begin there.
        Sesion.entrar(clave);
        CartListActivity carrito = Robolectric.buildActivity(CartListActivity.class).setup().get();
        // Both must hold in the same poll: the total text exactly as given, e.g. "3 artículos ·
        // 4,300 puntos", and no dialog showing. This keeps the tap on next from happening while a
        // load is still pending.
        esperar(carrito, () -> texto(carrito, R.id.txt_total).equals(total) && sinEspera());
        carrito.findViewById(R.id.btn_next).performClick();
        // The first dialog after next asks for the terms to be accepted, and its positive button
        // accepts them.
        assertTrue(mensaje().startsWith("Para continuar debes aceptar"));
        boton(DialogInterface.BUTTON_POSITIVE);
        // The coverage question is recognised by its ending, " desea continuar?\n". The caller
        // answers it, so each test picks its own path from here.
        esperar(carrito, () -> mensaje().endsWith(" desea continuar?\n"));
        return carrito;
    }

    @Test
    public void canjeDeDistribuidora() throws Exception {
        CartListActivity carrito = pedir("D1503", "3 artículos · 4,300 puntos");
        // The 5,600 available less this cart's 4,300 leaves 1,300, the balance the catalogue must
        // show at the end of this test.
        assertEquals("Puntos disponibles: 5,600", texto(carrito, R.id.txt_points_header));
        // Her main address (the profile's) has coverage; the speaker carries freight.
        assertTrue(mensaje(), mensaje().contains("Calle Londres 45\n"));
        assertTrue(mensaje(), mensaje().contains("5 días hábiles"));
        // The freight amount appears in the message in this form, "150.0".
        assertTrue(mensaje(), mensaje().contains("150.0"));
        boton(DialogInterface.BUTTON_POSITIVE);
        // The positive answer sends the request, and success is reported by this exact message.
        esperar(carrito, () -> mensaje().equals("Canje enviado con éxito."));
        boton(DialogInterface.BUTTON_POSITIVE);
        // Acknowledging the success dialog must start SolicitudesEnviadasActivity.
        abrir(shadowOf(carrito).getNextStartedActivity(), SolicitudesEnviadasActivity.class);

        // It waits among her requests to send, and its points left her balance.
        SolicitudesPorEnviarActivity pendientes = Robolectric.buildActivity(SolicitudesPorEnviarActivity.class).setup().get();
        RecyclerView lista = pendientes.findViewById(R.id.reccycler_solicitudes);
        // Exactly one row is expected, the request just sent.
        esperar(pendientes, () -> filas(lista).size() == 1);
        assertEquals(List.of("Por confirmar"), columna(lista, R.id.txt_estatus));
        assertEquals(List.of("Calle Londres 45, CP 06600"), columna(lista, R.id.txt_direccion));
        CategoriasBenficiosActivity catalogo = Robolectric.buildActivity(CategoriasBenficiosActivity.class).setup().get();
        // The new catalogue reads the balance after the request: 5,600 − 4,300 = 1,300.
        esperar(catalogo, () -> texto(catalogo, R.id.txt_points_header).equals("Puntos disponibles: 1,300"));
    }

    /** A request above the points balance is refused with the reason; the cart keeps its items. */
    @Test
    public void canjeSinPuntosSuficientes() throws Exception {
        // This account's cart totals 2,500 points against 1,000 available, so the send is refused.
        CartListActivity carrito = pedir("D1504", "1 artículos · 2,500 puntos");
        boton(DialogInterface.BUTTON_POSITIVE);
        esperar(carrito, () -> mensaje().startsWith("No tienes puntos"));
        // The refusal quotes both figures without thousands separators, unlike the "2,500" of the
        // cart's total.
        assertEquals("No tienes puntos suficientes: el canje suma 2500 puntos y tienes 1000 disponibles.", mensaje());
        boton(DialogInterface.BUTTON_POSITIVE);
        // Acknowledging the refusal leads to SolicitudesPorEnviarActivity rather than the sent
        // list.
        abrir(shadowOf(carrito).getNextStartedActivity(), SolicitudesPorEnviarActivity.class);

        // A freshly built cart still totals 2,500, which shows the refused checkout left the items
        // in place.
        CartListActivity otraVez = Robolectric.buildActivity(CartListActivity.class).setup().get();
        esperar(otraVez, () -> texto(otraVez, R.id.txt_total).equals("1 artículos · 2,500 puntos"));
    }

    /**
     * An asociada's request needs her ID photos and her signature: she signs in DrawerFragment,
     * the signature comes back to the image selector, and continuing without the photos is
     * refused.
     */
    @Test
    public void canjeDeAsociadaConFirma() throws Exception {
        CartListActivity carrito = pedir("A1503", "1 artículos · 900 puntos");
        // For this asociada account, the coverage question names D1502.
        assertTrue(mensaje(), mensaje().contains("D1502"));
        boton(DialogInterface.BUTTON_POSITIVE);
        // btn_continue only exists once the next step's view is in place, so the test waits for it
        // before clicking.
        esperar(carrito, () -> carrito.findViewById(R.id.btn_continue) != null);
        carrito.findViewById(R.id.btn_continue).performClick();
        // The fragment can be added before its view is created, so the wait needs both to be
        // non-null before getView() is used.
        esperar(carrito, () -> selector(carrito) != null && selector(carrito).getView() != null);
        View imagenes = selector(carrito).getView();

        imagenes.findViewById(R.id.sign_container).performClick();
        // The signature pad is a started activity, so abrir turns the intent into a running
        // DrawerFragment.
        DrawerFragment firma = abrir(shadowOf(carrito).getNextStartedActivity(), DrawerFragment.class);
        firma.findViewById(R.id.btn_drawer_save).performClick();
        // Saving an empty pad is refused with this toast, and the screen stays open.
        assertEquals("Dibuja tu firma antes de guardar", ShadowToast.getTextOfLatestToast());
        firmar(firma);
        firma.findViewById(R.id.btn_drawer_save).performClick();
        // With a stroke drawn, saving finishes the pad screen.
        assertTrue(firma.isFinishing());
        // The selector shows the file the signature screen wrote.
        File archivo = new File(firma.getFilesDir(), Conf.FILE_NAME_SIGNATURE + ".jpg");
        // The written file must have content, not merely exist.
        assertTrue(archivo.length() > 0);
        // The ImageView's private mUri field holds what setImageURI was given, so this proves the
        // selector shows the signature file's Uri.
        assertEquals(Uri.fromFile(archivo), ReflectionHelpers.getField(imagenes.findViewById(R.id.img_signature), "mUri"));

        // With a signature but no ID photos, continue is refused with the selector's own dialog
        // message.
        imagenes.findViewById(R.id.btn_continue).performClick();
        esperar(carrito, () -> mensaje().equals(carrito.getString(R.string.dialog_message_image_selector)));
    }

    /**
     * The preview an asociada sends her request from: two speakers of 150 freight each carry 300,
     * as the cart and the request's summary count it.
     */
    @Test
    public void vistaPreviaConFletePorPieza() throws Exception {
        // BeneficiosTest.pestana supplies an activity signed in as A0002 to host the fragment.
        AppCompatActivity host = BeneficiosTest.pestana("A0002");
        // The item is put in the cart through the API with the session token rather than through
        // the UI. Because execute() blocks, it is in the cart before the preview loads.
        BaseClient.getApiService(BaseUrl.WS_PHP).postAddToCart(BetterwareApp.getUsuarioToken(),
                new AddToCartRequest("201", 2, "A0002", 1, "A0002", null)).execute();
        CrearSolicitudRequest solicitud = new CrearSolicitudRequest(null, 1);
        solicitud.setAsociadaID("A0002");
        // The photo and signature paths are only named under the host's files directory, and this
        // test does not write them.
        solicitud.setPathFront(new File(host.getFilesDir(), "front.jpeg"));
        solicitud.setPathBack(new File(host.getFilesDir(), "back.jpeg"));
        solicitud.setPathSign(new File(host.getFilesDir(), "sign.jpeg"));
        CartPreviewFragment vista = CartPreviewFragment.newInstance(solicitud, true, true);
        // commitNow attaches the fragment at once, so vista.getView() can be read by the wait
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, vista).commitNow();
        esperar(host, () -> texto(vista.getView(), R.id.txt_cantidad).equals("Artículos: 2"));
        // flete is a private TextView of the fragment, read by reflection: two pieces at 150 each
        // give $300.
        assertEquals("Flete total: $300", ((TextView) ReflectionHelpers.getField(vista, "flete")).getText().toString());
    }

    /**
     * Returns the first ImageSelectorFragment in the cart's fragment manager, or null if none is
     * attached yet. Callers poll it in a wait.
     */
    private static ImageSelectorFragment selector(CartListActivity carrito) {
        for (Fragment f : carrito.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImageSelectorFragment) {
                return (ImageSelectorFragment) f;
            }
        }
        return null;
    }

    /** A stroke across the pad; the screen is drawn after each move, as the display would. */
    private static void firmar(Activity firma) {
        View lienzo = firma.findViewById(R.id.drawer_firma);
        View pantalla = firma.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 480×800 so the pad has a size before
        // it receives touches.
        pantalla.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pantalla.layout(0, 0, 480, 800);
        // An offscreen bitmap the size of the screen, used as the target each time the screen is
        // drawn.
        Bitmap cuadro = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        long inicio = SystemClock.uptimeMillis();
        // There are 13 events, all sharing the down time: i = 0 is DOWN, i = 12 is UP and 1–11 are
        // MOVE. Each step adds 10 ms, 15 px in x and 5 px in y, so the stroke runs from (20, 40)
        // to (200, 100) over 120 ms.
        for (int i = 0; i <= 12; i++) {
            int accion = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            lienzo.dispatchTouchEvent(MotionEvent.obtain(inicio, inicio + i * 10, accion, 20 + i * 15, 40 + i * 5, 0));
            pantalla.draw(new Canvas(cuadro));
        }
    }

    /**
     * A reward with extra questions (an air-time top-up): the confirmation must repeat the number;
     * once answered, the answers go with it to the cart.
     */
    @Test
    public void premioConPreguntasExtra() throws Exception {
        // D1502's catalogue is expected to list a "Tiempo aire" category.
        Sesion.entrar("D1502");
        CategoriasBenficiosActivity categorias = Robolectric.buildActivity(CategoriasBenficiosActivity.class).setup().get();
        RecyclerView lista = categorias.findViewById(R.id.listado);
        // Some rows of the category list have no name view, so the view is checked for null before
        // its text is read.
        esperar(categorias, () -> filas(lista).stream().anyMatch(f -> f.findViewById(R.id.categBeneficioNombre) != null
                && texto(f, R.id.categBeneficioNombre).equals("Tiempo aire")));
        fila(lista, R.id.categBeneficioNombre, "Tiempo aire").performClick();
        ListadoProductosBeneficioActivity productos = abrir(shadowOf(categorias).getNextStartedActivity(), ListadoProductosBeneficioActivity.class);
        RecyclerView listado = productos.findViewById(R.id.listado);
        esperar(productos, () -> filas(listado).size() == 1 && sinEspera());

        // The tap goes to the row's cart icon, not the row itself, which is what brings up the
        // extra questions.
        fila(listado, R.id.nombreProductoListado, "Recarga de tiempo aire de $100").findViewById(R.id.img_cart).performClick();
        // The question dialog is found by its tag once it has been added.
        esperar(productos, () -> productos.getSupportFragmentManager().findFragmentByTag("fragment_extra_information") != null);
        ExtraInformacionBeneficiosDialogFragment preguntas = (ExtraInformacionBeneficiosDialogFragment)
                productos.getSupportFragmentManager().findFragmentByTag("fragment_extra_information");
        // Answers go in rows 1 and 2, the number and its repetition; row 0 is left as loaded.
        List<View> respuestas = filas(preguntas.getView().findViewById(R.id.recycler_extra_information));
        ((EditText) respuestas.get(1).findViewById(R.id.input)).setText("5511223344");
        ((EditText) respuestas.get(2).findViewById(R.id.input)).setText("5511223345");
        // …44 and …45 differ, so accepting is refused with a toast and the dialog stays.
        preguntas.getView().findViewById(R.id.btn_extra_accept).performClick();
        assertEquals("Los números de teléfono no coinciden", ShadowToast.getTextOfLatestToast());

        ((EditText) respuestas.get(2).findViewById(R.id.input)).setText("5511223344");
        preguntas.getView().findViewById(R.id.btn_extra_accept).performClick();
        // With matching numbers the reward is added, and this message confirms it; the neutral
        // button closes the dialog.
        esperar(productos, () -> mensaje().equals("Se agregó Recarga de tiempo aire de $100 a tu carrito de premios"));
        boton(DialogInterface.BUTTON_NEUTRAL);

        // The cart shows it with its answers.
        CartListActivity carrito = Robolectric.buildActivity(CartListActivity.class).setup().get();
        // The cart holds only this reward, at 400 points.
        esperar(carrito, () -> texto(carrito, R.id.txt_total).equals("1 artículos · 400 puntos") && sinEspera());
        // The detail button on the first cart row reopens the question dialog under the same tag,
        // now filled from the cart.
        filas(carrito.findViewById(R.id.recycler_cart)).get(0).findViewById(R.id.btn_detalle).performClick();
        esperar(carrito, () -> carrito.getSupportFragmentManager().findFragmentByTag("fragment_extra_information") != null);
        View leidas = carrito.getSupportFragmentManager().findFragmentByTag("fragment_extra_information").getView();
        List<View> guardadas = filas(leidas.findViewById(R.id.recycler_extra_information));
        // The number saved with the item comes back in row 1.
        assertEquals("5511223344", ((EditText) guardadas.get(1).findViewById(R.id.input)).getText().toString());
    }
}
