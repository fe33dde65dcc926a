package com.priberia.betterware.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.priberia.betterware.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens PDFs shipped with the app in the assets folder.
 */
public class PDFUtils {

    /**
     * Copies assets/fileName into the cache directory (shared by the FileProvider as cache-path
     * ".") and asks another app to show it. The name must match the asset exactly, accents and
     * spaces included; a missing asset throws IOException before anything is shown.
     */
    public static void openLocalPDF(Context context, String fileName) throws IOException {
        File pdf = new File(context.getCacheDir(), fileName);
        InputStream in = context.getAssets().open(fileName);
        OutputStream out;
        try {
            out = new FileOutputStream(pdf);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int leidos;
            while ((leidos = in.read(buffer)) != -1) {
                out.write(buffer, 0, leidos);
            }
        } finally {
            in.close();
            out.close();
        }

        Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), pdf);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A context that is not an activity needs a new task to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No hay una aplicación para abrir archivos PDF", Toast.LENGTH_LONG).show();
        }
    }
}
