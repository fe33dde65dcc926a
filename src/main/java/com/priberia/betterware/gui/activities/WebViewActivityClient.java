package com.priberia.betterware.gui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priberia.betterware.utilities.Conf;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class WebViewActivityClient extends WebViewClient {
    final WebViewActivity webViewActivity;

    WebViewActivityClient(WebViewActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // The check runs only when the first URL was the password-recovery page, and it
            // compares the URL case-insensitively. Any exception, such as a null urlInit, is
            // swallowed, and after closing the method still goes on to the routing below.
            if (url != null && this.webViewActivity.urlInit.contains("admin/users/recover_password")) {
                if (url.toLowerCase().equals(Conf.WS_PHYTON.toLowerCase())) {
                    WebViewActivity.closeScreen(this.webViewActivity);
                }
            }
        } catch (Exception e) {
        }
        // Returning false lets the WebView load the URL itself. lastScheme is compared by
        // reference, so this matches only the same String object stored below, not an equal
        // string.
        if (url == null || url.startsWith("http://") || url.startsWith("https://") || this.webViewActivity.lastScheme == url) {
            return false;
        }
        try {
            // intent:// links are reopened as https URLs outside the WebView
            if (url.startsWith("intent://")) {
                Matcher matcher = Pattern.compile("intent://(.*?)#").matcher(Uri.decode(url));
                if (!matcher.find()) {
                    return false;
                }
                view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://" + matcher.group(1))));
                return true;
            }
            // The URL is remembered before the launch so the reference check above can match it.
            this.webViewActivity.lastScheme = url;
            view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            return true;
        } catch (Exception e) {
            // If the launch fails, for example because no app handles the scheme, true is still
            // returned so the WebView does not try to load the URL.
            return true;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    /**
     * The empty body suppresses any reaction to load errors; nothing is shown to the user.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError error) {
    }
}
