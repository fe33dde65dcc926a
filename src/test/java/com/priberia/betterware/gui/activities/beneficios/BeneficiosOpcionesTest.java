/*
 * Robolectric tests for the jobs of the rewards catalogue's options menu: addresses, favourites,
 * frequent phones and search. The helper opcion signs in, builds CategoriasBenficiosActivity and
 * clicks a menu item. It returns the intent that the click started, and abrir turns that intent
 * into the target screen. Each test fills forms through escribir and waits with esperar for rows
 * or dialog messages. Results are read through columna, alias and textoDialogo. busNuevo runs
 * BeneficiosTest.nuevoBus around every test. telefonoConSesionVencida removes the session from
 * backend.Servidor's data before saving, to get a refusal.
 */
package com.priberia.betterware.gui.activities.beneficios;

import static com.priberia.betterware.gui.activities.beneficios.BeneficiosCanjeTest.sinEspera;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.abrir;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.boton;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.columna;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.esperar;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.fila;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.filas;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.mensaje;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.siguiente;
import static com.priberia.betterware.gui.fragments.BeneficiosTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.BeneficiosTest;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.producto.BuscarActivity;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddressResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.Servidor;

/**
 * The jobs of the rewards screens' options menu: delivery addresses, favourites, frequent phones
 * and the rewards search.
 */
@RunWith(RobolectricTestRunner.class)
public class BeneficiosOpcionesTest {

    @Before
    @After
    public void busNuevo() {
        BeneficiosTest.nuevoBus();
    }

    /** Opens the rewards catalogue, as the tab does, and picks an item of its options menu. */
    static Intent opcion(String clave, int item) throws Exception {
        // The account is set before setup() so the catalogue's loads run under it.
        Sesion.entrar(clave);
        CategoriasBenficiosActivity catalogo = Robolectric.buildActivity(CategoriasBenficiosActivity.class).setup().get();
        // clickMenuItem hands the item to the activity's options-menu handling. A started activity
        // is only recorded by the shadow, not launched.
        shadowOf(catalogo).clickMenuItem(item);
        // getNextStartedActivity takes the recorded intent off the shadow's queue, or gives null
        // when the click started nothing.
        return shadowOf(catalogo).getNextStartedActivity();
    }

    /**
     * Casts the found view to EditText, so the id must name one inside raiz or a
     * ClassCastException or NullPointerException ends the test.
     */
    static void escribir(View raiz, int id, String texto) {
        ((EditText) raiz.findViewById(id)).setText(texto);
    }

