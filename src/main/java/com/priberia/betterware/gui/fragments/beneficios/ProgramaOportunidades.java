/*
 * Full-screen viewer that shows the URL from the intent through the Google Docs viewer inside a
 * WebView. The title comes from EXTRA_WEB_VIEW_TITLE or falls back to a default string. The inner
 * Client hides the progress bar once loading completes.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;

public class ProgramaOportunidades extends BaseActivity {

    private WebView webPrograma;
    private ProgressBar progress;
    private String url, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revista_webview);
        // getExtras() is dereferenced directly, so the starting intent must carry extras.
        if (getIntent().getExtras().getString("EXTRA_WEB_VIEW_TITLE") != null) {
            title = getIntent().getExtras().getString("EXTRA_WEB_VIEW_TITLE");
            setTitle(title);
        }else {
            setTitle(R.string.title_programa_oportunidades);
        }
        webPrograma = (WebView) findViewById(R.id.wvRevista);
        progress = (ProgressBar) findViewById(R.id.progress_web);

        url = getIntent().getExtras().getString("URL");

        // A null URL becomes empty so it can be encoded below.
        if (url == null || url.equals("")) {
            url = "";
        }

        // Encoding keeps characters such as ? and & of the target URL inside the viewer's url
        // parameter.
        String viewerUrl = "https://docs.google.com/viewer?url=" + Uri.encode(url);
        webPrograma.getSettings().setJavaScriptEnabled(true);
        webPrograma.getSettings().setUseWideViewPort(true);
        webPrograma.getSettings().setLoadWithOverviewMode(true);
        webPrograma.getSettings().setSupportZoom(true);
        // Setting a client keeps navigation inside this WebView and drives the progress bar.
        webPrograma.setWebViewClient (new Client ());
        webPrograma.loadUrl (viewerUrl);



    }

    private class Client extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Mirrors the WebView's progress until the bar reaches 100, then hides it on the next
            // resource load.
            if (progress.getProgress()!=100){
                progress.setProgress(view.getProgress());
            }else{
                progress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished (WebView v, String url){
            super.onPageFinished(v,url);
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Clearing the menu leaves no option items on this screen.
        menu.clear();
        return true;
    }

}
