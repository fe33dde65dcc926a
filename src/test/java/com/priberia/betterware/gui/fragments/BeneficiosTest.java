/*
 * Exercises the Beneficios tab end to end for several user codes against the local server. Each
 * test signs in with pestana, which hosts BeneficiosFragment in a bare AppCompatActivity, and taps
 * a menu row with tocar. It then builds the started screen from the recorded intent with abrir.
 * esperar then polls: it runs any queued BackendService start and the main looper until the
 * expected text shows. Row helpers force a RecyclerView layout before reading views, and the
 * dialog helpers act on the latest dialog. EventBus's default instance is cleared before and after
 * every test, and each test signs in with user codes no other test changes.
 */
package com.priberia.betterware.gui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.WebViewActivity;
import com.priberia.betterware.gui.activities.beneficios.BeneficiosEnDineroActivity;
import com.priberia.betterware.gui.activities.beneficios.BeneficiosEnPuntosActivity;
import com.priberia.betterware.gui.activities.beneficios.CartListActivity;
import com.priberia.betterware.gui.activities.beneficios.CategoriasBenficiosActivity;
import com.priberia.betterware.gui.activities.beneficios.DetalleProductoBeneficioActivity;
import com.priberia.betterware.gui.activities.beneficios.ListadoProductosBeneficioActivity;
import com.priberia.betterware.gui.activities.beneficios.MisBeneficiosActivity;
import com.priberia.betterware.gui.activities.beneficios.SolicitudesEnviadasActivity;
import com.priberia.betterware.gui.activities.beneficios.SolicitudesPorEnviarActivity;
import com.priberia.betterware.gui.activities.beneficios.ViajesActivity;
import com.priberia.betterware.gui.fragments.beneficios.CartPreviewFragment;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.utilities.Conf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import backend.Beneficios;
import backend.Servidor;

