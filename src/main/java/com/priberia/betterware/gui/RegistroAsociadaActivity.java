package com.priberia.betterware.gui;

import android.os.Bundle;
import android.webkit.WebView;

import com.priberia.betterware.BaseActivity;

/**
 * Web page "Registro de asociadas": loads the URL of the "url" extra, as WebViewActivity does.
 * RegistroAsociadaActivity$1 shows the loading progress in the title.
 */
public class RegistroAsociadaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new RegistroAsociadaActivity$1(this, this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
