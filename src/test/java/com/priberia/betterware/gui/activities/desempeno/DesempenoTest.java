/*
 * Robolectric tests of the performance tab and the screens it opens. They check percentages,
 * colours, counts and names against figures the server computes for each user's organisation.
 * pestana hosts a tab fragment in a bare AppCompatActivity instead of MainActivity, so each test
 * starts right at the tab. abrir and siguiente follow navigation: they click, pop the recorded
 * Intent, check its target and build it. filas waits until a list has the rows asked for and lays
 * it out so those rows exist as children. atenderServicio runs BackendService requests by hand,
 * and esperar idles the main looper, failing after 15 s, while answers arrive.
 */
package com.priberia.betterware.gui.activities.desempeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.WebViewActivity;
import com.priberia.betterware.gui.fragments.CategoriaHerramientasFragment;
import com.priberia.betterware.gui.fragments.DesempenoFragment;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.utilities.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Desempeno;
import backend.Servidor;

/**
 * The Desempeño tab's jobs and the management survey results, from the tab to the figures the
 * stand-in computes from its organisation (stubs/backend/data/desempeno.json over the
 * "superior" links of usuarios.json).
 */
@RunWith(RobolectricTestRunner.class)
public class DesempenoTest {

    /** A Main tab (fragment) as MainActivity hosts it, for the signed-in user. */
    private static AppCompatActivity pestana(Fragment fragment) {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompatActivity throws on create when its theme
        // is not an AppCompat one.
        c.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = c.setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when the test looks
        // them up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Clicks a view and opens the screen it started, checking which one. */
    private static <T extends Activity> T abrir(Activity desde, View vista, Class<T> pantalla) {
        vista.performClick();
        return siguiente(desde, pantalla);
    }

    private static <T extends Activity> T siguiente(Activity desde, Class<T> pantalla) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        // Fails with the expected screen's name when nothing was started, instead of a
        // NullPointerException.
        assertNotNull("no se abrió " + pantalla.getSimpleName(), intent);
        assertEquals(pantalla.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    /** Runs the main looper (loopj and Retrofit answer there) until the condition holds. */
    private static void esperar(BooleanSupplier hecho) {
        // A wall-clock limit of 15 s; each round idles the main looper, then sleeps 20 ms so
        // background threads can post their answers.
        long limite = System.currentTimeMillis() + 15000;
        while (!hecho.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                fail("no llegó la respuesta del servidor");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure, since this helper declares no checked
                // exception.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the BackendService request the screen started, as Android would. */
    private static void atenderServicio(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedService();
        // Only the next recorded service start is run, and there must be one; tests call this once
        // per request the screen makes.
        assertNotNull("no se pidió nada a BackendService", intent);
        Robolectric.buildService(BackendService.class, intent).create().startCommand(0, 1);
    }

    /** The list of the screen once it has n rows, laid out. */
    private static List<View> filas(Activity pantalla, int n) {
        RecyclerView lista = pantalla.findViewById(R.id.listado);
        // Waits for at least n rows, then lays the list out at 1080 by 8000 so the rows used are
        // children; the exact count is checked afterwards, so extra rows fail.
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() >= n);
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 8000);
        assertEquals(n, lista.getAdapter().getItemCount());
        List<View> filas = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            filas.add(lista.getChildAt(i));
        }
        return filas;
    }

    private static View fila(List<View> filas, int id, String texto) {
        for (View f : filas) {
            // The first row whose text at id equals texto wins.
            if (texto.equals(texto(f, id))) {
                return f;
            }
        }
        fail("no hay fila con " + texto);
        // Never reached, because fail throws, but the compiler needs a return.
        return null;
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int color(Context c, int id) {
        // The resolved ARGB value, comparable with a ColorDrawable's getColor().
        return c.getResources().getColor(id);
    }

    /** People directly under clave in the stand-in's users, of that tipo or (null) any. */
    private static int bajo(String clave, Integer tipo) {
        // Counts the server's users whose superior is clave and, when tipo is given, whose tipo
        // matches, so the expected counts follow the data file.
        return (int) Servidor.iniciar().datos().usuarios.stream()
                .filter(u -> clave.equals(u.superior) && (tipo == null || u.tipo == tipo)).count();
    }

    @Test
    public void semaforosDeLaGerenteSeColoreanPorElAvanceDeSuOrganizacion() throws Exception {
        Sesion.entrar("G2001");
        AppCompatActivity tab = pestana(new DesempenoFragment());
        TextView ventas = tab.findViewById(R.id.ventasDesempeno);
        // The tab is ready once the sales figure ends with a percent sign.
        esperar(() -> ventas.getText().toString().endsWith("%"));

        // $32,550 sold by her distribuidoras of $34,000: 95.7%; 1 of 1 appointments; 2 of 3 recruits.
        assertEquals("95%", ventas.getText().toString());
        assertEquals("100%", ((TextView) tab.findViewById(R.id.nombramientoDesempeno)).getText().toString());
        assertEquals("66%", ((TextView) tab.findViewById(R.id.reclutamientoDesempeno)).getText().toString());
        assertEquals("Reclutamientos", ((TextView) tab.findViewById(R.id.nombreSemaforo3)).getText().toString());
        // Below 91 red, below 100 yellow, else green.
        assertEquals(color(tab, R.color.amarillo), ((ColorDrawable) tab.findViewById(R.id.contenedorDato1).getBackground()).getColor());
        assertEquals(color(tab, R.color.verde), ((ColorDrawable) tab.findViewById(R.id.contenedorDato2).getBackground()).getColor());
        assertEquals(color(tab, R.color.rojo), ((ColorDrawable) tab.findViewById(R.id.contenedorDato3).getBackground()).getColor());
    }

    @Test
    public void semaforoDeLaDistribuidoraComparaSuCatalogoConElAnterior() throws Exception {
        Sesion.entrar("D1001");
        AppCompatActivity tab = pestana(new DesempenoFragment());
        TextView actual = tab.findViewById(R.id.ventaCatAct);
        // The current sales field reads "$ 0" until the answer arrives.
        esperar(() -> !actual.getText().toString().equals("$ 0"));

        // Catalogue sales are formatted with a space after the sign, thousands separators and two
        // decimals.
        assertEquals("$ 18,450.00", actual.getText().toString());
        assertEquals("$ 15,200.00", ((TextView) tab.findViewById(R.id.ventasCatAnt)).getText().toString());
        TextView semanas = tab.findViewById(R.id.semanasVenCatAct);
        // Weeks with sales are shown as a fraction for each catalogue.
        assertEquals("3/5", semanas.getText().toString());
        assertEquals("4/6", ((TextView) tab.findViewById(R.id.semanasVenCatAnt)).getText().toString());
        // More sales than last catalogue: green; fewer weeks with sales: not.
        assertEquals(color(tab, R.color.verde), actual.getCurrentTextColor());
        assertNotEquals(color(tab, R.color.verde), semanas.getCurrentTextColor());
    }

    @Test
    public void laAsociadaSaleAntesDeQueLlegueLaSemanaYLaAppSigue() throws Exception {
        Sesion.entrar("A0001");
        // "0" is what a failed week request of the main screen stores: the tab then asks for it itself.
        Application.setNumWeek(RuntimeEnvironment.getApplication(), "0");
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(R.style.AppTheme);
        // Only the controller is kept, because it is what tears the screen down.
        c.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DesempenoFragment()).commitNow();

        // She leaves the screen before the week reaches the main thread, where it is then delivered.
        c.pause().stop().destroy();
        long limite = System.currentTimeMillis() + 15000;
        // Waits until the main looper has a queued message, which is the week answer arriving
        // after the screen was destroyed.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("no llegó la semana", System.currentTimeMillis() < limite);
            Thread.sleep(20);
        }
        // Delivering it must not throw, and the activity stays destroyed.
        ShadowLooper.idleMainLooper();
        assertTrue(c.get().isDestroyed());
    }

