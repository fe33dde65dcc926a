package com.priberia.betterware.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;


import com.priberia.betterware.R;
import com.priberia.betterware.Sesion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.Servidor;

/**
 * The profile, opened from the main screen's menu, comes from the stand-in, and a photo
 * picked from the gallery is uploaded and becomes the user's image there.
 */
@RunWith(RobolectricTestRunner.class)
public class PerfilActivityTest {

    /** The device gallery: one picture, whose file path is in the DATA column. */
    public static class Galeria extends ContentProvider {
        /**
         * Set by the test before the provider is registered. Every query returns it.
         */
        static String ruta;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String orden) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{ruta});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Checks once before the first sleep, so a condition already true costs no wait. Otherwise it
     * polls up to 200 times, 50 ms apart, running the main looper each time.
     */
    private static void esperar(BooleanSupplier condicion) throws InterruptedException {
        boolean listo = condicion.getAsBoolean();
        for (int i = 0; i < 200 && !listo; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            listo = condicion.getAsBoolean();
        }
        assertTrue(listo);
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void muestraElPerfilYCambiaLaFoto() throws Exception {
        Sesion.entrar("D1104");
        // Storage and camera already allowed: the main screen asks for them otherwise.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The networks named as a device names them: WebBridge checks the connection by name.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets each network's hidden type name by reflection: "WIFI" for Wi-Fi networks, "MOBILE"
        // for all others.
        for (NetworkInfo red : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(red, "mTypeName", red.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The account item of the main screen's action bar.
        assertTrue(Sesion.barra(main).performIdentifierAction(R.id.menu_item_perfil, 0));
        Intent abrir = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PerfilActivity.class.getName(), abrir.getComponent().getClassName());
        PerfilActivity perfil = Robolectric.buildActivity(PerfilActivity.class, abrir).setup().get();
        // The profile loads asynchronously, so the test waits for the name before checking the
        // other fields.
        esperar(() -> texto(perfil, R.id.nombre).equals("Claudia Morales León"));
        assertEquals("Gabriela Sánchez Ríos", texto(perfil, R.id.gerenteAsidnado));
        assertEquals("Calle Hidalgo 45", texto(perfil, R.id.calle));
        assertEquals("$8,500.00", texto(perfil, R.id.limite_credito));

        // A 40x30 JPEG written to a temporary file that is deleted when the JVM exits.
        File foto = File.createTempFile("galeria", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", foto);
        foto.deleteOnExit();
        Galeria.ruta = foto.getAbsolutePath();
        Robolectric.buildContentProvider(Galeria.class).create("media");

        perfil.findViewById(R.id.imagenPerfil).performClick();
        // The latest dialog is the photo-source chooser, and the gallery option is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.galeria).performClick();
        ShadowActivity.IntentForResult galeria = Shadows.shadowOf(perfil).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, galeria.intent.getAction());
        // Answers the pick request with RESULT_OK and a Uri that Galeria resolves to the temporary
        // file.
        Shadows.shadowOf(perfil).receiveResult(galeria.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        // The main screen's "Cargando..." dialogs are alert dialogs too.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Imagen guardada exitosamente".equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // The compressed copy the app uploaded is now the user's image on the server.
        File subida = new File(perfil.getCacheDir(), "image" + R.id.telefono + ".jpg");
        // The cached file's name is built from "image", the integer value of R.id.telefono and
        // ".jpg". Its bytes, base64-encoded behind the JPEG data-URI prefix, must equal the image
        // the backend stored.
        assertEquals("data:image/jpeg;base64," + Base64.getEncoder().encodeToString(Files.readAllBytes(subida.toPath())),
                Servidor.iniciar().datos().usuario("D1104").imagen);
    }
}
