/*
 * Shows the promissory-note contract from a configured address in a full-screen WebView with
 * JavaScript on.
 */
package com.priberia.betterware.gui.activities.operacion;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.utilities.Conf;

public class ContratoPagare extends BaseActivity {

    private WebView webView;
    private String strFileLocation4 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        // The terms layout set above is replaced at once by this WebView, which is built in code
        // and sized to fill its parent.
        WebView webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and plugins are enabled for the loaded page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setPadding(0, 0, 0, 0);
        webView.loadUrl(Conf.URL_CONTRATO_PAGARE);
    }
}