    @Test
    public void accionaDeLaDistribuidoraLlegaALaFichaDeUnaAsociada() throws Exception {
        Sesion.entrar("D1001");
        AppCompatActivity tab = pestana(new DesempenoFragment());
        // The Acciona container of the tab opens ReportesAccionaActivity.
        ReportesAccionaActivity acciona = abrir(tab, tab.findViewById(R.id.accionaMenuContenedor), ReportesAccionaActivity.class);

        // A distribuidora gets three report rows, each with its count.
        List<View> listas = filas(acciona, 3);
        assertEquals("1", texto(fila(listas, R.id.reporteNombre, "Asociadas que no han metido pedido en el catálogo actual"), R.id.conteoReporte));
        assertEquals("1", texto(fila(listas, R.id.reporteNombre, "Asociadas Nuevas"), R.id.conteoReporte));
        View mias = fila(listas, R.id.reporteNombre, "Ver cada una de mis asociadas");
        assertEquals("2", texto(mias, R.id.conteoReporte));

        // The row for each of her asociadas opens a list of 2.
        AsociadasComprasSemanasListadoActivity asociadas = abrir(acciona, mias, AsociadasComprasSemanasListadoActivity.class);
        List<View> filas = filas(asociadas, 2);
        View ana = fila(filas, R.id.asociadaNombre, "Ana Gómez Cruz");
        // Purchases here are shown with the sign and separators but no decimals, unlike the tab's
        // amounts.
        assertEquals("$1,850", texto(ana, R.id.asociadaCompras));
        assertEquals("3/5", texto(ana, R.id.asociadaSemanas));
        assertEquals("$0", texto(fila(filas, R.id.asociadaNombre, "Laura Díaz Mora"), R.id.asociadaCompras));

        // Tapping a person's row opens her details with address and phone.
        InfoPersonaActivity ficha = abrir(asociadas, ana, InfoPersonaActivity.class);
        assertEquals("Calle Pino 12, Col. Centro, Guadalajara, Jal.", ((TextView) ficha.findViewById(R.id.direccionPersona)).getText().toString());
        assertEquals("(33) 3615-2041", ((TextView) ficha.findViewById(R.id.telefonoPersona)).getText().toString());
    }

