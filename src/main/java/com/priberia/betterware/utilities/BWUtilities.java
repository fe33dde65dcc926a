/*
 * Opens URLs in the in-app WebViewActivity after percent-encoding a few characters, optionally
 * tagging the request with a tool ID.
 */
package com.priberia.betterware.utilities;

import android.app.Activity;
import android.content.Intent;

import com.priberia.betterware.dto.Herramienta;
import com.priberia.betterware.gui.activities.WebViewActivity;

public class BWUtilities {

    public static void openLink(String url, Activity activity){
        openLink(url, activity, null);
    }
    public static void openLink(String url, Activity activity, Herramienta herramienta){
        // Any failure, including a null url reaching formatURL, is caught and printed, and no
        // screen opens.
        try{
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", formatURL(url));
            if(herramienta!= null)
                intent.putExtra("id_herramienta", herramienta.getId());
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Encodes only lowercase á é í ó ú ñ as UTF-8 escapes, every whitespace character as %20, and
     * @ as %40. For example, "mi página" becomes "mi%20p%C3%A1gina"; uppercase accents and other
     * characters pass through.
     */
    private static String formatURL(String url){
        String formatedURL = url;
        formatedURL = formatedURL.replace("á","%C3%A1");
        formatedURL = formatedURL.replace("é","%C3%A9");
        formatedURL = formatedURL.replace("í","%C3%AD");
        formatedURL = formatedURL.replace("ó","%C3%B3");
        formatedURL = formatedURL.replace("ú","%C3%BA");
        formatedURL = formatedURL.replaceAll("\\s", "%20");
        formatedURL = formatedURL.replace("ñ","%C3%B1");
        formatedURL = formatedURL.replace("@","%40");
        return formatedURL;
    }
}