/**
 * The Beneficios tab's jobs for users of tipo 0, 1 and 2, from the tab's menu to what each screen
 * shows of the servers' stand-in (stubs/backend/data/beneficios.json). The stand-in keeps what
 * the app sends for the whole run, so each test works on users of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class BeneficiosTest {

    /**
     * A fresh default EventBus for each test: Robolectric drops the main looper's pending messages
     * between tests, which can leave the old bus waiting forever on a delivery that was dropped
     * (and holding the screens of earlier tests as subscribers).
     */
    @Before
    @After
    public void busNuevo() {
        // Runs both before and after each test, so a test starts and ends without the previous
        // bus.
        nuevoBus();
    }

    public static void nuevoBus() {
        // Clearing the static field makes the next EventBus.getDefault() build a fresh bus with no
        // subscribers and no stuck deliveries.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** The Beneficios tab, as MainActivity hosts it, for a user signed in through the login call. */
    public static AppCompatActivity pestana(String clave) throws Exception {
        // Signs in before the fragment exists, so the menu the tab builds is already the one for
        // this user's code. For example, D1501 gets eight entries and A1501 gets three.
        Sesion.entrar(clave);
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup runs onCreate, because AppCompat views inflated by the
        // fragment need an AppCompat theme.
        c.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = c.setup().get();
        // commitNow attaches the fragment synchronously, so R.id.listado can be read as soon as
        // pestana returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BeneficiosFragment()).commitNow();
        return host;
    }

    /** The entries of the tab's menu, top to bottom. */
    static List<String> menu(Activity host) {
        List<String> nombres = new ArrayList<>();
        // filas lays the menu list out first; without that layout the RecyclerView would have no
        // child rows to read.
        for (View fila : filas(host.findViewById(R.id.listado))) {
            nombres.add(texto(fila, R.id.menuBeneficioNombre));
        }
        return nombres;
    }

    /** Taps a menu entry and returns what it started (null for none). */
    static Intent tocar(Activity host, String entrada) {
        // fila fails the test when no row carries that name. getNextStartedActivity removes the
        // intent it returns, so a second call yields the next start or null.
        fila(host.findViewById(R.id.listado), R.id.menuBeneficioNombre, entrada).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    public static <T extends Activity> T abrir(Intent intent, Class<T> pantalla) {
        // A null intent here means the tap opened a dialog or nothing at all, and the message
        // names the screen that was expected.
        assertNotNull("no se abrió " + pantalla.getSimpleName(), intent);
        assertEquals(pantalla.getName(), intent.getComponent().getClassName());
        // The screen is built with the tapped row's intent, so its extras reach onCreate. setup
        // carries it through create, start and resume.
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    /**
     * Runs the main looper (Retrofit, loopj and EventBus answer there) and the BackendService
     * requests the screens start, as Android would, until the condition holds.
     */
    public static void esperar(Activity activity, BooleanSupplier hecho) {
        // Wall-clock deadline of 20 seconds. fail throws AssertionError, which ends the loop and
        // the test. The condition is checked first, so nothing is run when it already holds.
        long limite = System.currentTimeMillis() + 20000;
        while (!hecho.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                fail("no llegó la respuesta del servidor");
            }
            Intent servicio;
            // Robolectric records started services but does not run them. Every queued intent is
            // therefore drained, and each one gets a fresh BackendService whose onStartCommand
            // runs with start id 1.
            while ((servicio = shadowOf(activity).getNextStartedService()) != null) {
                Robolectric.buildService(BackendService.class, servicio).create().startCommand(0, 1);
            }
            // Advances the main looper's clock by 20 ms, running whatever is due there, such as
            // delivered responses and EventBus posts. The real sleep then gives the network
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed, which would let
                // the loop spin until the deadline.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next screen a screen opens. */
    public static Intent siguiente(Activity activity) {
        Intent[] abierta = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda must keep it at the
        // moment it is seen. A one-element array holds it, because a lambda cannot assign a local.
        esperar(activity, () -> (abierta[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return abierta[0];
    }

    /** The rows a list shows, laid out on a large screen. */
    public static List<View> filas(RecyclerView lista) {
        // A RecyclerView creates child views only for space it has been laid out in. Measuring it
        // exactly to 1000 by 8000 pixels binds every row that fits in 8000 pixels of height, so
        // rows beyond that height are not returned.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1000, 8000);
        List<View> filas = new ArrayList<>();
        // Children are read in layout order, the order in which callers such as columna compare
        // whole lists.
        for (int i = 0; i < lista.getChildCount(); i++) {
            filas.add(lista.getChildAt(i));
        }
        return filas;
    }

    /**
     * Returns the first row whose view with this id shows exactly this text. Every row must hold a
     * TextView with that id, or texto throws on the null view.
     */
    public static View fila(RecyclerView lista, int id, String texto) {
        for (View f : filas(lista)) {
            if (texto.equals(texto(f, id))) {
                return f;
            }
        }
        // fail throws, so the null return is only there to satisfy the compiler.
        fail("no hay fila con " + texto);
        return null;
    }

    public static List<String> columna(RecyclerView lista, int id) {
        List<String> textos = new ArrayList<>();
        for (View f : filas(lista)) {
            textos.add(texto(f, id));
        }
        return textos;
    }

    public static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String texto(Activity a, int id) {
        // Searches the window's decor view, so views inflated by fragments or shown in place of
        // the first layout are found as well as the activity's own.
        return texto(a.getWindow().getDecorView(), id);
    }

    /** The message of the dialog on top ("" when it has none). */
    public static String mensaje() {
        // Only the most recent dialog counts, even if it has already been dismissed. That is why
        // isShowing is checked below, so the text of a closed dialog is not returned.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(android.R.id.message);
        // Returns "" when there is no dialog, when it has no android.R.id.message view, or when it
        // is no longer showing. After the cart confirmation is closed, for example, mensaje()
        // gives "".
        return t == null || !d.isShowing() ? "" : t.getText().toString();
    }

    /** Presses a button of the dialog on top. */
    public static void boton(int cual) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Screens use either the AppCompat or the framework AlertDialog, and the two share no
        // getButton method. The latest dialog must therefore be one of these two kinds.
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(cual).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(cual).performClick();
        }
        // The dialog hands the click to its listener through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enDineroDeUnaDistribuidora() throws Exception {
        // Server data is keyed by the signed-in code, so each test signs in with the codes whose
        // data it expects.
        AppCompatActivity host = pestana("D1501");
        assertEquals(List.of("En Dinero", "Puntos como Distribuidora", "Puntos como Asociada", "Viajes y beneficios",
                "Catálogo de Oportunidades", "Canje de asociada", "Canjes por enviar", "Canjes enviados"), menu(host));

        BeneficiosEnDineroActivity dinero = abrir(tocar(host, "En Dinero"), BeneficiosEnDineroActivity.class);
        // Waits on the classification, because it appears only when the server's answer is shown.
        // The other amounts are then asserted without waiting.
        esperar(dinero, () -> texto(dinero, R.id.clasificacionEnDinero).equals("Oro"));
        assertEquals("25%", texto(dinero, R.id.porcientoGanancia));
        assertEquals("$12,501", texto(dinero, R.id.valorGananciaActual));
        assertEquals("$11,800", texto(dinero, R.id.valorGananciaAnterior));
        assertEquals("$3,200", texto(dinero, R.id.valorGananciasAsocActual));
    }

    /** While the points service is in maintenance the screens show the notice and load nothing. */
    @Test
    public void mantenimientoDePuntos() throws Exception {
        AppCompatActivity host = pestana("D1501");
        // The toggle sits in try/finally because the server keeps its state for the whole run.
        // Leaving maintenance on would break every later test that loads points.
        Beneficios.mantenimiento(true);
        try {
            BeneficiosEnDineroActivity dinero = abrir(tocar(host, "En Dinero"), BeneficiosEnDineroActivity.class);
            esperar(dinero, () -> dinero.findViewById(R.id.imageMantenimiento).getVisibility() == View.VISIBLE);
            // Confirms the screen did not load the classification while the notice was up.
            assertNotEquals("Oro", texto(dinero, R.id.clasificacionEnDinero));
        } finally {
            Beneficios.mantenimiento(false);
        }
    }

    @Test
    public void puntosComoDistribuidoraYComoAsociada() throws Exception {
        AppCompatActivity host = pestana("D1501");
        BeneficiosEnPuntosActivity distribuidora = abrir(tocar(host, "Puntos como Distribuidora"), BeneficiosEnPuntosActivity.class);
        // Waiting on the current balance is enough to know this answer has been displayed before
        // the other fields are read.
        esperar(distribuidora, () -> texto(distribuidora, R.id.saldoActual).equals("6,000"));
        assertEquals("Como Distribuidora", texto(distribuidora, R.id.tvTipo));
        assertEquals("5,200", texto(distribuidora, R.id.saldoSemanaAnterior));
        assertEquals("1,200", texto(distribuidora, R.id.ptosGanados));
        assertEquals("400", texto(distribuidora, R.id.salidaPtosBW));
        assertEquals("Por tus compras: 600", texto(distribuidora, R.id.tusCompras));
        assertEquals("Canjeados: 400", texto(distribuidora, R.id.canjeados));

        // An asociada's points are frozen: the screen flags them.
        AppCompatActivity asociada = pestana("A1501");
        // The same tab gives this user only three entries.
        assertEquals(List.of("Puntos como Asociada", "Catálogo de Oportunidades", "Canjes enviados"), menu(asociada));
        BeneficiosEnPuntosActivity puntos = abrir(tocar(asociada, "Puntos como Asociada"), BeneficiosEnPuntosActivity.class);
        // Waits until both the frozen-points flag shows and the balance has loaded, so neither
        // check below races the answer.
        esperar(puntos, () -> puntos.findViewById(R.id.puntosCongelados).getVisibility() == View.VISIBLE
                && texto(puntos, R.id.saldoActual).equals("1,000"));
        assertEquals("Por tus compras: 150", texto(puntos, R.id.tusComprasAsociada));
        assertEquals("Canjeados: 300", texto(puntos, R.id.canjeados));
    }

    /** The catalogue by category, a product's detail, adding it to the cart and to favourites. */
    @Test
    public void catalogoCarritoYFavoritos() throws Exception {
        AppCompatActivity host = pestana("A1502");
        CategoriasBenficiosActivity categorias = abrir(tocar(host, "Catálogo de Oportunidades"), CategoriasBenficiosActivity.class);
        RecyclerView lista = categorias.findViewById(R.id.listado);
        // columnaCategorias skips rows that have no category-name view, on which columna would
        // fail. The wait also covers the points header, which comes from its own data.
        esperar(categorias, () -> columnaCategorias(lista).contains("Tiempo aire")
                && texto(categorias, R.id.txt_points_header).equals("Puntos disponibles: 3,200"));
        assertEquals(List.of("Hogar", "Electrónica", "Tiempo aire"), columnaCategorias(lista));

        fila(lista, R.id.categBeneficioNombre, "Hogar").performClick();
        // The row tap starts the product list directly, so the intent is taken from the shadow
        // without waiting.
        ListadoProductosBeneficioActivity productos = abrir(shadowOf(categorias).getNextStartedActivity(), ListadoProductosBeneficioActivity.class);
        RecyclerView listado = productos.findViewById(R.id.listado);
        // The list is awaited at two rows, the number of products this category holds.
        esperar(productos, () -> filas(listado).size() == 2);
        assertEquals(List.of("Batería de cocina 7 piezas", "Juego de sábanas matrimonial"), columna(listado, R.id.nombreProductoListado));

        fila(listado, R.id.nombreProductoListado, "Juego de sábanas matrimonial").performClick();
        DetalleProductoBeneficioActivity detalle = abrir(shadowOf(productos).getNextStartedActivity(), DetalleProductoBeneficioActivity.class);
        assertEquals("Pts 900", texto(detalle, R.id.puntosDetalleProducto));
        detalle.findViewById(R.id.img_cart).performClick();
        // Adding to the cart is confirmed by a dialog, whose message is awaited once the server
        // has answered.
        esperar(detalle, () -> mensaje().equals("Se agregó Juego de sábanas matrimonial a tu carrito de premios"));
        // Closes the confirmation through its neutral button before the favourite tap.
        boton(DialogInterface.BUTTON_NEUTRAL);
        detalle.findViewById(R.id.img_favourite).performClick();
        // The favourite state is read from the resource the icon's drawable was created from, as
        // Robolectric's drawable shadow records it. fav_relleno marks the product as a favourite.
        esperar(detalle, () -> shadowOf(((android.widget.ImageView) detalle.findViewById(R.id.img_favourite)).getDrawable())
                .getCreatedFromResId() == R.drawable.fav_relleno);

        // The cart screen reads it back.
        CartListActivity carrito = Robolectric.buildActivity(CartListActivity.class).setup().get();
        // The cart screen is started on its own and reads the cart back from the server. The
        // product just added makes one item costing 900 points.
        esperar(carrito, () -> texto(carrito, R.id.txt_total).equals("1 artículos · 900 puntos"));
    }

    /**
     * Like columna, but tolerant of rows that lack the category-name view.
     */
    private static List<String> columnaCategorias(RecyclerView lista) {
        List<String> nombres = new ArrayList<>();
        for (View f : filas(lista)) {
            if (f.findViewById(R.id.categBeneficioNombre) != null) {
                nombres.add(texto(f, R.id.categBeneficioNombre));
            }
        }
        return nombres;
    }

    /** A distribuidora redeems for one of her asociadas, checked by code; another code is refused. */
    @Test
    public void canjeDeAsociada() throws Exception {
        AppCompatActivity host = pestana("D1502");
        // This entry opens a dialog for the asociada's code and starts no screen, hence the null.
        assertNull(tocar(host, "Canje de asociada"));
        Dialog dialogo = ShadowDialog.getLatestDialog();
        EditText codigo = dialogo.findViewById(R.id.et_codigo_asociada);

        // A0001 is refused: the invalid-code text appears and no screen is started.
        codigo.setText("A0001");
        dialogo.findViewById(R.id.btn_codigo_ok).performClick();
        esperar(host, () -> dialogo.findViewById(R.id.txt_invalid_code).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(host).getNextStartedActivity());

        // A1503 is accepted. The next screen opens only after the server has checked the code, so
        // siguiente waits for it.
        codigo.setText("A1503");
        dialogo.findViewById(R.id.btn_codigo_ok).performClick();
        CategoriasBenficiosActivity categorias = abrir(siguiente(host), CategoriasBenficiosActivity.class);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(host);
        // After acceptance the session preferences hold the asociada's code and user tipo 0. The
        // catalogue then shows her balance, not the distribuidora's.
        assertEquals("A1503", pref.getString("PREF_CODIGO", ""));
        assertEquals(0, pref.getInt("PREF_TIPO_USUARIO", -1));
        // The screens now work on the asociada's points.
        esperar(categorias, () -> texto(categorias, R.id.txt_points_header).equals("Puntos disponibles: 2,000"));
    }

    /**
     * The distribuidora reviews her pending requests: rejects her asociada's (its points go
     * back) and sends her own to Betterware, which moves it to the sent ones.
     */
    @Test
    public void canjesPorEnviar() throws Exception {
        AppCompatActivity host = pestana("D1505");
        SolicitudesPorEnviarActivity pendientes = abrir(tocar(host, "Canjes por enviar"), SolicitudesPorEnviarActivity.class);
        RecyclerView lista = pendientes.findViewById(R.id.reccycler_solicitudes);
        esperar(pendientes, () -> filas(lista).size() == 2);
        assertEquals(List.of("Noemí", "Rocío"), columna(lista, R.id.txt_nombre));
        assertEquals(List.of("Con distribuidora", "Por confirmar"), columna(lista, R.id.txt_estatus));

        // Ticked before she rejects it: the reloaded list must not send it along.
        fila(lista, R.id.txt_nombre, "Noemí").findViewById(R.id.chk_selection).performClick();
        // Tapping the row opens its detail inside the same screen. txt_puntos exists only once the
        // detail is shown, hence the null check before reading it.
        fila(lista, R.id.txt_nombre, "Noemí").performClick();
        esperar(pendientes, () -> pendientes.findViewById(R.id.txt_puntos) != null
                && texto(pendientes, R.id.txt_puntos).equals("Total: 900 puntos"));
        // Rejecting the request takes the cancel menu item and then the positive button of its
        // confirmation.
        shadowOf(pendientes).clickMenuItem(R.id.menu_item_cancel_request);
        boton(DialogInterface.BUTTON_POSITIVE);
        // After the rejection the list reloads with only Rocío's request left.
        esperar(pendientes, () -> filas(lista).size() == 1);
        assertEquals(List.of("Rocío"), columna(lista, R.id.txt_nombre));

        fila(lista, R.id.txt_nombre, "Rocío").findViewById(R.id.chk_selection).performClick();
        pendientes.findViewById(R.id.btn_enviar).performClick();
        // The freight confirmation is read without waiting, so it must be showing right after the
        // tap.
        assertEquals("El costo total de flete de las solicitudes seleccionadas es de $0.00. ¿Deseas continuar?", mensaje());
        boton(DialogInterface.BUTTON_POSITIVE);
        // The result dialog appears once the server has answered. Its success text names the new
        // folio and its error text stays empty.
        esperar(pendientes, () -> ShadowDialog.getLatestDialog().findViewById(R.id.text_success_canje_por_enviar) != null);
        assertEquals("\u2022 Canje enviado con éxito, Folio: 9002\n",
                texto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_success_canje_por_enviar));
        assertEquals("", texto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_error_canje_por_enviar));
        // The result dialog's button opens the list of sent requests.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_canje_por_enviar).performClick();
        SolicitudesEnviadasActivity enviadas = abrir(shadowOf(pendientes).getNextStartedActivity(), SolicitudesEnviadasActivity.class);
        RecyclerView listaEnviadas = enviadas.findViewById(R.id.reccycler_solicitudes);
        esperar(enviadas, () -> filas(listaEnviadas).size() == 2);
        // The rejected request has an empty folio, and the one just sent has its folio, CJ009002.
        assertEquals(List.of("", "CJ009002"), columna(listaEnviadas, R.id.txt_folio));
        assertEquals(List.of("Rechazado por distribuidora", "Recibido por Betterware"), columna(listaEnviadas, R.id.txt_estatus));

        // The rejected request gave the asociada her 900 points back.
        AppCompatActivity asociada = pestana("A1505");
        CategoriasBenficiosActivity categorias = abrir(tocar(asociada, "Catálogo de Oportunidades"), CategoriasBenficiosActivity.class);
        // 2,500 available points shows that the 900 points of the rejected request went back to
        // the asociada.
        esperar(categorias, () -> texto(categorias, R.id.txt_points_header).equals("Puntos disponibles: 2,500"));
    }

    /**
     * In a pending request's detail the distribuidora retakes the front ID photo with the camera,
     * then opens the back's chooser and backs out: the back keeps its photo.
     */
    @Test
    public void fotoCanceladaNoCambiaLaOtra() throws Exception {
        AppCompatActivity host = pestana("D1505");
        // Storage permissions are granted first, because the photo flow writes and reads its
        // picture in external storage.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CartPreviewFragment detalle = CartPreviewFragment.newInstance(9001, true, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detalle).commitNow();
        View vista = detalle.getView();
        // The back photo's edit icon shows only after the request's detail has loaded, so its
        // visibility is what the test waits for.
        esperar(host, () -> vista.findViewById(R.id.img_editar_back).getVisibility() == View.VISIBLE);

        vista.findViewById(R.id.img_editar_front).performClick();
        // The camera writes its picture to the file it is handed and returns no data.
        try (FileOutputStream camara = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), Conf.FILE_NAME_SIGNATURE))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 75, camara);
        }
        // Answers the camera request the fragment just started. The result goes through the host
        // activity, which hands it on to the fragment.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The ImageView's private mUri field, read by reflection, is non-null once the image has
        // been set from a URI.
        assertNotNull(ReflectionHelpers.getField(vista.findViewById(R.id.img_front), "mUri"));

        vista.findViewById(R.id.img_editar_back).performClick();
        // Cancels the chooser opened for the back photo.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // After the cancel, the back ImageView still has no URI set.
        assertNull(ReflectionHelpers.getField(vista.findViewById(R.id.img_back), "mUri"));
    }

    /** Sent requests and their filters (week, date, asociada) for a distribuidora and an asociada. */
    @Test
    public void canjesEnviadosConFiltros() throws Exception {
        AppCompatActivity host = pestana("D1501");
        SolicitudesEnviadasActivity enviadas = abrir(tocar(host, "Canjes enviados"), SolicitudesEnviadasActivity.class);
        RecyclerView lista = enviadas.findViewById(R.id.reccycler_solicitudes);
        // D1501 has three sent requests before any filter is applied.
        esperar(enviadas, () -> filas(lista).size() == 3);

        ((EditText) enviadas.findViewById(R.id.txt_search_semana)).setText("12");
        enviadas.findViewById(R.id.btn_search).performClick();
        // Each search sends every field's current content, so the filters add up: week 12 leaves
        // two rows, adding code A1502 leaves one, and adding the date leaves the row with folio
        // CJ009101.
        esperar(enviadas, () -> filas(lista).size() == 2);
        ((EditText) enviadas.findViewById(R.id.et_codigo_asociada)).setText("A1502");
        enviadas.findViewById(R.id.btn_search).performClick();
        esperar(enviadas, () -> filas(lista).size() == 1);
        assertEquals(List.of("Rechazado por distribuidora"), columna(lista, R.id.txt_estatus));
        ((TextView) enviadas.findViewById(R.id.txt_search_fecha)).setText("2025-3-5");
        enviadas.findViewById(R.id.btn_search).performClick();
        esperar(enviadas, () -> columna(lista, R.id.txt_folio).equals(List.of("CJ009101")));

        // A rejected request's detail tells why.
        ((EditText) enviadas.findViewById(R.id.et_codigo_asociada)).setText("A1502");
        enviadas.findViewById(R.id.btn_search).performClick();
        esperar(enviadas, () -> columna(lista, R.id.txt_estatus).equals(List.of("Rechazado por distribuidora")));
        // Tapping a row opens its detail in the same screen, which is why txt_motivo_rechazo is
        // looked up on the activity after the wait.
        filas(lista).get(0).performClick();
        esperar(enviadas, () -> enviadas.findViewById(R.id.txt_motivo_rechazo) != null
                && texto(enviadas, R.id.txt_motivo_rechazo).equals("La distribuidora no confirmó la entrega"));

        // An asociada sees only hers.
        AppCompatActivity asociada = pestana("A1501");
        SolicitudesEnviadasActivity suyas = abrir(tocar(asociada, "Canjes enviados"), SolicitudesEnviadasActivity.class);
        RecyclerView listaSuyas = suyas.findViewById(R.id.reccycler_solicitudes);
        // The same screen shows this asociada one request.
        esperar(suyas, () -> filas(listaSuyas).size() == 1);
        assertEquals(List.of("CJ009102"), columna(listaSuyas, R.id.txt_folio));
        assertEquals(List.of("Recibido por Betterware"), columna(listaSuyas, R.id.txt_estatus));
    }

    /** A gerente's menu, her benefits and the income plan's document. */
    @Test
    public void misBeneficiosYPlanDeIngresos() throws Exception {
        AppCompatActivity host = pestana("G2001");
        // This user's menu has four entries.
        assertEquals(List.of("Mis Beneficios", "Catálogo de Oportunidades", "Mi Portal RH / Nóminas", "Viajes/ Millas de mi gente"), menu(host));
        MisBeneficiosActivity beneficios = abrir(tocar(host, "Mis Beneficios"), MisBeneficiosActivity.class);
        esperar(beneficios, () -> texto(beneficios, R.id.tv_beneficio_nivel).equals("Gerente Plata"));
        assertEquals("$68,250", texto(beneficios, R.id.tv_beneficio_acumulado));
        assertEquals("$22,700", texto(beneficios, R.id.tv_beneficio_total));
        assertEquals("Nuevos Ingresos", texto(beneficios, R.id.tv_beneficio_plan));

        beneficios.findViewById(R.id.icPlan).performClick();
        // The plan's document opens in WebViewActivity after the server answers, so siguiente
        // waits for the start.
        Intent plan = siguiente(beneficios);
        assertEquals(WebViewActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(Servidor.url(Servidor.PAGINAS) + "beneficios/planes-ingresos/nuevos_ingresos.pdf", plan.getStringExtra("url"));
    }

    /** Trips: a distribuidora's miles report, and a gerente's report of her people. */
    @Test
    public void viajesYMillas() throws Exception {
        AppCompatActivity host = pestana("D1501");
        ViajesActivity viajes = abrir(tocar(host, "Viajes y beneficios"), ViajesActivity.class);
        Intent[] reporte = new Intent[1];
        // The download icon is tapped again on every poll. The test goes on as soon as one tap
        // starts the report screen, whose "url" extra names this user's miles document.
        esperar(viajes, () -> {
            viajes.findViewById(R.id.ibDescargaDetallesViajes).performClick();
            return (reporte[0] = shadowOf(viajes).getNextStartedActivity()) != null;
        });
        assertEquals(Servidor.url(Servidor.PAGINAS) + "viajes/millas-D1501.pdf", reporte[0].getStringExtra("url"));

        // The gerente's first tap asks for the report and opens it when it is in.
        AppCompatActivity gerente = pestana("G2001");
        // The first tap starts nothing at once. The report screen starts later, when the server's
        // answer comes in, and the wait below catches it.
        assertNull(tocar(gerente, "Viajes/ Millas de mi gente"));
        Intent[] gente = new Intent[1];
        esperar(gerente, () -> (gente[0] = shadowOf(gerente).getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), gente[0].getComponent().getClassName());
        assertEquals(Servidor.url(Servidor.PAGINAS) + "viajes/reporte-G2001.pdf", gente[0].getStringExtra("url"));
    }

    @Test
    public void portalDeRecursosHumanos() throws Exception {
        AppCompatActivity host = pestana("G2001");
        Intent portal = tocar(host, "Mi Portal RH / Nóminas");
        // The portal opens as an ACTION_VIEW intent with its address as data, rather than in
        // WebViewActivity.
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals("http://portal-empleados.example:4430/Empleados/", portal.getDataString());
    }
}
