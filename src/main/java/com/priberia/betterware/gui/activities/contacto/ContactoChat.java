package com.priberia.betterware.gui.activities.contacto;

import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;

/**
 * A chat page (support from FaqsActivity, collections from the Beneficios menu) shown in a
 * WebView. The caller gives its address in the "URL" extra; without one there is nothing to
 * open, so the screen says so and closes.
 */
public class ContactoChat extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("URL");
        if (url == null || url.trim().isEmpty()) {
            Toast.makeText(this, R.string.error_chat_url, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_contacto_chat);
        setTitle(R.string.title_activity_contacto_chat);

        WebView chat = findViewById(R.id.web_chat);
        // The chat is a script page, and its links stay in this screen.
        chat.getSettings().setJavaScriptEnabled(true);
        chat.getSettings().setDomStorageEnabled(true);
        chat.setWebViewClient(new WebViewClient());
        chat.loadUrl(url);
    }

    /**
     * Only the up button: the chat needs the whole screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        return true;
    }
}
