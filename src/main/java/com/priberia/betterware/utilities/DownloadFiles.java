package com.priberia.betterware.utilities;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.Toast;

/**
 * Downloads a notification attachment to the public Downloads folder and opens it when done.
 */
public class DownloadFiles {

    private static final int TIPO_PDF = 1;
    private static final int TIPO_DOCX = 2;
    private static final int TIPO_XLSX = 3;

    /**
     * The download runs in the system DownloadManager, so it survives leaving the screen. The
     * caller checks the write-storage permission first. tipo gives the MIME type used to pick
     * the app that opens it: 1 PDF, 2 DOCX, 3 XLSX; any other value is sent as a generic binary.
     */
    public static void openLink(String url, Context context, int tipo) {
        final Context app = context.getApplicationContext();
        final String mime = mimeType(tipo);
        String nombre = URLUtil.guessFileName(url, null, mime);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mime);
        request.setTitle(nombre);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nombre);

        final DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        final long id = manager.enqueue(request);

        // One receiver per download. It ignores other downloads and unregisters itself once this
        // one completes, whether it succeeded or not.
        BroadcastReceiver alTerminar = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                app.unregisterReceiver(this);
                // Null when the download failed.
                Uri archivo = manager.getUriForDownloadedFile(id);
                if (archivo == null) {
                    Toast.makeText(app, "No se pudo descargar el archivo", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent ver = new Intent(Intent.ACTION_VIEW);
                ver.setDataAndType(archivo, mime);
                ver.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    app.startActivity(ver);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(app, "Archivo guardado en Descargas", Toast.LENGTH_LONG).show();
                }
            }
        };
        IntentFilter filtro = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13 a runtime receiver must say whether other apps may reach it; the
        // completion broadcast comes from the download provider, another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(alTerminar, filtro, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(alTerminar, filtro);
        }
    }

    private static String mimeType(int tipo) {
        switch (tipo) {
            case TIPO_PDF:
                return "application/pdf";
            case TIPO_DOCX:
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case TIPO_XLSX:
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            default:
                return "application/octet-stream";
        }
    }
}
