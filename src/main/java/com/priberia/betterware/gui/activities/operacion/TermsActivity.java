/*
 * Shows the terms and conditions by loading Conf.URL_TERMINOS_CONDICIONES into a WebView created
 * in code, with JavaScript and plugins enabled.
 */
package com.priberia.betterware.gui.activities.operacion;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.utilities.Conf;

public class TermsActivity extends BaseActivity {

    private WebView webView;
    private String strFileLocation4 = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        WebView view = new WebView( this );
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        // The WebView built in code replaces the layout set two lines above, so that layout is
        // never seen.
        this.setContentView( view );

        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState( WebSettings.PluginState.ON );

        view.setPadding(0, 0, 0, 0);
        String pdf = Conf.URL_TERMINOS_CONDICIONES;
        view.loadUrl( pdf );
    }
}
