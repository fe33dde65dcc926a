/*
 * Drives the Operación tab end to end under Robolectric. Each test signs in a user code through
 * Sesion, builds the tab with pestanaOperacion, clicks an entry, and builds the Activity that the
 * click recorded from its Intent. It then waits with esperar until an adapter or view shows the
 * server's answer. EntregasTest imports the static helpers conRed, esperar, fila, filas and texto,
 * so changing them changes that test too. Row lookups force a measure and layout first, because
 * RecyclerView and ListView hold no child rows until they are laid out.
 */
package com.priberia.betterware.gui.activities.operacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.fragments.operacion.OperacionFragment;
import com.priberia.betterware.network.BackendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.Servidor;

/**
 * The Operación tab's jobs, from the tab to the figures the stand-in's data gives: weekly
 * monitoring by tipo down to the retention reasons, "Un vistazo" through the code dialog, the
 * change of address, and the registration follow-up.
 */
@RunWith(RobolectricTestRunner.class)
public class OperacionTest {

    /** The Operación tab, as MainActivity hosts it, for the signed-in user. */
    public static AppCompatActivity pestanaOperacion() {
        // The theme is set on the Activity before setup, because setup runs onCreate and AppCompat
        // inflation reads the theme from then on.
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(R.style.AppTheme);
        // conRed runs before setup, so the network names are already in place when create and
        // resume run.
        AppCompatActivity host = conRed(c).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found on the host as
        // soon as this method returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OperacionFragment()).commitNow();
        return host;
    }

    /** Clicks an entry of the tab and opens the screen it starts. */
    private static <T extends Activity> T abrir(AppCompatActivity host, int entrada, Class<T> pantalla) {
        host.findViewById(entrada).performClick();
        // getNextStartedActivity consumes the recorded Intent. Robolectric does not launch it, so
        // the screen is built here from that same Intent, keeping its extras.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("la entrada no abrió nada", intent);
        // Classes are compared by name, since the Intent only carries a ComponentName.
        assertEquals(pantalla.getName(), intent.getComponent().getClassName());
        return conRed(Robolectric.buildActivity(pantalla, intent)).setup().get();
    }

