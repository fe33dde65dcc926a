/*
 * Shows a web page's load progress in the host activity's title and progress bar, and answers
 * file-input requests from the page by launching a system chooser. The chooser offers a generic
 * "any file" picker plus, depending on the requested types, video or photo capture intents built
 * by WebViewActivity. Pending callbacks and the capture URI live in fields on the shared
 * WebViewActivity, not in this client. Results come back under REQUEST_SELECCIONAR_ARCHIVOS for
 * the Uri[] callback and under REQUEST_SUBIR_ARCHIVO for the single-Uri openFileChooser callback.
 */
package com.priberia.betterware.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class WebViewActivityChromeClient extends WebChromeClient {
    final WebViewActivity webViewActivity;
    final Activity activity;

    WebViewActivityChromeClient(WebViewActivity webViewActivity, Activity activity) {
        this.webViewActivity = webViewActivity;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The title reads "Cargando..." on every progress tick and is replaced by WebTitle only
        // when the tick reaches 100.
        this.activity.setTitle("Cargando...");
        // WebView reports 0..100 but Activity.setProgress expects 0..10000, so 50 becomes 5000.
        this.activity.setProgress(newProgress * 100);
        if (newProgress == 100) {
            this.activity.setTitle(this.webViewActivity.WebTitle);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        boolean allowVideo = false;
        boolean allowImage = false;
        // A chooser still pending is answered with null (cancelled) before its callback is
        // overwritten, so the earlier request is not left open.
        if (this.webViewActivity.mFilePathCallback != null) {
            this.webViewActivity.mFilePathCallback.onReceiveValue(null);
        }
        this.webViewActivity.mFilePathCallback = filePathCallback;
        for (String type : fileChooserParams.getAcceptTypes()) {
            if (type.toLowerCase().contains("image")) {
                allowImage = true;
            }
            if (type.toLowerCase().contains("video")) {
                allowVideo = true;
            }
        }
        List<Intent> intents = new ArrayList();
        if (allowVideo) {
            // initVideoIntent and initPhotoIntent may return null, for example when no intent can
            // be built, and that option is then left out.
            Intent videoIntent = this.webViewActivity.initVideoIntent();
            if (videoIntent != null) {
                intents.add(videoIntent);
            }
        }
        if (allowImage) {
            Intent photoIntent = this.webViewActivity.initPhotoIntent();
            if (photoIntent != null) {
                intents.add(photoIntent);
            }
        }
        // These capture intents appear as extra first entries beside the content picker in the
        // chooser.
        Intent[] extraIntents = intents.toArray(new Intent[intents.size()]);
        Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
        contentIntent.addCategory("android.intent.category.OPENABLE");
        contentIntent.setType("*/*");
        Intent getImagesintent = new Intent("android.intent.action.CHOOSER");
        getImagesintent.putExtra("android.intent.extra.INTENT", contentIntent);
        getImagesintent.putExtra("android.intent.extra.TITLE", "Seleccionar una acción");
        getImagesintent.putExtra("android.intent.extra.INITIAL_INTENTS", extraIntents);
        // WebViewActivity.REQUEST_SELECCIONAR_ARCHIVOS marks this result for mFilePathCallback.
        // Returning true promises the callback is answered later.
        this.webViewActivity.startActivityForResult(getImagesintent, WebViewActivity.REQUEST_SELECCIONAR_ARCHIVOS);
        return true;
    }

    /**
     * Single-file picker that reports under WebViewActivity.REQUEST_SUBIR_ARCHIVO through
     * mUploadMessage. acceptType is ignored: any file type plus a camera capture is always offered.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.webViewActivity.mUploadMessage = uploadMsg;
        // The folder is created under the public Pictures directory if it is missing, and the
        // result of mkdirs is not checked.
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory("Pictures"), "AndroidExampleFolder");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        // The name is a millisecond timestamp, such as IMG_<millis>.jpg. The URI is kept on the
        // activity because the camera writes to this output file rather than returning the image.
        this.webViewActivity.mCapturedImageURI = Uri.fromFile(new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // "output" is the MediaStore.EXTRA_OUTPUT key that tells the camera app where to save the
        // picture.
        captureIntent.putExtra("output", this.webViewActivity.mCapturedImageURI);
        Intent i = new Intent("android.intent.action.GET_CONTENT");
        i.addCategory("android.intent.category.OPENABLE");
        i.setType("*/*");
        Intent chooserIntent = Intent.createChooser(i, "Seleccionar una acción");
        // The camera capture is offered as an extra entry next to the any-file picker.
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", new Parcelable[]{captureIntent});
        this.webViewActivity.startActivityForResult(chooserIntent, WebViewActivity.REQUEST_SUBIR_ARCHIVO);
    }

    /**
     * With no accept type given, this overload delegates with "", which changes nothing because
     * acceptType is ignored.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    /**
     * The capture hint is dropped, so this overload behaves the same as the two-argument one.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }
}
