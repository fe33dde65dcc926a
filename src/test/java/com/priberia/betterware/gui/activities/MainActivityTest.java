/*
 * Logs users in through EntradaActivity's form and checks the MainActivity it starts. The screen
 * must open on Productos with six tabs, whose fragments load data that depends on the user.
 * entrarPorElLogin fills and submits the form and checks the handoff; pestana finds a tab's
 * fragment, lista and texto read its adapter or text, and comprobarListas checks the three list
 * tabs for the three login tests. Two more tests log in with Sesion directly and cover the action
 * bar's account items and the 12-hour expiry. Both end on EntradaActivity with the stored user
 * removed.
 */
package com.priberia.betterware.gui.activities;

import static com.priberia.betterware.gui.activities.EntradaActivityTest.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.contrasena.CambiarPasswActivity;
import com.priberia.betterware.gui.adapters.producto.FamiliaAdapter;
import com.priberia.betterware.gui.fragments.BeneficiosFragment;
import com.priberia.betterware.gui.fragments.CategoriaHerramientasFragment;
import com.priberia.betterware.gui.fragments.DesempenoFragment;
import com.priberia.betterware.gui.fragments.notificaciones.NotificacionesFragment;
import com.priberia.betterware.gui.fragments.operacion.OperacionFragment;
import com.priberia.betterware.gui.fragments.producto.FamiliaFragment;
import com.priberia.betterware.utilities.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import backend.Servidor;