    @Test
    public void accionaDeLaGerenteListaLasDistribuidorasSinPedidoOSinReclutar() throws Exception {
        Sesion.entrar("G2001");
        AppCompatActivity tab = pestana(new DesempenoFragment());
        ReportesAccionaActivity acciona = abrir(tab, tab.findViewById(R.id.accionaMenuContenedor), ReportesAccionaActivity.class);

        // A gerente gets seven report rows.
        List<View> listas = filas(acciona, 7);
        assertEquals("1", texto(fila(listas, R.id.reporteNombre, "Distribuidoras por inactivarse la próxima semana"), R.id.conteoReporte));
        assertEquals("1", texto(fila(listas, R.id.reporteNombre, "Distribuidoras inactivas"), R.id.conteoReporte));
        assertEquals("2", texto(fila(listas, R.id.reporteNombre, "Asociadas sin pedido en el catálogo actual"), R.id.conteoReporte));
        // The expected count of her distribuidoras is derived from the users data: tipo 1 directly
        // under G2001.
        assertEquals(String.valueOf(bajo("G2001", 1)),
                texto(fila(listas, R.id.reporteNombre, "Ver cada una de mis distribuidoras"), R.id.conteoReporte));
        View sinPedido = fila(listas, R.id.reporteNombre, "Distribuidoras que no metieron pedido o que no reclutaron la semana pasada");
        assertEquals("3", texto(sinPedido, R.id.conteoReporte));

        DistribuidoraNoPedidosSinReclutarListadoActivity lista = abrir(acciona, sinPedido, DistribuidoraNoPedidosSinReclutarListadoActivity.class);
        List<View> filas = filas(lista, 3);
        // Beatriz ordered but recruited nobody: only the recruiting warning shows.
        View beatriz = fila(filas, R.id.txtNombre, "Beatriz Flores Luna");
        // INVISIBLE rather than GONE, so the icon keeps its place in the row.
        assertEquals(View.INVISIBLE, beatriz.findViewById(R.id.imgNoPedido).getVisibility());
        assertEquals(View.VISIBLE, beatriz.findViewById(R.id.imgNoRecluto).getVisibility());
        View veronica = fila(filas, R.id.txtNombre, "Verónica Castillo Ramos");
        assertEquals(View.VISIBLE, veronica.findViewById(R.id.imgNoPedido).getVisibility());

        // The person's details open from her row in this list as well.
        InfoPersonaActivity ficha = abrir(lista, veronica, InfoPersonaActivity.class);
        assertEquals("(33) 3121-8876", ((TextView) ficha.findViewById(R.id.telefonoPersona)).getText().toString());
    }

