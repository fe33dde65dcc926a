package com.priberia.betterware.gui.activities.operacion;

import static com.priberia.betterware.gui.activities.operacion.OperacionTest.conRed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;
import com.priberia.betterware.gui.viewHolders.operacion.PedidoBodegaViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import backend.Biometrico;

/**
 * A gerente registers a distributor prospect (AltaDistribuidorOCRActivity), from the ID
 * pictures to the prospect sent, with the checks the stand-in makes on the way (SMS code, CURP).
 */
@RunWith(RobolectricTestRunner.class)
public class AltaDistribuidorTest {

    /**
     * Runs the main looper's tasks that are due, at most a few hundred. Not
     * ShadowLooper.idleMainLooper(): while the SMS code box is hidden, its TextInputLayout (whose
     * EditText is GONE) asks for one more layout pass on every pass, so the queue never empties.
     */
    private static void correr() {
        ShadowLooper principal = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 300 && !principal.isIdle()
                && principal.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
            principal.runOneTask();
        }
    }

    /**
     * The user stops typing: the screen's delayed check runs, and it compares the wall clock
     * (System.currentTimeMillis) with the last keystroke, so real time has to pass too.
     */
    private static void avanzar(long milisegundos) throws InterruptedException {
        Thread.sleep(milisegundos);
        ShadowSystemClock.advanceBy(Duration.ofMillis(milisegundos));
        correr();
    }

    /** Runs the due tasks (Retrofit answers there) until the condition holds. */
    private static void esperar(BooleanSupplier hecho) {
        long limite = System.currentTimeMillis() + 15000;
        while (!hecho.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                fail("no llegó la respuesta del servidor");
            }
            correr();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen from the Operación tab of a signed-in gerente, with its temporary code. */
    private static AltaDistribuidorOCRActivity abrir() throws Exception {
        Sesion.entrar("G2001");
        AppCompatActivity host = OperacionTest.pestanaOperacion();
        host.findViewById(R.id.altaSimplificadas).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AltaDistribuidorOCRActivity.class.getName(), intent.getComponent().getClassName());
        AltaDistribuidorOCRActivity pantalla = conRed(Robolectric.buildActivity(AltaDistribuidorOCRActivity.class, intent)).setup().get();
        esperar(() -> !pantalla.codeTemporal.isEmpty());
        pantalla.findViewById(R.id.btnAltaDs).performClick();
        assertEquals(View.VISIBLE, pantalla.cdDocumentacion.getVisibility());
        return pantalla;
    }

    /**
     * A picture as the camera gives it: the app names the file, the camera fills it, blank or
     * with a picture of the test resources.
     */
    private static void foto(AltaDistribuidorOCRActivity pantalla, ImageButton boton, String imagen) throws Exception {
        boton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        correr();
        Intent camara = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        new File(pantalla.absolutePath).getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(pantalla.absolutePath)) {
            if (imagen == null) {
                Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, salida);
            } else {
                AltaDistribuidorTest.class.getResourceAsStream(imagen).transferTo(salida);
            }
        }
        shadowOf(pantalla).receiveResult(camara, Activity.RESULT_OK, null);
    }

    /** Both sides of the ID (the front blank or the given picture), the proof of address, then the documents step. */
    private static void documentos(AltaDistribuidorOCRActivity pantalla, String frente) throws Exception {
        shadowOf(pantalla.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.camara";
        app.activityInfo.name = "Camara";
        shadowOf(pantalla.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app);
        foto(pantalla, pantalla.imgINEFront, frente);
        foto(pantalla, pantalla.imgINEBack, null);
        foto(pantalla, pantalla.imgComproDomicilio, null);
        pantalla.cbAutorizoINE.setChecked(true);
        pantalla.findViewById(R.id.btnSubirDocumentos).performClick();
        // The stand-in reads the ID with tesseract; a blank one is unreadable and the form opens empty.
        esperar(() -> pantalla.cdDatosGenerales.getVisibility() == View.VISIBLE);
    }

    /** Names, the birth date from the date dialog, sex, state and CURP, then the address. */
    private static void datos(AltaDistribuidorOCRActivity pantalla, String curp) {
        pantalla.etNombre.setText("María");
        pantalla.etApellidoPaterno.setText("López");
        pantalla.etApellidoMaterno.setText("Ruiz");
        pantalla.etFechaNacimiento.performClick();
        correr();
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        fecha.updateDate(1990, 2, 15);
        fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        correr();
        assertEquals("15-03-1990", pantalla.etFechaNacimiento.getText().toString());
        pantalla.spSexo.setText("Femenino");
        pantalla.spEstadoNacimiento.setText("Puebla");
        pantalla.etCURP.setText(curp);
        pantalla.etCodigoPostal.setText("72160");
        esperar(() -> pantalla.coberturaCP.getVisibility() == View.VISIBLE && "Puebla".equals(pantalla.etEstado.getText().toString()));
        assertEquals("El costo de flete es de $99.00 con entrega garantizada en 48 hrs", pantalla.coberturaCP.getText().toString());
        pantalla.etColonia.setText("La Paz");
        pantalla.etCalle.setText("Av. Juárez");
        pantalla.etNumExt.setText("120");
    }

    /** Asks for the SMS code and returns the one the stand-in "sent" to the phone. */
    private static String pedirCodigo(AltaDistribuidorOCRActivity pantalla, String celular) {
        pantalla.etTelefono.setText(celular);
        pantalla.findViewById(R.id.btnCodigoConfirmacion).performClick();
        esperar(() -> pantalla.etCodigoConfirm.getVisibility() == View.VISIBLE);
        List<Biometrico.Sms> enviados = Biometrico.activo.sms;
        Biometrico.Sms ultimo = enviados.get(enviados.size() - 1);
        assertEquals(celular, ultimo.telefono);
        return ultimo.codigo;
    }

    /** Types the code key by key; the screen checks it once typing stops (its debounce). */
    private static void teclearCodigo(AltaDistribuidorOCRActivity pantalla, String codigo) throws InterruptedException {
        for (char tecla : codigo.toCharArray()) {
            pantalla.etCodigoConfirm.append(String.valueOf(tecla));
        }
        avanzar(pantalla.delay + 100);
    }

    /** Contact, mother distribuidora and terms, then the request goes. */
    private static void enviar(AltaDistribuidorOCRActivity pantalla, String celular) throws InterruptedException {
        teclearCodigo(pantalla, pedirCodigo(pantalla, celular));
        esperar(() -> !pantalla.etTelefono.isEnabled());
        pantalla.etCorreoElec.setText("prospecta" + celular + "@example.com");
        pantalla.etCodDs.setText("D1001");
        avanzar(pantalla.delay + 100);
        esperar(() -> "Daniela Torres Vega".equals(pantalla.etNombreDs.getText().toString()));
        pantalla.cbTerminosCondiciones.setChecked(true);
        pantalla.btnEnviarSolicitud.performClick();
    }

    @Test
    public void elGerenteDaDeAltaAUnaProspectaConSusDocumentos() throws Exception {
        AltaDistribuidorOCRActivity pantalla = abrir();
        documentos(pantalla, null);
        assertEquals("", pantalla.etNombre.getText().toString());
        datos(pantalla, "LORM900315MPLPZR09");
        enviar(pantalla, "2227770301");

        esperar(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog exito = ShadowDialog.getLatestDialog();
        assertEquals(pantalla.getString(R.string.alta_exitosa),
                ((TextView) exito.findViewById(R.id.text_success_canje_por_enviar)).getText().toString());
        exito.findViewById(R.id.button_canje_por_enviar).performClick();
        assertTrue(pantalla.isFinishing());

        // The prospect of the screen's temporary code, with what was typed in.
        Biometrico.Prospecto p = Biometrico.activo.prospecto(pantalla.codeTemporal);
        assertTrue(p.registrado);
        assertEquals("2227770301", p.celular);
        assertEquals("LORM900315MPLPZR09", p.curp);
        assertEquals("María", p.nombre);
        assertEquals("López Ruiz", p.apellido);
        assertEquals("D1001", p.madre);
        assertTrue(p.log.stream().anyMatch(paso -> paso.action.equals("Confirma términos y condiciones")));
    }

    @Test
    public void laIdentificacionLeidaLlenaElFormularioYLaProspectaSeRegistraConSusDatos() throws Exception {
        AltaDistribuidorOCRActivity pantalla = abrir();
        pantalla.cbDireccionINE.setChecked(true);
        documentos(pantalla, "ine_frente.png");
        // The CURP is written once the stand-in checked it against the names, date, sex and state read.
        esperar(() -> pantalla.etCURP.length() == 18 && pantalla.coberturaCP.getVisibility() == View.VISIBLE);
        List<TextView> campos = List.of(pantalla.etNombre, pantalla.etSegundoNombre, pantalla.etApellidoPaterno,
                pantalla.etApellidoMaterno, pantalla.etFechaNacimiento, pantalla.spSexo, pantalla.spEstadoNacimiento,
                pantalla.etCURP, pantalla.etCalle, pantalla.etColonia, pantalla.etCodigoPostal, pantalla.etEstado);
        assertEquals(List.of("ANA", "SOFIA", "SANCHEZ", "MORA", "22-08-1995", "Femenino", "Puebla", "SAMA950822MPLNRN24",
                "AV REFORMA 310", "EL CARMEN", "72530", "Puebla"), campos.stream().map(c -> c.getText().toString().trim()).collect(Collectors.toList()));
        pantalla.etNumExt.setText("310");
        enviar(pantalla, "2227770304");

        esperar(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Biometrico.Prospecto p = Biometrico.activo.prospecto(pantalla.codeTemporal);
        assertTrue(p.registrado);
        assertEquals("ANA SOFIA SANCHEZ MORA SAMA950822MPLNRN24 72530", String.join(" ", p.nombre, p.apellido, p.curp, p.zip));
    }

    @Test
    public void laBodegaMarcadaTrasFiltrarEsLaQueSeEnvia() throws Exception {
        AltaDistribuidorOCRActivity pantalla = abrir();
        documentos(pantalla, null);
        datos(pantalla, "LORM900315MPLPZR09");
        // A postal code without coverage: the prospect picks up at one of the two Puebla warehouses.
        pantalla.etCodigoPostal.setText("72810");
        esperar(() -> pantalla.cdSinCobertura.getVisibility() == View.VISIBLE && pantalla.etColonia.length() == 0
                && pantalla.recyclerViewBodega.getAdapter().getItemCount() == 2);
        pantalla.etColonia.setText("Lomas de Angelópolis");
        pantalla.findViewById(R.id.btnPedidoBodega).performClick();
        pantalla.etBuscar.setQuery("municipio libre", false);
        esperar(() -> pantalla.recyclerViewBodega.getAdapter().getItemCount() == 1
                && pantalla.recyclerViewBodega.findViewHolderForAdapterPosition(0) != null);
        ((PedidoBodegaViewHolder) pantalla.recyclerViewBodega.findViewHolderForAdapterPosition(0)).checkBoxCode.performClick();
        enviar(pantalla, "2227770305");

        esperar(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Biometrico.Prospecto p = Biometrico.activo.prospecto(pantalla.codeTemporal);
        assertTrue(p.registrado);
        String envio = p.log.stream().filter(paso -> paso.action.equals("Solicitud de alta enviada")).findFirst().get().notes;
        assertTrue(envio, envio.contains("\"address\":\"Blvd. Municipio Libre\"") && envio.contains("\"externalNumber\":\"1910\""));
    }

    @Test
    public void unCodigoSmsEquivocadoNoConfirmaElTelefono() throws Exception {
        AltaDistribuidorOCRActivity pantalla = abrir();
        documentos(pantalla, null);
        datos(pantalla, "LORM900315MPLPZR09");
        String codigo = pedirCodigo(pantalla, "2227770302");
        String otro = codigo.equals("123456") ? "654321" : "123456";
        teclearCodigo(pantalla, otro);
        esperar(() -> pantalla.bxCodigoConfirm.getError() != null);
        assertEquals("El código no es válido", pantalla.bxCodigoConfirm.getError().toString());
        assertTrue(pantalla.etTelefono.isEnabled());
    }

    @Test
    public void unaCurpQueNoCoincideConLosDatosSeAvisaAntesDeEnviar() throws Exception {
        AltaDistribuidorOCRActivity pantalla = abrir();
        documentos(pantalla, null);
        // Born on the 16th by this CURP, on the 15th by the form.
        datos(pantalla, "LORM900316MPLPZR09");
        enviar(pantalla, "2227770303");

        esperar(() -> pantalla.bxCURP.getError() != null);
        assertEquals("La CURP no coincide con la fecha de nacimiento", pantalla.bxCURP.getError().toString());
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(pantalla.getString(R.string.curp_incorrecta), shadowOf(aviso).getTitle().toString());
        assertFalse(Biometrico.activo.prospecto(pantalla.codeTemporal).registrado);
    }

    @Test
    public void sinIdentificacionNoSeLeenLosDocumentos() throws Exception {
        AltaDistribuidorOCRActivity pantalla = abrir();
        pantalla.findViewById(R.id.btnSubirDocumentos).performClick();
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(pantalla.getString(R.string.campo_obligatorio, pantalla.getString(R.string.identificacion_oficial)),
                shadowOf(aviso).getMessage().toString());
        assertEquals(View.VISIBLE, pantalla.cdDocumentacion.getVisibility());
        assertNotEquals(View.VISIBLE, pantalla.cdDatosGenerales.getVisibility());
    }
}