    /**
     * An address added with the postal-code look-ups (state, municipality, colony), read back in
     * the list and its detail, then deleted; without a postal code there is no coverage.
     */
    @Test
    public void direccionesDeEntrega() throws Exception {
        // Spinners pick as on a device: Robolectric otherwise tells the listener twice per pick,
        // and the form would load the municipalities twice.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            // The try/finally clears the system property even when an assertion fails, so the
            // setting does not carry over to later tests in the same JVM.
            direcciones();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    private void direcciones() throws Exception {
        // D1501 starts with no addresses, which the empty list below confirms.
        AddressListActivity libreta = abrir(opcion("D1501", R.id.menu_list_address), AddressListActivity.class);
        ListView lista = libreta.findViewById(R.id.list_asociadas_detail);
        // The list has no adapter until its load returns, so the test waits for the adapter before
        // counting.
        esperar(libreta, () -> lista.getAdapter() != null);
        assertEquals(0, lista.getAdapter().getCount());

        // Robolectric's network has no type name, which WebBridge (the form's states) looks for.
        ConnectivityManager red = (ConnectivityManager) libreta.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each reported network gets a type name: "WIFI" for TYPE_WIFI and "MOBILE" for every
        // other type.
        for (NetworkInfo info : red.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        shadowOf(libreta).clickMenuItem(R.id.menu_item_add_address);
        // The form is ready once the save button exists, no dialog shows and the state spinner
        // holds its 33 loaded entries.
        esperar(libreta, () -> libreta.findViewById(R.id.button_save) != null && sinEspera()
                && ((Spinner) libreta.findViewById(R.id.etAltAsocEstado)).getCount() == 33);
        // The save button's root view is the form's view tree, so escribir can find each field
        // from it.
        View forma = libreta.findViewById(R.id.button_save).getRootView();
        escribir(forma, R.id.txt_nombre, "Oficina");
        escribir(forma, R.id.txt_calle, "Calle Durango");
        escribir(forma, R.id.txt_num, "210");
        escribir(forma, R.id.nombre_recibe, "Mariana Ruiz");
        escribir(forma, R.id.telefono_contacto, "5512345678");
        escribir(forma, R.id.referencia_calles, "Entre Orizaba y Jalapa");
        // Saving before any postal code has been entered gets the no-coverage message.
        forma.findViewById(R.id.button_save).performClick();
        esperar(libreta, () -> mensaje().equals("No hay cobertura de entrega de premios para el código postal seleccionado"));
        boton(DialogInterface.BUTTON_POSITIVE);

        escribir(forma, R.id.etAltAsocCodPost, "06700");
        Spinner municipio = forma.findViewById(R.id.etAltAsocMunicipio);
        // Typing 06700 fills the state and municipality, and the wait holds until Cuauhtémoc is
        // selected and no dialog remains.
        esperar(libreta, () -> "Cuauhtémoc".equals(String.valueOf(municipio.getSelectedItem())) && sinEspera());
        assertEquals("Ciudad de México", String.valueOf(((Spinner) forma.findViewById(R.id.etAltAsocEstado)).getSelectedItem()));
        RecyclerView colonias = forma.findViewById(R.id.rv_data);
        // "Roma" is written again on each poll, not once, so the field's text handling runs each
        // time until the list is visible with exactly one match.
        esperar(libreta, () -> {
            escribir(forma, R.id.etAltAsocColonia, "Roma");
            return colonias.getVisibility() == View.VISIBLE && filas(colonias).size() == 1;
        });
        // Picking the suggestion replaces the typed "Roma" with the full name, "Roma Norte".
        filas(colonias).get(0).performClick();
        assertEquals("Roma Norte", texto(forma, R.id.etAltAsocColonia));
        forma.findViewById(R.id.button_save).performClick();
        esperar(libreta, () -> mensaje().equals("La dirección se guardó correctamente"));
        // The neutral button closes the success dialog, after which the list reloads to one entry.
        boton(DialogInterface.BUTTON_NEUTRAL);
        esperar(libreta, () -> lista.getAdapter().getCount() == 1);
        // The adapter's items are AddressResponse objects, so the saved name and postal code can
        // be read directly.
        AddressResponse guardada = (AddressResponse) lista.getAdapter().getItem(0);
        assertEquals("Oficina", guardada.getName());
        assertEquals("06700", guardada.getCp());

        // The item click is given a freshly built view for row 0, with position and id both 0.
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        // The detail shows the municipality as the city, next to the state filled from the postal
        // code.
        esperar(libreta, () -> libreta.findViewById(R.id.txt_ciudad) != null
                && texto(libreta, R.id.txt_ciudad).equals("Cuauhtémoc") && texto(libreta, R.id.txt_estado).equals("Ciudad de México"));
        // Deleting from the detail is confirmed, and the list returns to zero entries.
        libreta.findViewById(R.id.btn_delete_address).performClick();
        esperar(libreta, () -> mensaje().equals("La dirección se eliminó correctamente"));
        boton(DialogInterface.BUTTON_NEUTRAL);
        esperar(libreta, () -> lista.getAdapter().getCount() == 0);
    }

    /** The favourites list: one unmarked leaves it; another opens its detail. */
    @Test
    public void favoritos() throws Exception {
        // D1502 starts with two favourites, in the order asserted below.
        ListadoFavoritosActivity favoritos = abrir(opcion("D1502", R.id.menu_list_fav), ListadoFavoritosActivity.class);
        RecyclerView lista = favoritos.findViewById(R.id.recycler_view_favoritos);
        esperar(favoritos, () -> filas(lista).size() == 2);
        assertEquals(List.of("Juego de sábanas matrimonial", "Recarga de tiempo aire de $100"), columna(lista, R.id.nombreProductoListado));
        assertEquals(List.of("Hogar", "Tiempo aire"), columna(lista, R.id.categoriaProductoListado));

        // Tapping the heart on a row unmarks it, and that row leaves the list.
        fila(lista, R.id.nombreProductoListado, "Juego de sábanas matrimonial").findViewById(R.id.img_favourite).performClick();
        // Waiting for no dialog as well keeps the next tap from landing during the reload.
        esperar(favoritos, () -> filas(lista).size() == 1 && sinEspera());
        fila(lista, R.id.nombreProductoListado, "Recarga de tiempo aire de $100").performClick();
        DetalleProductoBeneficioActivity detalle = abrir(siguiente(favoritos), DetalleProductoBeneficioActivity.class);
        assertEquals("TA100", texto(detalle, R.id.codigoDetalleProducto));
        assertEquals("Pts 400", texto(detalle, R.id.puntosDetalleProducto));
    }

    /** Frequent phones: one with 9 digits or one already listed is refused; added and deleted. */
    @Test
    public void telefonosFrecuentes() throws Exception {
        ListPhoneValidActivity telefonos = abrir(opcion("D1501", R.id.menu_list_phone), ListPhoneValidActivity.class);
        // Rows are section letters interleaved with aliases, so one phone gives two entries: "C"
        // then "Casa".
        esperar(telefonos, () -> alias(telefonos).equals(List.of("C", "Casa")));

        shadowOf(telefonos).clickMenuItem(R.id.menu_item_add_address);
        DetailPhoneValidActivity alta = abrir(shadowOf(telefonos).getNextStartedActivity(), DetailPhoneValidActivity.class);
        View forma = alta.findViewById(R.id.btnSave).getRootView();
        // Nine digits is caught in the form itself: the error appears on the TextInputLayout and
        // no request is made.
        escribir(forma, R.id.etTelefono, "559876543");
        escribir(forma, R.id.etNombre, "Rosa Ruiz");
        escribir(forma, R.id.etAlias, "Mamá");
        alta.findViewById(R.id.btnSave).performClick();
        assertEquals("El número celular debe tener 10 dígitos", String.valueOf(((TextInputLayout) alta.findViewById(R.id.bxTelefono)).getError()));
        // This number is already saved as Casa, so the server's refusal arrives in a dialog.
        escribir(forma, R.id.etTelefono, "5512345678");
        alta.findViewById(R.id.btnSave).performClick();
        esperar(alta, () -> textoDialogo(R.id.text_error_canje_por_enviar).equals("El número 5512345678 ya está en tu lista como Casa"));
        // The dialog's single button closes it and leaves the form to be edited again.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_canje_por_enviar).performClick();

        escribir(forma, R.id.etTelefono, "5598765432");
        alta.findViewById(R.id.btnSave).performClick();
        esperar(alta, () -> textoDialogo(R.id.text_success_canje_por_enviar).equals("Se agregó el teléfono Mamá"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_canje_por_enviar).performClick();

        ListPhoneValidActivity lista = Robolectric.buildActivity(ListPhoneValidActivity.class).setup().get();
        // The new list adds a section "M" after "C", followed by the alias "Mamá".
        esperar(lista, () -> alias(lista).equals(List.of("C", "Casa", "M", "Mamá")));
        // Headers are rows too, so the index comes from alias: "Mamá" is at 3, not 1.
        filas(lista.findViewById(R.id.recycler_phone)).get(alias(lista).indexOf("Mamá")).performClick();
        DetailPhoneValidActivity detalle = abrir(shadowOf(lista).getNextStartedActivity(), DetailPhoneValidActivity.class);
        assertEquals("5598765432", texto(detalle, R.id.etTelefono));
        // Erasing from the detail is confirmed, and a new list has only the original entries
        // again.
        detalle.findViewById(R.id.btnErase).performClick();
        esperar(detalle, () -> textoDialogo(R.id.text_success_canje_por_enviar).equals("Se eliminó el teléfono"));
        ListPhoneValidActivity despues = Robolectric.buildActivity(ListPhoneValidActivity.class).setup().get();
        esperar(despues, () -> alias(despues).equals(List.of("C", "Casa")));
    }

    /** A phone saved once the server no longer takes the session is shown as refused; the form stays. */
    @Test
    public void telefonoConSesionVencida() throws Exception {
        ListPhoneValidActivity telefonos = abrir(opcion("D1501", R.id.menu_list_phone), ListPhoneValidActivity.class);
        // The test waits for any rows so the add menu is used only after the list has loaded.
        esperar(telefonos, () -> !alias(telefonos).isEmpty());
        shadowOf(telefonos).clickMenuItem(R.id.menu_item_add_address);
        DetailPhoneValidActivity alta = abrir(shadowOf(telefonos).getNextStartedActivity(), DetailPhoneValidActivity.class);
        View forma = alta.findViewById(R.id.btnSave).getRootView();
        escribir(forma, R.id.etTelefono, "5598765432");
        escribir(forma, R.id.etNombre, "Rosa Ruiz");
        escribir(forma, R.id.etAlias, "Mamá");
        // Removes the current token from the server's session map. assertNotNull proves it was
        // there, so the save below is made with a session the server no longer holds.
        assertNotNull(Servidor.iniciar().datos().sesiones.remove(BetterwareApp.getUsuarioToken()));
        alta.findViewById(R.id.btnSave).performClick();
        esperar(alta, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_canje_por_enviar) != null);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        // A hidden success section is how a refusal dialog differs from a success one here.
        assertEquals(View.GONE, dialogo.findViewById(R.id.linear_canje_por_enviar_success).getVisibility());
        dialogo.findViewById(R.id.button_canje_por_enviar).performClick();
        // After the dialog is closed, the form stays open to be sent again.
        assertFalse(alta.isFinishing());
    }

    /** Section letters and aliases, as the phone list shows them. */
    private static List<String> alias(ListPhoneValidActivity pantalla) {
        // An empty list is returned while the adapter is unset, so waits can poll it before the
        // load.
        List<String> textos = new ArrayList<>();
        RecyclerView lista = pantalla.findViewById(R.id.recycler_phone);
        if (lista.getAdapter() == null) {
            return textos;
        }
        for (View f : filas(lista)) {
            // Each row has either a header title or an alias view, and the header is checked
            // first.
            textos.add(texto(f, f.findViewById(R.id.headerTitleText) != null ? R.id.headerTitleText : R.id.text_alias));
        }
        return textos;
    }

    private static String textoDialogo(int id) {
        // Gives "" when no dialog exists or the view is not in it, so the equals() in the waits
        // can be called on every poll.
        View v = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(id);
        return v == null ? "" : texto(v.getRootView(), id);
    }

    /** Rewards searched by part of their code or name. */
    @Test
    public void busquedaDePremios() throws Exception {
        Intent intent = opcion("D1501", R.id.menu_list_search);
        // The search intent carries the signed-in clave as EXTRA_SEARCH.
        assertEquals("D1501", intent.getStringExtra("EXTRA_SEARCH"));
        BuscarActivity buscar = abrir(intent, BuscarActivity.class);
        // The third field is sent as the label (SearchParams' etiqueta).
        assertEquals("Etiqueta", ((EditText) buscar.findViewById(R.id.inputCodigo)).getHint().toString());
        // "BP2" goes in the name-or-code field as part of a code.
        escribir(buscar.getWindow().getDecorView(), R.id.inputNombreCodBuscar, "BP2");
        buscar.findViewById(R.id.buscarBtn).performClick();
        ListadoProductosBeneficioActivity resultados = abrir(shadowOf(buscar).getNextStartedActivity(), ListadoProductosBeneficioActivity.class);
        RecyclerView lista = resultados.findViewById(R.id.listado);
        // Two rewards match "BP2", listed in the order asserted with their points.
        esperar(resultados, () -> filas(lista).size() == 2);
        assertEquals(List.of("Bocina inalámbrica", "Pantalla LED de 32 pulgadas"), columna(lista, R.id.nombreProductoListado));
        assertEquals(List.of("Pts 2,500", "Pts 12,000"), columna(lista, R.id.puntosProductoListado));
    }
}