    @Test
    public void laRegionalBajaNivelPorNivelHastaLaGerente() throws Exception {
        Sesion.entrar("R4001");
        AppCompatActivity tab = pestana(new DesempenoFragment());
        ReportesAccionaActivity regional = abrir(tab, tab.findViewById(R.id.accionaMenuContenedor), ReportesAccionaActivity.class);

        // Her directora: $32,550 of $30,000, 1 of 2 appointments, 2 of 2 recruits.
        View diana = fila(filas(regional, 1), R.id.nombreDistribuidora, "Diana López Ortega");
        // 32,550 of 30,000 is 108.5% and shows as 108%; 1 of 2 is 50%.
        assertEquals("108%", texto(diana, R.id.ventasNumero));
        assertEquals("50%", texto(diana, R.id.nombramientoNumero));
        assertEquals("100%", texto(diana, R.id.reclutamientoNumero));

        // Tapping her row opens the same screen one level down.
        ReportesAccionaActivity directora = abrir(regional, diana, ReportesAccionaActivity.class);
        View gabriela = fila(filas(directora, 1), R.id.nombreDistribuidora, "Gabriela Sánchez Ríos");
        assertEquals("95%", texto(gabriela, R.id.ventasNumero));
        assertEquals("66%", texto(gabriela, R.id.reclutamientoNumero));

        // The detail icon opens DetallePersonal, which fetches phone and mail; the phone stays
        // empty until then.
        DetallePersonal detalle = abrir(directora, gabriela.findViewById(R.id.icDetailUser), DetallePersonal.class);
        TextView telefono = detalle.findViewById(R.id.detalleTelefono);
        esperar(() -> telefono.getText().length() > 0);
        assertEquals("(33) 3640-5500", telefono.getText().toString());
        assertEquals("gabriela.sanchez@example.com", ((TextView) detalle.findViewById(R.id.detalleCorreo)).getText().toString());

        // One level further down the gerente's own action lists.
        ReportesAccionaActivity gerente = abrir(directora, gabriela, ReportesAccionaActivity.class);
        // At the gerente level the seven report rows appear again.
        assertEquals("1", texto(fila(filas(gerente, 7), R.id.reporteNombre, "Distribuidoras Nuevas"), R.id.conteoReporte));
    }

    @Test
    public void laAsociadaVeASusReferidasYLasOrdena() throws Exception {
        Sesion.entrar("A0001");
        AppCompatActivity tab = pestana(new DesempenoFragment());
        // Robolectric's networks have no type name, which WebBridge reads of each before sending.
        ConnectivityManager red = (ConnectivityManager) tab.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo ni : red.getAllNetworkInfo()) {
            // mTypeName is a hidden field of NetworkInfo, set by reflection on every network the
            // shadow reports.
            ReflectionHelpers.setField(ni, "mTypeName", "MOBILE");
        }
        AsociadaReferidosActivity referidas = abrir(tab, tab.findViewById(R.id.accionaMenuContenedor), AsociadaReferidosActivity.class);

        // Two referidas; the rows are found by their code.
        List<View> filas = filas(referidas, 2);
        // FechaActivacion comes month first (3/7/2024) and is shown day first.
        assertEquals("07/03/2024", texto(fila(filas, R.id.codigo, "A0002"), R.id.fecha_activacion));
        assertEquals("Elena Vargas Núñez", texto(fila(filas, R.id.codigo, "A0004"), R.id.nombre));

