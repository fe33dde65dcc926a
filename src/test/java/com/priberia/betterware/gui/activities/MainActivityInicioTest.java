/*
 * Drives MainActivity's start-up sequence after login, one step per test. Each test logs in a user
 * key with Sesion.entrar, builds the activity, and polls with esperar until that step's dialog,
 * screen or fragment appears. The backend's Datos, reached through Servidor.iniciar(), is read for
 * expected values and checked afterwards for what the app stored, such as a location, seen
 * notifications or answered surveys. Tests that edit Datos before logging in undo the edit in a
 * finally block, so it is reverted even when an assertion fails.
 */
package com.priberia.betterware.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.activities.prospecto.DocumentoErrorActivity;
import com.priberia.betterware.gui.fragments.ConfirmarUbicacionDialogFragment;
import com.priberia.betterware.gui.fragments.NotificacionEmergenteFragment;
import com.priberia.betterware.gui.fragments.survey.SurveyFragment;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.utilities.Conf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.Datos;
import backend.Servidor;

/**
 * MainActivity's start-up chain after login, each step on a stand-in user set
 * up for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityInicioTest {

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds), running the main looper's pending
     * tasks after each sleep so posted UI work and callbacks can finish. The final assertTrue
     * fails the test if the condition never became true.
     */
    private static void esperar(BooleanSupplier condicion) throws InterruptedException {
        for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condicion.getAsBoolean());
    }

    /**
     * Calls Servidor.iniciar() on every use and returns the Datos that the app's requests read and
     * write.
     */
    private static Datos datos() {
        return Servidor.iniciar().datos();
    }

    /**
     * The session must exist before setup() takes the activity through create, start and resume,
     * so login comes first.
     */
    private static MainActivity entrar(String clave) throws Exception {
        Sesion.entrar(clave);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * has no such id.
     */
    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    /** The pop-up notification on screen, null when none. */
    private static NotificacionEmergenteFragment notificacion(MainActivity main) {
        // A fragment under the tag that is not a NotificacionEmergenteFragment, or has no view
        // yet, counts as no notification shown.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("dialog");
        return f instanceof NotificacionEmergenteFragment && f.getView() != null ? (NotificacionEmergenteFragment) f : null;
    }

    /**
     * A forced report (forzoso = 1) for Android 1.67.3 is added to the backend. The test then
     * expects a dialog with its title and message, and with the later button hidden.
     */
    @Test
    public void unaVersionReportadaSeMuestraYDetieneLaCadena() throws Exception {
        Datos.VersionReportada aviso = new Datos.VersionReportada();
        aviso.plataforma = "Android";
        aviso.version = "1.67.3";
        aviso.titulo = "Actualiza tu aplicación";
        aviso.mensaje = "Esta versión ya no recibe pedidos.";
        aviso.url = "";
        aviso.forzoso = 1;
        // Added before login so it is in place when the start-up sequence runs. The finally block
        // removes it.
        datos().versiones.reportadas.add(aviso);
        try {
            entrar("D1001");
            // A dialog counts only when it is showing and has a textTitle view, which tells it
            // apart from any other dialog shown during start-up.
            BooleanSupplier mostrado = () -> ShadowDialog.getShownDialogs().stream()
                    .anyMatch(d -> d.isShowing() && d.findViewById(R.id.textTitle) != null);
            esperar(mostrado);
            // getShownDialogs also keeps dialogs shown earlier, so this takes the first one that
            // has a textTitle view.
            Dialog dialogo = ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d.findViewById(R.id.textTitle) != null).findFirst().get();
            assertEquals("Actualiza tu aplicación", texto(dialogo.getWindow().getDecorView(), R.id.textTitle));
            assertEquals("Esta versión ya no recibe pedidos.", texto(dialogo.getWindow().getDecorView(), R.id.textDescription));
            // Forced: no way to skip it.
            assertEquals(View.GONE, dialogo.findViewById(R.id.btnPosterior).getVisibility());
        } finally {
            // Removing the report keeps later tests from seeing the forced update.
            datos().versiones.reportadas.remove(aviso);
        }
    }

    /**
     * Setting the first published version's number to 1.68.0 must make MainActivity start
     * VersionActivity. That screen must show "Versión 1.68.0" and two detail rows.
     */
    @Test
    public void unaVersionPublicadaMasNuevaAbreVersionActivity() throws Exception {
        Datos.Version publicada = datos().versiones.publicadas.get(0);
        String antes = publicada.numero_version;
        publicada.numero_version = "1.68.0";
        try {
            MainActivity main = entrar("D1002");
            // peekNextStartedActivity leaves the intent queued. getNextStartedActivity then
            // consumes it.
            esperar(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
            Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(VersionActivity.class.getName(), intent.getComponent().getClassName());
            // The activity is built from the captured intent, so it receives the same extras
            // MainActivity put in it.
            VersionActivity version = Robolectric.buildActivity(VersionActivity.class, intent).setup().get();
            // The number text may still be empty right after setup, so the test waits until it has
            // some text.
            esperar(() -> texto(version.getWindow().getDecorView(), R.id.txt_version_numero).length() > 0);
            assertEquals("Versión 1.68.0", texto(version.getWindow().getDecorView(), R.id.txt_version_numero));
            assertEquals(2, ((LinearLayout) version.findViewById(R.id.lista_detalle_version)).getChildCount());
        } finally {
            // Restores the previous number so other tests see the original published version.
            publicada.numero_version = antes;
        }
    }

    /**
     * D1304 has rejected documents. MainActivity hands off to DocumentoErrorActivity, which lists
     * two of them. Replacing the first one's photo and sending leaves one row, and the backend's
     * expediente holds one document.
     */
    @Test
    public void losDocumentosRechazadosSeListanYSeEnvianCorregidos() throws Exception {
        MainActivity main = entrar("D1304");
        // MainActivity finishes itself before the documents screen's intent is read.
        esperar(main::isFinishing);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentoErrorActivity.class.getName(), intent.getComponent().getClassName());

        DocumentoErrorActivity doc = Robolectric.buildActivity(DocumentoErrorActivity.class, intent).setup().get();
        assertEquals("Las imágenes de tu INE no se leen bien.", texto(doc.getWindow().getDecorView(), R.id.txt_doc_error_comentario));
        RecyclerView lista = doc.findViewById(R.id.recycler_documentos_error);
        assertEquals(2, lista.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. setup()
        // has already laid out the first row here.
        View fila = lista.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("INE frente", texto(fila, R.id.txtMessage));
        assertEquals("La imagen está borrosa.", texto(fila, R.id.txtError));

        // Tapping the image starts a picker for a result. That request is captured and answered
        // below.
        fila.findViewById(R.id.imgDocumento).performClick();
        ShadowActivity.IntentForResult elegir = Shadows.shadowOf(doc).getNextStartedActivityForResult();
        Uri foto = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40x30 JPEG is encoded in memory and registered as the content for the Uri, so the
        // activity can open a real image stream on it.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Shadows.shadowOf(doc.getContentResolver()).registerInputStream(foto, new ByteArrayInputStream(jpeg.toByteArray()));
        // Delivers RESULT_OK with the photo Uri to the documents screen, as if the picker had
        // returned it.
        Shadows.shadowOf(doc).receiveResult(elegir.intent, Activity.RESULT_OK, new Intent().setData(foto));
        doc.findViewById(R.id.btn_enviar_documentos).performClick();

        // Once the upload finishes, the corrected document leaves the list: 2 rows become 1.
        esperar(() -> lista.getAdapter().getItemCount() == 1);
        Datos.Expediente expediente = datos().usuario("D1304").expediente;
        assertEquals(1, expediente.data.size());
        assertEquals("B", expediente.data.get(0).get("type_document"));
        // One document is still to fix: the screen stays.
        assertFalse(doc.isFinishing());
    }

    @Test
    public void laUbicacionSeConfirmaYLaCadenaSigue() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The permission and the GPS fix below are set before login, so they are already in place
        // when MainActivity starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(19.5045);
        aqui.setLongitude(-99.1469);
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The same coordinates are later expected on the user's record, within 1e-6.
        Shadows.shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqui);

        MainActivity main = entrar("D1004");
        esperar(() -> main.getSupportFragmentManager().findFragmentByTag("dialog_ubicacion") instanceof ConfirmarUbicacionDialogFragment);
        ConfirmarUbicacionDialogFragment dialogo = (ConfirmarUbicacionDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("dialog_ubicacion");
        // Confirming is what sends the location to the backend.
        dialogo.getView().findViewById(R.id.btn_confirmar_ubicacion).performClick();

        Datos.Usuario u = datos().usuario("D1004");
        // Waits for both the saved location and the dialog's removal, because either may happen
        // after the other.
        esperar(() -> u.ubicacion != null && main.getSupportFragmentManager().findFragmentByTag("dialog_ubicacion") == null);
        assertEquals(19.5045, u.ubicacion.latitud, 1e-6);
        assertEquals(-99.1469, u.ubicacion.longitud, 1e-6);
        assertEquals(main.getString(R.string.ubicacion_guardada), ShadowToast.getTextOfLatestToast());
        // Closing the dialog goes on to the user's pop-up notification.
        esperar(() -> notificacion(main) != null);
    }

    /**
     * D1302 has two pop-up notifications: the first has no file button and the second has one.
     * Closing both leaves ids 2 and 3 recorded as seen.
     */
    @Test
    public void dosNotificacionesEmergentesSeMuestranUnaTrasOtra() throws Exception {
        MainActivity main = entrar("D1302");
        esperar(() -> notificacion(main) != null);
        View primera = notificacion(main).getView();
        assertEquals("Cierre de campaña este viernes", texto(primera, R.id.txt_notificacion_titulo));
        assertEquals(View.GONE, primera.findViewById(R.id.btn_notificacion_archivo).getVisibility());
        primera.findViewById(R.id.btn_notificacion_cerrar).performClick();

        // Comparing the view by identity tells the second notification from the first, whether the
        // fragment is replaced or given a new view.
        esperar(() -> notificacion(main) != null && notificacion(main).getView() != primera);
        View segunda = notificacion(main).getView();
        assertEquals("Conoce los nuevos beneficios", texto(segunda, R.id.txt_notificacion_titulo));
        assertEquals(View.VISIBLE, segunda.findViewById(R.id.btn_notificacion_archivo).getVisibility());
        segunda.findViewById(R.id.btn_notificacion_cerrar).performClick();

        esperar(() -> notificacion(main) == null);
        // LinkedHashSet equality is plain set equality, so the order the ids were recorded in does
        // not matter.
        assertEquals(new LinkedHashSet<>(Arrays.asList(2, 3)), datos().notificacionesVistas.get("D1302"));
    }

    /**
     * D1303 has a pending survey. Sending it with the open question empty is refused. Sending it
     * complete closes it, and the pending list comes back empty.
     */
    @Test
    public void unaEncuestaPendienteSeRespondeYYaNoVuelve() throws Exception {
        MainActivity main = entrar("D1303");
        BooleanSupplier cargada = () -> {
            // The survey lives in the framework FragmentManager, not the support one, under the
            // same "dialog" tag.
            android.app.Fragment f = main.getFragmentManager().findFragmentByTag("dialog");
            if (!(f instanceof SurveyFragment) || f.getView() == null) {
                return false;
            }
            RecyclerView r = f.getView().findViewById(R.id.recycler_question);
            // Ready only when all three questions are in the adapter and the third row is bound,
            // because the test types into that row later.
            return r.getAdapter().getItemCount() == 3 && r.findViewHolderForAdapterPosition(2) != null;
        };
        esperar(cargada);
        // Row 0 gets its radio group's first option, row 1 its second checkbox, and star 4 is
        // picked. Row 2's text stays empty for now.
        SurveyFragment encuesta = (SurveyFragment) main.getFragmentManager().findFragmentByTag("dialog");
        View vista = encuesta.getView();
        RecyclerView preguntas = vista.findViewById(R.id.recycler_question);
        ((RadioGroup) preguntas.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rg_question))
                .getChildAt(0).performClick();
        ((LinearLayout) preguntas.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check_questions_container))
                .getChildAt(1).performClick();
        vista.findViewById(R.id.star_4).performClick();

        // The open question is still empty: nothing is sent.
        vista.findViewById(R.id.btn_send_survey).performClick();
        // The refusal shows the fill-the-survey toast, and the user's answered set does not yet
        // contain 1.
        assertEquals(main.getString(R.string.toast_fill_the_survey), ShadowToast.getTextOfLatestToast());
        assertFalse(datos().conjunto(datos().encuestasRespondidas, "D1303").contains(1));

        ((EditText) preguntas.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.et_texto))
                .setText("Llegó antes de lo esperado");
        vista.findViewById(R.id.btn_send_survey).performClick();
        // A successful send removes the survey fragment.
        esperar(() -> main.getFragmentManager().findFragmentByTag("dialog") == null);
        assertEquals(main.getString(R.string.survey_done), ShadowToast.getTextOfLatestToast());
        // Asks the pending-surveys endpoint directly with the current token. execute() is
        // Retrofit's synchronous call, and an empty body shows the survey is not offered again.
        assertTrue(BaseClient.getApiService(Conf.WS_PHP)
                .getPendingSurveysResponse(BetterwareApp.getUsuarioToken()).execute().body().isEmpty());
    }
}
