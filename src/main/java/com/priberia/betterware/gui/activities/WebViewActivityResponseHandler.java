/*
 * Handles the response of a backend call started from WebViewActivity. The type tag and parent
 * activity are passed to DGtalHttpResponseHandler.
 */
package com.priberia.betterware.gui.activities;

import android.app.Activity;
import android.widget.Toast;

import com.priberia.betterware.utilities.DGtalHttpResponseHandler;

import org.json.JSONException;

class WebViewActivityResponseHandler extends DGtalHttpResponseHandler {
    final WebViewActivity webViewActivity;

    WebViewActivityResponseHandler(WebViewActivity webViewActivity, Activity parent, String classType) {
        super(parent, classType);
        this.webViewActivity = webViewActivity;
    }

    @Override
    public void successfulResponse(Object object) throws JSONException {
        Toast.makeText(this.webViewActivity, "Enviado con éxito", Toast.LENGTH_SHORT).show();
    }
}