        ((Spinner) referidas.findViewById(R.id.spinnerSortType)).setSelection(1); // ASC
        // Sorting applies only when the button is tapped; in ascending order the A0004 name comes
        // first.
        referidas.findViewById(R.id.btnSort).performClick();
        assertEquals("Elena Vargas Núñez", texto(filas(referidas, 2).get(0), R.id.nombre));
    }

    @Test
    public void analizaAbreElReporteDeUnaSemanaDeUnaDistribuidoraYRegistraLaDescarga() throws Exception {
        Sesion.entrar("G2001");
        AppCompatActivity tab = pestana(new DesempenoFragment());
        AnalizaActivity analiza = abrir(tab, tab.findViewById(R.id.analizaBtn), AnalizaActivity.class);

        // The list has one row more than the people directly under G2001, of any tipo.
        List<View> gente = filas(analiza, bajo("G2001", null) + 1);
        assertEquals("Gabriela Sánchez Ríos", texto(gente.get(0), R.id.subordinadoNombre));
        // The row opened belongs to D1001, as the report URL below shows.
        ReportesActivity reportes = abrir(analiza, fila(gente, R.id.subordinadoNombre, "Daniela Torres Vega"), ReportesActivity.class);

        // A distribuidora's reports.
        View ventas = fila(filas(reportes, 2), R.id.reporteNombre, "Ventas de mis asociadas");
        // The report's name becomes the title of its weeks screen.
        SemanasActivity semanas = abrir(reportes, ventas, SemanasActivity.class);
        assertEquals("Ventas de mis asociadas", semanas.getTitle().toString());
        // Week 20 has no file yet and is left out.
        View semana19 = fila(filas(semanas, 2), R.id.semanaNumero, "Semana 19");

        semana19.performClick();
        Intent pagina = shadowOf(semanas).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pagina.getComponent().getClassName());
        // The URL is the pages base, then reportes, the distribuidora's clave, 2 and a file named
        // after the week.
        assertEquals(Servidor.url(Servidor.PAGINAS) + "reportes/D1001/2/ventas-asociadas-19.pdf", pagina.getStringExtra("url"));
        // Opening the page records a download under G2001, read back through Desempeno.descargas
        // once its request arrives.
        esperar(() -> Desempeno.descargas("G2001").contains("2"));
    }

    @Test
    public void resultadosDeGestionCuentanLasRespuestasDeSuOrganizacion() throws Exception {
        Sesion.entrar("G2001");
        AppCompatActivity tab = pestana(new CategoriaHerramientasFragment());
        RecyclerView categorias = tab.findViewById(R.id.listado);
        // Categories come from a server answer, and the list is then laid out by hand, as filas
        // does for activity lists.
        esperar(() -> categorias.getAdapter().getItemCount() > 0);
        categorias.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        categorias.layout(0, 0, 1080, 8000);
        List<View> filas = new ArrayList<>();
        for (int i = 0; i < categorias.getChildCount(); i++) {
            filas.add(categorias.getChildAt(i));
        }
        ResultadosActivity resultados = abrir(tab, fila(filas, R.id.categHerramientaNombre, "Ver resultados de gestión"), ResultadosActivity.class);

        // The survey list is fetched through BackendService, run here by hand.
        atenderServicio(resultados);
        ListView encuestas = resultados.findViewById(R.id.list_encuestas);
        esperar(() -> encuestas.getAdapter() != null);
        assertEquals(2, encuestas.getAdapter().getCount());
        assertEquals("Servicio de entrega", encuestas.getAdapter().getItem(0));
        // The click uses a view built from the adapter, position 0 and id 0; it changes fragments,
        // hence executePendingTransactions before the next list is read.
        encuestas.performItemClick(encuestas.getAdapter().getView(0, null, encuestas), 0, 0);
        resultados.getSupportFragmentManager().executePendingTransactions();

        ListView preguntas = resultados.findViewById(R.id.list_preguntas);
        assertEquals("¿Cómo calificas la entrega de tu último pedido?", preguntas.getAdapter().getItem(0));
        preguntas.performItemClick(preguntas.getAdapter().getView(0, null, preguntas), 0, 0);
        resultados.getSupportFragmentManager().executePendingTransactions();

        // Choosing a question starts a second BackendService request, for its answer counts.
        atenderServicio(resultados);
        TextView total = resultados.findViewById(R.id.txt_total_personas);
        esperar(() -> total.getText().length() > 0);
        // Of the 8 people with answers under her, 6 answered this question: 3, 2 and 1.
        assertEquals("Total de respuestas: 6", total.getText().toString());
        ListView conteos = resultados.findViewById(R.id.list_resultados);
        View excelente = conteos.getAdapter().getView(0, null, conteos);
        assertEquals("Excelente", texto(excelente, R.id.txt_respuesta));
        assertEquals("3 respuestas", texto(excelente, R.id.txt_cantidad));
        // Counts read "N respuestas" even for 1.
        assertEquals("1 respuestas", texto(conteos.getAdapter().getView(2, null, conteos), R.id.txt_cantidad));
    }

    @Test
    public void sinConexionAccionaLoAvisaYNoPideNada() throws Exception {
        Sesion.entrar("G2001");
        AppCompatActivity tab = pestana(new DesempenoFragment());
        ConnectivityManager red = (ConnectivityManager) tab.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the screen takes as offline.
        shadowOf(red).setActiveNetworkInfo(null);

        ReportesAccionaActivity acciona = abrir(tab, tab.findViewById(R.id.accionaMenuContenedor), ReportesAccionaActivity.class);
        // Idling runs the work the screen posted, which shows the no-internet dialog.
        ShadowLooper.idleMainLooper();

        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(aviso.isShowing());
        assertEquals(acciona.getString(R.string.noInternet), shadowOf(aviso).getMessage().toString());
        // The list has its adapter but stays empty.
        assertEquals(0, ((RecyclerView) acciona.findViewById(R.id.listado)).getAdapter().getItemCount());
    }
}
