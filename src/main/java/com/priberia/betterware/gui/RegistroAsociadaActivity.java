package com.priberia.betterware.gui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.priberia.betterware.BaseActivity;

/**
 * Web page "Registro de asociadas": loads the URL of the "url" extra, as WebViewActivity does.
 * ProgressTitleChromeClient shows the loading progress in the title.
 */
public class RegistroAsociadaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressTitleChromeClient(this, this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    static class ProgressTitleChromeClient extends WebChromeClient {
        final RegistroAsociadaActivity registroAsociadaActivity;
        final Activity activity;

        ProgressTitleChromeClient(RegistroAsociadaActivity registroAsociadaActivity, Activity activity) {
            this.registroAsociadaActivity = registroAsociadaActivity;
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            this.activity.setTitle("Cargando...");
            // WebView reports 0 to 100 while Activity progress runs 0 to 10000, so 37 becomes 3700.
            this.activity.setProgress(newProgress * 100);
            // The title is restored only at full load. Every earlier update resets it.
            if (newProgress == 100) {
                this.activity.setTitle("Registro de asociadas");
            }
        }
    }
}