/**
 * Logging in through the launcher reaches the main screen with its six tabs, each with its first
 * data from the servers' stand-in for the user's tipo; log out and the 12-hour expiry go back to
 * the launcher without the session.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Started before the user is deleted, so each test begins from a fresh login against the
        // backend.
        Servidor.iniciar();
        // The Realm stand-in keeps its rows for the whole test run.
        BetterwareApp.deleteUsuario();
    }

    /**
     * An asociada gets a "Semana N" label with no progress label, three benefits and the cart
     * entry.
     */
    @Test
    public void laAsociadaEntraYVeSusSeisPestanas() throws Exception {
        MainActivity main = entrarPorElLogin("A0001", false);

        DesempenoFragment desempeno = pestana(main, DesempenoFragment.class);
        // The week label fills in after loading, so the test waits for text like "Semana 12".
        esperar(() -> texto(desempeno, R.id.tv_desemp_semana).matches("Semana \\d+"));
        assertEquals(View.GONE, desempeno.getView().findViewById(R.id.labelAvances).getVisibility());
        assertEquals(3, lista(pestana(main, BeneficiosFragment.class)).getItemCount());
        assertEquals(View.VISIBLE, pestana(main, OperacionFragment.class).getView().findViewById(R.id.rlVerCarrito).getVisibility());
        comprobarListas(main);
    }

    /**
     * A distribuidora logging in with "remember" checked gets her key saved as the remembered
     * username. She sees formatted sales figures, eight benefits and the simplified-registration
     * entry.
     */
    @Test
    public void laDistribuidoraEntraYVeSusSeisPestanas() throws Exception {
        MainActivity main = entrarPorElLogin("D1001", true);
        assertEquals("D1001", Application.getRememberUsername(main));

        DesempenoFragment desempeno = pestana(main, DesempenoFragment.class);
        // Catalogue sales and weeks with sales (the figures are Desempeno's, in the stand-in).
        esperar(() -> texto(desempeno, R.id.ventaCatAct).matches("\\$ [\\d,]+\\.\\d\\d"));
        // A count over a count, such as "3/4".
        assertTrue(texto(desempeno, R.id.semanasVenCatAct).matches("\\d+/\\d+"));
        assertEquals(8, lista(pestana(main, BeneficiosFragment.class)).getItemCount());
        // "CP Oro" may register distributors.
        assertEquals(View.VISIBLE, pestana(main, OperacionFragment.class).getView().findViewById(R.id.altaSimplificadas).getVisibility());
        comprobarListas(main);
    }

    /** DD3001 is an employee: the login also checks the Active Directory. */
    @Test
    public void laDirectoraEntraYVeSusSeisPestanas() throws Exception {
        MainActivity main = entrarPorElLogin("DD3001", false);

        DesempenoFragment desempeno = pestana(main, DesempenoFragment.class);
        // The three traffic lights (the figures are Desempeno's, in the stand-in).
        esperar(() -> texto(desempeno, R.id.nombreSemaforo1).equals("Ventas"));
        assertEquals("Nombramientos", texto(desempeno, R.id.nombreSemaforo2));
        // A whole percentage such as "85%".
        assertTrue(texto(desempeno, R.id.ventasDesempeno).matches("\\d+%"));
        assertEquals(3, lista(pestana(main, BeneficiosFragment.class)).getItemCount());
        assertEquals(View.VISIBLE, pestana(main, OperacionFragment.class).getView().findViewById(R.id.rlMonitoreoSemanal).getVisibility());
        comprobarListas(main);
    }

    /** The account items: a gerente's action bar has each once, and she logs out. */
    @Test
    public void laGerenteCierraSesionDesdeLaBarra() throws Exception {
        Sesion.entrar("G2001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Collects every action bar item's id so each account item can be checked to appear
        // exactly once.
        Menu barra = Sesion.barra(main);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < barra.size(); i++) {
            ids.add(barra.getItem(i).getItemId());
        }
        assertEquals(1, Collections.frequency(ids, R.id.menu_item_perfil));
        assertEquals(1, Collections.frequency(ids, R.id.menu_item_cambiar_contrasena));
        assertEquals(1, Collections.frequency(ids, R.id.menu_item_cerrar_sesion));
        // performIdentifierAction returns true only when the item was handled. Each tap is
        // followed by the activity it starts.
        assertTrue(barra.performIdentifierAction(R.id.menu_item_perfil, 0));
        assertEquals(PerfilActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(barra.performIdentifierAction(R.id.menu_item_cambiar_contrasena, 0));
        assertEquals(CambiarPasswActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(barra.performIdentifierAction(R.id.menu_item_cerrar_sesion, 0));

        assertFalse(BetterwareApp.hasUsuario());
        // With no stored user, the token reads "-1".
        assertEquals("-1", BetterwareApp.getUsuarioToken());
        assertTrue(main.isFinishing());
        Intent entrada = shadowOf(main).getNextStartedActivity();
        assertEquals(EntradaActivity.class.getName(), entrada.getComponent().getClassName());
        // The relaunch must carry FLAG_ACTIVITY_CLEAR_TASK so the old task's screens are dropped.
        assertTrue((entrada.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void trasDoceHorasLaSesionVence() throws Exception {
        Sesion.entrar("D1001");
        Context app = RuntimeEnvironment.getApplication();
        // Login time stored 13 hours ago, at a stop of the main screen.
        Application.setFlgTimeReg(app, false);
        // 13 * 3600 * 1000 = 46,800,000 ms earlier, one hour past the 12-hour limit, written in
        // the "dd-MM-yyyy HH:mm" pattern at minute precision.
        Application.saveString(app, "time_log_in",
                new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(new Date().getTime() - 13 * 3600 * 1000L)));

        // Building the activity is enough: the expiry must already apply during setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertFalse(BetterwareApp.hasUsuario());
        assertTrue(main.isFinishing());
        assertEquals(EntradaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Types user and password ("Pass" + clave) in the launcher's login, and opens the screen it
     * goes on to: the main screen on Productos, with its six tabs.
     */
    private static MainActivity entrarPorElLogin(String clave, boolean recordar) throws Exception {
        // Password is "Pass" plus the key, e.g. "PassD1001".
        EntradaActivity entrada = Robolectric.buildActivity(EntradaActivity.class).setup().get();
        ((EditText) entrada.findViewById(R.id.input_usuario)).setText(clave);
        ((EditText) entrada.findViewById(R.id.input_password)).setText("Pass" + clave);
        ((CheckBox) entrada.findViewById(R.id.chk_recordar_usuario)).setChecked(recordar);
        entrada.findViewById(R.id.btn_entrar).performClick();
        // The login request runs asynchronously, so the test polls until the form starts the next
        // activity.
        esperar(() -> shadowOf(entrada).peekNextStartedActivity() != null);
        Intent siguiente = shadowOf(entrada).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(entrada.isFinishing());
        // The form must finish itself and leave the key stored as the current user.
        assertEquals(clave, BetterwareApp.getUsuarioClave());

        // Built from the form's intent, so MainActivity receives what the login passed on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, siguiente).setup().get();
        // Index 3 is the fourth tab, Productos, in the order checked below.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        // The tab strip's first child holds one view per tab, each read as a TextView.
        ViewGroup pestanas = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < pestanas.getChildCount(); i++) {
            titulos.add(((TextView) pestanas.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Desempeño", "Beneficios", "Operación", "Productos", "Herramientas", "Notificaciones"), titulos);
        return main;
    }

    /** Productos, Herramientas and Notificaciones: the lists each loads from the stand-in. */
    private static void comprobarListas(MainActivity main) throws Exception {
        // Families load asynchronously. The first of the three must be "Cocina".
        FamiliaAdapter familias = (FamiliaAdapter) lista(pestana(main, FamiliaFragment.class));
        esperar(() -> familias.getInfo().size() == 3);
        assertEquals("Cocina", familias.getInfo().get(0).getNombre());
        RecyclerView.Adapter<?> herramientas = lista(pestana(main, CategoriaHerramientasFragment.class));
        // Herramientas and Notificaciones only need at least one row.
        esperar(() -> herramientas.getItemCount() > 0);
        RecyclerView.Adapter<?> notificaciones = lista(pestana(main, NotificacionesFragment.class));
        esperar(() -> notificaciones.getItemCount() > 0);
    }

    /**
     * Returns the first support fragment of the given class. The AssertionError names the missing
     * tab.
     */
    private static <T extends Fragment> T pestana(MainActivity main, Class<T> clase) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (clase.isInstance(f)) {
                return clase.cast(f);
            }
        }
        throw new AssertionError("sin pestaña " + clase.getSimpleName());
    }

    /**
     * Every list tab shows its list under R.id.listado.
     */
    private static RecyclerView.Adapter<?> lista(Fragment pestana) {
        return ((RecyclerView) pestana.getView().findViewById(R.id.listado)).getAdapter();
    }

    private static String texto(Fragment pestana, int id) {
        return ((TextView) pestana.getView().findViewById(id)).getText().toString();
    }
}