    /**
     * Robolectric's networks have no type name, which WebBridge reads from each of them before
     * sending: they are named as on a phone before the screen is created.
     */
    public static <T extends Activity> ActivityController<T> conRed(ActivityController<T> pantalla) {
        ConnectivityManager red = (ConnectivityManager) pantalla.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every NetworkInfo the ConnectivityManager reports is renamed. Only TYPE_WIFI becomes
        // "WIFI"; any other type becomes "MOBILE".
        for (NetworkInfo info : red.getAllNetworkInfo()) {
            // The name is written by reflection straight into the private field of each
            // NetworkInfo.
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        return pantalla;
    }

    /** Runs the main looper (Retrofit and loopj answer there) until the condition holds. */
    public static void esperar(BooleanSupplier hecho) {
        // A 15-second wall-clock budget. The condition is checked before each pass, so a condition
        // that already holds returns without idling the looper at all.
        long limite = System.currentTimeMillis() + 15000;
        while (!hecho.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                // fail throws an AssertionError, which ends the loop and the test.
                fail("no llegó la respuesta del servidor");
            }
            // Idling runs whatever callbacks have been posted so far. The 20 ms sleep gives
            // background threads time to post more before the next check.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt is rethrown as an AssertionError, so esperar declares no checked
                // exception and can be called freely from the tests.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the BackendService requests the screen started, as Android would. */
    private static void atenderServicios(Activity activity) {
        Intent intent;
        // Robolectric only records startService calls. Each recorded Intent is consumed and run by
        // hand until none is left.
        while ((intent = shadowOf(activity).getNextStartedService()) != null) {
            // Each Intent gets a new service instance that is created and then given one start
            // command, with no flags and start id 1.
            Robolectric.buildService(BackendService.class, intent).create().startCommand(0, 1);
        }
    }

    /** The rows a list shows, laid out on a large screen. */
    public static List<View> filas(ViewGroup lista) {
        // A 3000×6000 px exact size gives the list room for every row these tests expect. A row
        // that would fall below that height is never created as a child, and fila would not find
        // it.
        lista.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 3000, 6000);
        List<View> filas = new ArrayList<>();
        // Only the children laid out are collected. For a RecyclerView these are the bound rows in
        // screen order, not the adapter's items.
        for (int i = 0; i < lista.getChildCount(); i++) {
            filas.add(lista.getChildAt(i));
        }
        return filas;
    }

    /**
     * Returns the first laid-out row whose TextView with that id shows exactly texto. Each row
     * searched must contain that id, because texto casts what it finds.
     */
    public static View fila(ViewGroup lista, int id, String texto) {
        for (View f : filas(lista)) {
            if (texto.equals(texto(f, id))) {
                return f;
            }
        }
        // fail throws, so the return null below only satisfies the compiler.
        fail("no hay fila con " + texto);
        return null;
    }

    public static String texto(View v, int id) {
        // The id must name a TextView inside v. The text is compared as a plain String, so any
        // spans or styling are dropped.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts of a layout's TextView children. */
    private static List<String> textos(ViewGroup grupo) {
        List<String> textos = new ArrayList<>();
        // Only direct children are read and non-TextViews are skipped, so the result follows the
        // layout's child order.
        for (int i = 0; i < grupo.getChildCount(); i++) {
            if (grupo.getChildAt(i) instanceof TextView) {
                textos.add(((TextView) grupo.getChildAt(i)).getText().toString());
            }
        }
        return textos;
    }

    @Test
    public void monitoreoDeLaGerenteLlegaALosMotivosDeRetencionDeUnaDistribuidora() throws Exception {
        // The session is set before the tab is built, as in every test here.
        Sesion.entrar("G2001");
        AppCompatActivity pestana = pestanaOperacion();
        // A prospect's pending order is only for distribuidoras and asociadas.
        assertEquals(View.GONE, pestana.findViewById(R.id.relative_pedido_entrega).getVisibility());
        DistribuidoraActivity pantalla = abrir(pestana, R.id.rlMonitoreoSemanal, DistribuidoraActivity.class);
        RecyclerView lista = pantalla.findViewById(R.id.rcChilds);
        // The adapter's presence is the sign that the answer has been bound to the list.
        esperar(() -> lista.getAdapter() != null);

        // Her own header: the week's sale of every asociada under her against her target.
        assertEquals("G2001", texto(pantalla.getWindow().getDecorView(), R.id.tCodigo));
        // 40.5 is 4,050 as a percentage of a 10,000 target: 4050 / 10000 × 100.
        assertEquals("$4,050", texto(pantalla.getWindow().getDecorView(), R.id.tVentaRecibida));
        assertEquals("40.5", texto(pantalla.getWindow().getDecorView(), R.id.tPctCumplimiento));

        // Daniela: her asociadas' orders, her overdue balance and her retention reasons.
        View daniela = fila(lista, R.id.tCodigo, "D1001");
        assertEquals("$3,090", texto(daniela, R.id.tVentaRecibidas));
        assertEquals("2", texto(daniela, R.id.tPedidos));
        // The average order is the sale divided by the orders: 3,090 / 2 = 1,545.
        assertEquals("$1,545", texto(daniela, R.id.tOrdProm));
        assertEquals("$5,600", texto(daniela, R.id.tSaldoVenc));
        // The same layout holds one TextView chip per reason code and is also the click target for
        // the reasons dialog.
        ViewGroup motivos = daniela.findViewById(R.id.lyMotivoRetencion);
        // Chips in the app's (HashSet) order.
        assertEquals(Set.of("DOC", "SV"), new HashSet<>(textos(motivos)));

        motivos.performClick();
        // Idling lets the fragment transaction started by the click run before the dialog is
        // looked up by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment dialogo = (DialogFragment) pantalla.getSupportFragmentManager().findFragmentByTag("ModalDetalleMotivosRetencion");
        List<String> descripciones = new ArrayList<>();
        // Unlike the chip check, the descriptions are compared in row order.
        for (View f : filas(dialogo.requireView().findViewById(R.id.rv_motivos_retencion))) {
            descripciones.add(texto(f, R.id.txt_motivo));
        }
        // The overdue-balance reason repeats the row's $5,600, this time written with cents.
        assertEquals(List.of("Documentación incompleta en su expediente", "Saldo vencido de $5,600.00"), descripciones);

        // A row opens that distribuidora's asociadas.
        daniela.findViewById(R.id.lySubData).performClick();
        // The Intent is only inspected here; the asociadas screen is never built.
        Intent asociadas = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(AsociadaActivity.class.getName(), asociadas.getComponent().getClassName());
        assertEquals("D1001", asociadas.getStringExtra("clave"));
    }

    @Test
    public void laDistribuidoraVeSusAsociadasYSuLinaje() throws Exception {
        Sesion.entrar("D1001");
        AsociadaActivity pantalla = abrir(pestanaOperacion(), R.id.rlMonitoreoSemanal, AsociadaActivity.class);
        RecyclerView asociadas = pantalla.findViewById(R.id.rcChilds);
        esperar(() -> asociadas.getAdapter() != null);

        // The whole window serves as the header, because the header fields are looked up across
        // the decor view.
        View encabezado = pantalla.getWindow().getDecorView();
        // This matches the $3,090 that the D1001 row shows the gerente in the first test, so both
        // screens read the same figures.
        assertEquals("$3,090", texto(encabezado, R.id.tVentaRecibidas));
        assertEquals("100.0", texto(encabezado, R.id.tPctActividad));
        assertEquals(Set.of("DOC", "SV"), new HashSet<>(textos(pantalla.findViewById(R.id.lyMotivoRetencion))));
        assertEquals("$1,240", texto(fila(asociadas, R.id.tCodigo, "A0002"), R.id.tVentaRecibida));

        // Her lineage (the distribuidoras she brought in) opens from its header.
        RecyclerView linaje = pantalla.findViewById(R.id.rcChilsdLinaje);
        // The assertion that follows does not wait, so the lineage rows must be present as soon as
        // the header click is handled.
        pantalla.findViewById(R.id.lyHeaderLinaje).performClick();
        assertEquals("$960", texto(fila(linaje, R.id.tCodigo, "D1002"), R.id.tVentaRecibidas));
    }

    @Test
    public void sinRedElRecargarDeLaGerenteAvisaYConservaSusFilas() throws Exception {
        Sesion.entrar("G2001");
        DistribuidoraActivity pantalla = abrir(pestanaOperacion(), R.id.rlMonitoreoSemanal, DistribuidoraActivity.class);
        RecyclerView lista = pantalla.findViewById(R.id.rcChilds);
        esperar(() -> lista.getAdapter() != null);
        // The row count from before the refresh, to compare with afterwards.
        int filas = lista.getAdapter().getItemCount();

        // The servers can't be reached when she refreshes.
        Servidor.iniciar().detener();
        // The finally block calls Servidor.iniciar again even when an assertion fails, so tests
        // that run later find it started.
        try {
            shadowOf(pantalla).clickMenuItem(R.id.menu_item_refresh);
            // The answer to the failed refresh arrives asynchronously, hence the wait. The check
            // is by type, so any AlertDialog that is shown satisfies it.
            esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertEquals(pantalla.getString(R.string.dialog_vistazo_no_connection),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            // A failed reload must leave the same number of rows in the adapter.
            assertEquals(filas, lista.getAdapter().getItemCount());
        } finally {
            Servidor.iniciar();
        }
    }

    @Test
    public void laDirectoraVeSusGerentesYBajaAUnaGerencia() throws Exception {
        Sesion.entrar("DD3001");
        MonitoreoSemanalActivity pantalla = abrir(pestanaOperacion(), R.id.rlMonitoreoSemanal, MonitoreoSemanalActivity.class);
        RecyclerView lista = pantalla.findViewById(R.id.rcChilds);
        esperar(() -> lista.getAdapter() != null);

        // The directora's total equals the single gerencia row's $4,050 below.
        assertEquals("$4,050", texto(pantalla.getWindow().getDecorView(), R.id.tVentaRecibida));
        View gerencia = fila(lista, R.id.tCodigo, "G2001");
        assertEquals("$4,050", texto(gerencia, R.id.tVentaRecibida));
        // Drilling down sends the gerencia's code as the clave extra to the same
        // DistribuidoraActivity that a gerente opens for herself.
        gerencia.findViewById(R.id.lySubData).performClick();
        Intent siguiente = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(DistribuidoraActivity.class.getName(), siguiente.getComponent().getClassName());
        assertEquals("G2001", siguiente.getStringExtra("clave"));
    }

    /** Opens the tab's code dialog (once the suggestions arrived) and sends a code. */
    private static AlertDialog dialogoDeCodigo(AppCompatActivity host, String codigo) {
        // Runs the service requests the tab queued when it was built.
        atenderServicios(host);
        int naranja = host.getResources().getColor(R.color.naranja);
        View vistazo = host.findViewById(R.id.rlUnVistazo);
        // The entry's background turns the naranja color once it is ready. The cast assumes a
        // ColorDrawable background and would throw ClassCastException on any other.
        esperar(() -> ((ColorDrawable) vistazo.getBackground()).getColor() == naranja);
        vistazo.performClick();
        // The latest dialog is the one this click has just shown.
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialogo.findViewById(R.id.et_codigo_asociada)).setText(codigo);
        dialogo.findViewById(R.id.btn_codigo_ok).performClick();
        // The OK click queues further requests, which are run here so the code is checked.
        atenderServicios(host);
        return dialogo;
    }

    @Test
    public void unVistazoALaCuentaDeUnaDistribuidoraDeLaGerencia() throws Exception {
        Sesion.entrar("G2001");
        AppCompatActivity host = pestanaOperacion();
        // The suggestion as the list shows it; the app sends its code.
        dialogoDeCodigo(host, "D1001 - Daniela Torres Vega");
        // peek leaves the Intent recorded, so getNextStartedActivity on the next line still
        // returns it.
        esperar(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VistazoActivity.class.getName(), intent.getComponent().getClassName());
        VistazoActivity vistazo = Robolectric.buildActivity(VistazoActivity.class, intent).setup().get();
        ListView superiores = vistazo.findViewById(R.id.lstPeople);
        esperar(() -> superiores.getAdapter() != null);

        // The title carries the code alone, even though the full suggestion text was typed.
        assertEquals("Dist : D1001", vistazo.getSupportActionBar().getTitle().toString());
        List<String> nombres = new ArrayList<>();
        for (View f : filas(superiores)) {
            nombres.add(texto(f, R.id.tNameSup));
        }
        // The superiors must appear in exactly this order.
        assertEquals(List.of("Gabriela Sánchez Ríos", "Diana López Ortega", "Rosa Martínez Peña"), nombres);

        // Purchases of this catalogue and the last one, and what is missing for the next level.
        vistazo.findViewById(R.id.item_compras).performClick();
        // Row 0 of the table is the one holding this catalogue's purchase figures.
        View compras = filas(vistazo.findViewById(R.id.recyclerTable)).get(0);
        assertEquals("$11,400", texto(compras, R.id.tImpCatAct));
        assertEquals("Plata", texto(compras, R.id.tNivCatAnt));
        assertEquals("$600", texto(compras, R.id.tVenNiv));

        // Balances on the statement date: the deposits paid the oldest invoices first.
        assertEquals("$8,200", texto(vistazo.findViewById(R.id.saldos_container), R.id.tSaldoVigente));
        assertEquals("$4,150", texto(vistazo.findViewById(R.id.saldos_container), R.id.tSaldoVig7));
        assertEquals("$5,600", texto(vistazo.findViewById(R.id.saldos_container), R.id.tSaldoVenc));
        assertEquals("$1,700", texto(vistazo.findViewById(R.id.saldos_container), R.id.tSaldoVenc14dias));
        assertEquals(2, ((ListView) vistazo.findViewById(R.id.lstDepositos)).getAdapter().getCount());
        View factura = fila(vistazo.findViewById(R.id.lstFacturas), R.id.txt_no_factura, "F-24101");
        // Invoice F-24101 carries the same $1,700 shown under tSaldoVenc14dias.
        assertEquals("$1,700", texto(factura, R.id.txt_vencido_factura));
        assertEquals(2, ((ListView) vistazo.findViewById(R.id.lstViewPedidos)).getAdapter().getCount());
        assertEquals(1, ((RecyclerView) vistazo.findViewById(R.id.lstCanjes)).getAdapter().getItemCount());

        // A superior opens that person's detail.
        superiores.performItemClick(superiores.getChildAt(0), 0, 0);
        Intent detalle = shadowOf(vistazo).getNextStartedActivity();
        assertEquals("com.priberia.betterware.gui.activities.desempeno.DetallePersonal", detalle.getComponent().getClassName());
        // The first superior's clave is G2001, which is the gerente who is signed in.
        assertEquals("G2001", detalle.getStringExtra("clave"));
    }

    @Test
    public void unCodigoQueNoEsDeSuDistribucionNoAbreElVistazo() throws Exception {
        Sesion.entrar("G2001");
        AppCompatActivity host = pestanaOperacion();
        // X9999 is a code that does not belong to this gerente's distribution.
        AlertDialog dialogo = dialogoDeCodigo(host, "X9999");
        View invalido = dialogo.findViewById(R.id.txt_invalid_code);
        esperar(() -> invalido.getVisibility() == View.VISIBLE);
        // The dialog stays open with the error visible.
        assertTrue(dialogo.isShowing());
        // null means the check started no screen at all.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** Types a postal code and waits for its coverage answer. */
    private static String codigoPostal(CambioDomicilioActivity pantalla, String cp) {
        TextView cobertura = pantalla.findViewById(R.id.coberturaCP);
        // Setting the text starts the lookup; the wait ends once the coverage view is visible, and
        // that text is returned.
        pantalla.etCodigoPostal.setText(cp);
        esperar(() -> cobertura.getVisibility() == View.VISIBLE);
        return cobertura.getText().toString();
    }

    /** The proof of address as the camera gives it: the app names the file, the camera fills it. */
    private static void fotoDelComprobante(CambioDomicilioActivity pantalla) throws Exception {
        // The storage permissions are granted up front so that the screen's permission check
        // passes.
        shadowOf(pantalla.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo camara = new ResolveInfo();
        camara.activityInfo = new ActivityInfo();
        camara.activityInfo.packageName = "com.example.camara";
        camara.activityInfo.name = "Camara";
        // An activity resolving ACTION_IMAGE_CAPTURE is registered so the package manager finds a
        // camera to handle the Intent. Its package and class names are arbitrary.
        shadowOf(pantalla.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camara);
        File fotos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs creates the pictures directory, which the storage root is then set to contain.
        fotos.mkdirs();
        // Robolectric keeps the public directories apart from the storage root that FileProvider's
        // external-path reads; on a device the first lies inside the second.
        ShadowEnvironment.setExternalStorageDirectory(fotos.getParentFile().toPath());

        pantalla.imgComproDomicilio.performClick();
        // The click shows an AlertDialog, and its positive button is the choice that leads to the
        // camera Intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent foto = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, foto.getAction());
        // This plays the camera's part: a 40×30 JPEG at quality 90 is written to the path the
        // screen chose, before the result comes back.
        try (FileOutputStream salida = new FileOutputStream(pantalla.absolutePath)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, salida);
        }
        // The result carries no data, so the screen has to read the file it named itself.
        shadowOf(pantalla).receiveResult(foto, Activity.RESULT_OK, null);
        // The capture button is hidden once the photo has been accepted.
        assertEquals(View.GONE, pantalla.btnComproDomicilio.getVisibility());
    }

    @Test
    public void cambioDeDomicilioConComprobanteQuedaComoDomicilioActual() throws Exception {
        Sesion.entrar("D1001");
        AppCompatActivity host = pestanaOperacion();
        // The entry opens CambioDomicilioActivity, which loads the current address by itself.
        CambioDomicilioActivity pantalla = abrir(host, R.id.rlCambioDomicilio, CambioDomicilioActivity.class);
        // The current address, its postal code looked up and checked.
        esperar(() -> "La Paz".equals(pantalla.etColonia.getText().toString()));
        assertEquals("Av. Juárez", pantalla.etCalle.getText().toString());
        assertEquals("Puebla", pantalla.etMunicipio.getText().toString());
        // The stored postal code's coverage check has to finish before a new code is typed.
        esperar(() -> pantalla.coberturaCP.getVisibility() == View.VISIBLE);

        // A postal code outside coverage blocks the request.
        assertEquals(pantalla.getString(R.string.zona_sin_cobertura_alterno), codigoPostal(pantalla, "01000"));
        // With no coverage, the send button stays disabled.
        assertFalse(pantalla.btnEnviarSolicitud.isEnabled());

        // A covered code gives the freight text and enables sending.
        assertEquals("El costo de flete es de $120.00 con entrega garantizada en 72 hrs", codigoPostal(pantalla, "72530"));
        assertTrue(pantalla.btnEnviarSolicitud.isEnabled());
        // The neighbourhood list comes from the 72530 lookup. The colonia is typed only after it
        // has arrived.
        esperar(() -> pantalla.listColonias.length > 0);
        pantalla.etCalle.setText("Calle 5 Sur");
        pantalla.etNumExt.setText("904");
        // An empty interior number is allowed.
        pantalla.etNumInterior.setText("");
        pantalla.etColonia.setText("El Carmen");
        fotoDelComprobante(pantalla);

        pantalla.btnEnviarSolicitud.performClick();
        // Both the type and isShowing are checked, because an earlier dialog may still be the
        // latest one.
        esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog exito = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cambio de dirección registrado de forma exitosa", texto(exito.getWindow().getDecorView(), R.id.text_success_canje_por_enviar));
        // The success dialog's title is empty.
        assertEquals("", texto(exito.getWindow().getDecorView(), R.id.alert_title));
        exito.findViewById(R.id.button_canje_por_enviar).performClick();
        // Closing the success dialog finishes the screen.
        assertTrue(pantalla.isFinishing());

        // The next look shows the new address.
        CambioDomicilioActivity otraVez = abrir(host, R.id.rlCambioDomicilio, CambioDomicilioActivity.class);
        // Reopening from the same host reloads the address from the server, now with the code that
        // was sent.
        esperar(() -> "72530".equals(otraVez.etCodigoPostal.getText().toString()));
        assertEquals("Calle 5 Sur", otraVez.etCalle.getText().toString());
    }

    @Test
    public void seguimientoDeAltasDeLaGerenciaConSusMotivos() throws Exception {
        Sesion.entrar("G2001");
        // The registration follow-up opens from its own entry, R.id.seguimientoAlta.
        SeguimientoAltaActivity pantalla = abrir(pestanaOperacion(), R.id.seguimientoAlta, SeguimientoAltaActivity.class);
        RecyclerView lista = pantalla.findViewById(R.id.recyclerview_seguimiento_alta);
        esperar(() -> lista.getAdapter() != null);

        // Her own prospects and her distribuidoras', newest first.
        List<String> nombres = new ArrayList<>();
        for (View f : filas(lista)) {
            nombres.add(texto(f, R.id.textViewNombre));
        }
        // The order must be exact; it covers both the gerente's own prospects and her
        // distribuidoras'.
        assertEquals(List.of("Karla Jiménez Soto", "Mariana Cruz Ibarra", "Fernanda Olvera Ruiz", "Lucía Romero Paz"), nombres);

        View retenida = fila(lista, R.id.textViewNombre, "Mariana Cruz Ibarra");
        // The two reasons are expected in this order.
        assertEquals(List.of("Comprobante de domicilio ilegible", "INE vencida"), textos(retenida.findViewById(R.id.linearLayoutRetencion)));
        // A reason repeated by the server is shown once.
        View rechazada = fila(lista, R.id.textViewNombre, "Fernanda Olvera Ruiz");
        assertEquals(List.of("Historial crediticio"), textos(rechazada.findViewById(R.id.linearLayoutRetencion)));
        View procesada = fila(lista, R.id.textViewNombre, "Lucía Romero Paz");
        // A processed prospect shows the code that was assigned to her.
        assertEquals("D1005", texto(procesada, R.id.textViewCodAsignado));
        // A tap on a row expands its detail in place, without starting a new screen.
        procesada.performClick();
        assertEquals(View.VISIBLE, procesada.findViewById(R.id.linearLayoutDetalle).getVisibility());
    }
}
