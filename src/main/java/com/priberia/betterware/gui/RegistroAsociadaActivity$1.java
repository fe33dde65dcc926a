package com.priberia.betterware.gui;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class RegistroAsociadaActivity$1 extends WebChromeClient {
    final RegistroAsociadaActivity registroAsociadaActivity;
    final Activity activity;

    RegistroAsociadaActivity$1(RegistroAsociadaActivity registroAsociadaActivity, Activity activity) {
        this.registroAsociadaActivity = registroAsociadaActivity;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        this.activity.setTitle("Cargando...");
        // WebView reports 0 to 100 while Activity progress runs 0 to 10000, so 37 becomes 3700.
        this.activity.setProgress(i * 100);
        // The title is restored only at full load. Every earlier update resets it.
        if (i == 100) {
            this.activity.setTitle("Registro de asociadas");
        }
    }
}
