/*
 * Sends HTTP requests from Android screens through the loopj async client and turns each reply
 * into a listener callback. Each static send overload builds a fresh WebBridge with getInstance,
 * which checks connectivity, sets the timeout, cookie store and device headers, and may show a
 * progress dialog. The overload then adds any auth or content headers and calls the instance send
 * or sendJSON. Those issue a GET when there are no parameters and a POST otherwise. The response
 * handler routes to success or failure, which close the dialog, call the listener with the request
 * URL and drop the instance from the static instances list that holds it while in flight.
 */
package com.priberia.betterware.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.widgets.ProgressDialog;
import com.priberia.betterware.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebBridge {

    /**
     * Base prefix that url() puts in front of relative paths; being public and static, reassigning
     * it changes the target of every later request.
     */
    static public String endpoint = BaseUrl.WS_PHP+"ws/";
    private AsyncHttpClient client;
    private WebBridgeListener callback;
    private String url;
    private ProgressDialog progress;
    /**
     * Holds each WebBridge from getInstance until its success or failure removes it, so a request
     * in progress stays referenced by the class.
     */
    public static ArrayList<WebBridge> instances = new ArrayList<WebBridge>();

    static public String url(String path, Activity activity) {
        if(path.indexOf("http://") != 0 && path.indexOf("https://") != 0) {
            path = endpoint + path;
        }
        return path;
    }

    /**
     * Adds app_version and app_os to the given map; if the package lookup throws, the version
     * stays "N/A" instead of failing the request.
     */
    private static void addVersion(Map<String, Object> parameters, Activity activity) {
        String version = "N/A";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        parameters.put("app_version", version);
        parameters.put("app_os", "android");
    }

  //INTERFACE FOR CALLBACK
    public interface WebBridgeListener {
        /**
         * Called by success when the body parses as a JSON array.
         */
        void onWebBridgeSuccess(String url, JSONArray response);

        /**
         * Called by failure with the decoded error body, or "" when none could be decoded.
         */
        void onWebBridgeFailure(String url, String response);

        /**
         * Called for a JSON object body or for the {"data": text} wrapper; a JSONException thrown
         * here is caught and logged by success, not reported as a failure.
         */
        void onWebBridgeSuccess(String url, JSONObject response) throws JSONException;
    }

    /**
     * Every send overload returns null when getInstance finds no network; then no request goes out
     * and the listener is never called, so callers must check for null. Here the token is used as
     * the whole Authorization value, with no Bearer prefix added.
     */
    public static WebBridge send(String url, HashMap<String, Object> parameters, String progressMessage, Activity activity, WebBridgeListener callback, String oauthToken) {
        WebBridge instance = WebBridge.getInstance(activity, progressMessage, callback);
        if(instance != null) {
            instance.client.addHeader("Authorization", oauthToken);
            instance.send(url(url, activity), parameters);
        }
        return instance;
    }



    public static WebBridge send(String url, HashMap<String, Object> parameters, String progressMessage, Activity activity, WebBridgeListener callback) {
        WebBridge instance = WebBridge.getInstance(activity, progressMessage, callback);
        if(instance != null) {
            instance.send(url(url, activity), parameters);
        }
        return instance;
    }

    /**
     * The only overload that sends a JSON body through sendJSON: a non-null JSONObject becomes an
     * application/json POST, while null falls back to a GET.
     */
    public static WebBridge send(String url, JSONObject parameters,String oauthToken, String progressMessage, Activity activity, WebBridgeListener callback){
        WebBridge instance = WebBridge.getInstance(activity, progressMessage, callback);
        if(instance != null) {
            instance.client.addHeader("Authorization", oauthToken);
            instance.sendJSON(url(url, activity), activity, parameters);
        }
        return instance;
    }

    public static WebBridge send(String url, HashMap<String, Object> parameters,String oauthToken, String progressMessage, Activity activity, WebBridgeListener callback) {
        WebBridge instance = WebBridge.getInstance(activity, progressMessage, callback);
        if (instance != null) {
            instance.client.addHeader("Authorization", oauthToken);
            instance.send(url(url, activity), parameters);
        }
        return instance;
    } 
    
    /**
     * Passes a null message, so no progress dialog is shown.
     */
    public static WebBridge send(String url, HashMap<String, Object> parameters, Activity activity, WebBridgeListener callback) {
        WebBridge instance = WebBridge.getInstance(activity, null, callback);
        if(instance != null) {
            instance.send(url(url, activity), parameters);
        }
        return instance;
    }

    /**
     * Parameters are null, so the instance send issues a GET.
     */
    public static WebBridge send(String url, String progressMessage, Activity activity, WebBridgeListener callback) {





        WebBridge instance = WebBridge.getInstance(activity, progressMessage, callback);
        if(instance != null) {
            Log.e("TAG 63546", "URL "+url);
            instance.send(url(url, activity), null);
        }
        return instance;
    }

    public static WebBridge send(String url, String progressMessage, Activity activity, WebBridgeListener callback, String oauthToken) {
        WebBridge instance = WebBridge.getInstance(activity, progressMessage, callback);
        if(instance != null) {
            instance.client.addHeader("Authorization",oauthToken);
            instance.send(url(url, activity), null);
        }
        return instance;
    }

    /**
     * With no listener the response is still decoded, but success and failure only dismiss nothing
     * and unregister the instance.
     */
    public static WebBridge send(String url, HashMap<String, Object> parameters, Activity activity) {
        WebBridge instance = WebBridge.getInstance(activity, null, null);
        if(instance != null) {
            instance.send(url(url, activity), parameters);
        }
        return instance;
    }

    public static WebBridge send(String url, Activity activity, WebBridgeListener callback) {
        WebBridge instance = WebBridge.getInstance(activity, null, callback);
        if(instance != null) {
            instance.send(url(url, activity), null);
        }
        return instance;
    }

    /**
     * The token goes through the four-argument getInstance, which sends it as "Bearer " + token,
     * unlike the overloads that add the raw token.
     */
    public static WebBridge send(String url,String oauthToken, HashMap<String, Object> parameters, String progressMessage, Activity activity, WebBridgeListener callback) {
        WebBridge instance = WebBridge.getInstance(activity, oauthToken, progressMessage, callback);
        if(instance != null) {
            instance.send(url(url, activity), parameters);
        }
        return instance;
    }

    /**
     * Content-Type and Accept-Encoding are set on the client, but the body is still built as
     * RequestParams by the instance send.
     */
    public static WebBridge send(String url, HashMap<String, Object> parameters, Activity activity, String contentType,WebBridgeListener callback) {
        WebBridge instance = WebBridge.getInstance(activity, null, callback);
        if(instance != null) {
            instance.client.addHeader("Content-Type", contentType);
            instance.client.addHeader("Accept-Encoding", "gzip, deflate, br");
            instance.send(url(url, activity), parameters);
        }
        return instance;
    }

    /**
     * clienteId is passed into the slot that getInstance turns into the Bearer header.
     */
    public static WebBridge send(String url, String clienteId, HashMap<String, Object> parameters, Activity activity, WebBridgeListener callback) {
        WebBridge instance = WebBridge.getInstance(activity, clienteId, null, callback);
        if(instance != null) {
            instance.send(url(url, activity), parameters);
        }
        return instance;
    }

    /**
     * GET with a Bearer header built from the token.
     */
    public static WebBridge send(String url,String oauthToken, String progressMessage, Activity activity, WebBridgeListener callback) {
        WebBridge instance = WebBridge.getInstance(activity, oauthToken, progressMessage, callback);
        if(instance != null) {
            instance.send(url(url, activity), null);
        }
        return instance;
    }

    /**
     * POST with a Bearer header and neither dialog nor listener.
     */
    public static WebBridge send(String url, String oauthToken, HashMap<String, Object> parameters, Activity activity) {
        WebBridge instance = WebBridge.getInstance(activity, oauthToken, null, null);
        if(instance != null) {
            instance.send(url(url, activity), parameters);
        }
        return instance;
    }



    //INSTANCE CONNECTION
    static WebBridge getInstance(Activity activity, String progressMessage, WebBridgeListener callback) {
        // Without wifi or mobile data the user sees a toast and null is returned before any client
        // or dialog is created.
        if(!haveNetworkConnection(activity)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.error_connectivity), Toast.LENGTH_LONG).show();
            return null;
    }
        WebBridge instance = new WebBridge();
        instance.callback = callback;
        // A new client per request keeps headers added by one call from leaking into another; the
        // arguments are the HTTP and HTTPS ports.
        instance.client = new AsyncHttpClient (80, 443);
        // 1 * 60 * 1000 = 60000 ms, a one-minute timeout.
        instance.client.setTimeout(1 * 60 * 1000);
        // Cookies are persisted through the activity context, so session cookies from earlier
        // responses are sent again.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
        instance.client.setCookieStore(myCookieStore);


        // If any header value lookup throws, the headers after it are skipped silently and the
        // request still proceeds with those already added.
        try {
            instance.client.addHeader("X-DEVICE", "Android");
            instance.client.addHeader("X-DEVICE-TYPE", Utils.getDeviceName());
            instance.client.addHeader("X-DEVICE-APP-VERSION", "1.67.3");
            instance.client.addHeader("X-DEVICE-APP-BUILD", "102492");
            instance.client.addHeader("X-DEVICE-APP-OS", Utils.getDeviceVersionOS());
            instance.client.addHeader("USER-AGENT", Utils.getUserAgent());
            instance.client.addHeader("X-DEVICE-UUID",Utils.getDeviceIMEI(activity));
            instance.client.addHeader("X-DEVICE-USER",BetterwareApp.getUsuarioClave());
            instance.client.addHeader("X-MASTER-USER",BetterwareApp.getMasterUser());

        } catch (Exception e) {

        }

        // Create progress dialog if message
        if(progressMessage != null) {
            // Shown only when a message is given; success or failure dismisses it.
            instance.progress = ProgressDialog.show(activity, progressMessage, true, false, null);
        }

        //ADD ACTUAL INSTANCE INSIDE ARRAY LIST
        instances.add(instance);

        return instance;
    }

    /**
     * Same setup as the three-argument version, plus an Authorization header.
     */
    static WebBridge getInstance(Activity activity, String clienteId, String progressMessage, WebBridgeListener callback) {
        if (!haveNetworkConnection(activity)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.error_connectivity), Toast.LENGTH_LONG).show();
            return null;
        }
        WebBridge instance = new WebBridge();
        instance.callback = callback;
        instance.client = new AsyncHttpClient(80, 443);
        // A clienteId of "abc" yields the header value "Bearer abc"; a null one yields "Bearer
        // null".
        instance.client.addHeader("Authorization", "Bearer "+clienteId);
        instance.client.setTimeout(1 * 60 * 1000);
        PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
        instance.client.setCookieStore(myCookieStore);


        try {
            instance.client.addHeader("X-DEVICE", "Android");
            instance.client.addHeader("X-DEVICE-TYPE", Utils.getDeviceName());
            instance.client.addHeader("X-DEVICE-APP-VERSION", "1.67.3");
            instance.client.addHeader("X-DEVICE-APP-BUILD", "102492");
            instance.client.addHeader("X-DEVICE-APP-OS", Utils.getDeviceVersionOS());
            instance.client.addHeader("USER-AGENT", Utils.getUserAgent());
            instance.client.addHeader("X-DEVICE-UUID",Utils.getDeviceIMEI(activity));
            instance.client.addHeader("X-DEVICE-USER",BetterwareApp.getUsuarioClave());
            instance.client.addHeader("X-MASTER-USER",BetterwareApp.getMasterUser());

        } catch (Exception e) {

        }

        // Create progress dialog if message
        if (progressMessage != null) {
            instance.progress = ProgressDialog.show(activity, progressMessage, true, false, null);
        }

        //ADD ACTUAL INSTANCE INSIDE ARRAY LIST
        instances.add(instance);

        return instance;
    }

    protected void sendJSON(String url,Activity activity,JSONObject parameters){

        // Stores the expanded URL so the callbacks report the address actually requested.
        this.url = url;
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                String json_aux = null;
                try {
                    // The body is decoded as UTF-8 before any JSON parsing.
                    json_aux = new String(binaryData, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                final String json = json_aux;

                    try {
                        // An IllegalArgumentException from success or the listener is swallowed,
                        // so the dialog may stay open if it was thrown before dismissal.
                        success (json);

                    } catch ( IllegalArgumentException ex ) {
                    }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                String json_aux = "";
                try {
                    // When the failure has no body, response is null, the exception is caught and
                    // failure receives "".
                    json_aux = new String(response, "UTF-8");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                Log.e("Status 2", statusCode + "" );
                Log.e("Throw", e.toString() );
                Log.e("Error", json_aux );
                Log.e("Header", String.valueOf(headers));

                failure(json_aux);

            }
        };

        String jsonProp = "";

        // A null JSON object means a plain GET to the same URL.
        if (parameters!=null){
            try {
                jsonProp= parameters.toString();
                if (parameters instanceof JSONObject){
                    // The body text comes from the instrumentation helper rather than the plain
                    // toString result.
                    jsonProp=JSONObjectInstrumentation.toString(parameters);
                }

                byte[] byteBodyArray = (jsonProp).getBytes("UTF-8");
                ByteArrayEntity ent = new ByteArrayEntity(byteBodyArray);
                // The entity carries its own content type in addition to the header set on the
                // client below.
                ent.setContentType(new BasicHeader("Content-Type", "application/json"));

                Log.e("PARAMS OBJECT:" ,jsonProp );
                Log.e("PARAMS URL" ,url );
                client.addHeader("Content-Type","application/json");
                // The application context is passed so the request is not tied to the activity
                // instance.
                client.post(activity.getApplicationContext(), url, ent, "application/json", handler);


            }catch (Exception e){
                // Any exception while building or posting is only logged: no request goes out and
                // neither success nor failure runs.
                Log.d("Code","Try Error "+e.getMessage());
            }
        }else{
            client.get(url, handler);
        }

    }

    //INSTANCE METHOD: SEND
    @SuppressWarnings("unchecked")
    protected void send(String url, HashMap<String, Object> parameters) {

        // Stores the expanded URL so the listener can tell which request answered.
        this.url = url;

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                String json_aux = null;
                try {
                    json_aux = new String(binaryData, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                final String json = json_aux;


                    try {
                            success (json);

                    } catch ( IllegalArgumentException ex ) {

                    }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                String json_aux = "";
                try {
                    json_aux = new String(response, "UTF-8");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                Log.e("Status 2", statusCode + "" );
                Log.e("Throw", e.toString() );
                Log.e("Error", json_aux );
                failure(json_aux);

            }
        };

            if (parameters != null) {

                // Non-null parameters become a multipart or form POST body; null means a GET.
                RequestParams params = new RequestParams();
                // i counts entries in the map's iteration order and only names uploaded file
                // arrays.
                int i = 0;
                for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
                    String key = parameter.getKey();

                    Object value = parameter.getValue();
                    if (value instanceof File[]) {
                        File[] aux = (File[]) value;

                        try {
                            Log.e("key", key);
                            // Every file in the array goes under this key as image/jpeg with the
                            // file name "image" + i + ".jpg", so an array met as the third entry
                            // is named image2.jpg.
                            params.put(key, aux, "image/jpeg", "image" + i + ".jpg");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Log.e("key", e.toString());
                        }


                    } else if (value instanceof File) {
                        File aux = (File) value;
                        try {
                            // A single file keeps its own name and is typed image/jpeg.
                            params.put(key, aux, "image/jpeg");
                        } catch (FileNotFoundException e) {
                            // A missing file leaves its key out, but the request is still sent.
                            e.printStackTrace();
                        }

                    } else {
                        // Other values go through RequestParams' generic put.
                        params.put(key, value);
                    }
                    i++;
                }

                Log.e("PARAMS:", parameters.toString());


                // No context is passed here, unlike the JSON post.
                client.post(url, params, handler);


            } else {
                client.get(url, handler);
            }


    }

    //FINISH ALL PROCESS POSIBLE INSIDE INSTANCE
    public void failure(String json) {
        // Clean info
        if(progress != null) {
            // The dialog is closed before the listener runs, so the listener can show its own UI.
            progress.dismiss();
            progress = null;
        }

        // Return failure response
        if(callback != null) {

            // Reports the URL stored by send or sendJSON together with the error text.
            callback.onWebBridgeFailure(url, json);
        }

        // Remove instance
        instances.remove(this);
    }

    //FINISH ALL PROCESS POSIBLE INSIDE INSTANCE
    public void success(String json) {

        Log.e("RESPONSE", json.toString());
        // Clean info
        if(progress != null) {
            progress.dismiss();
            progress = null;
        }

        // Return success response: object, array, or raw text wrapped under "data"
        if(callback != null) {
            // isObject separates a body that is not a JSON object from a listener that threw after
            // a successful parse; in the second case the exception is only logged and the body is
            // not parsed again as an array.
            boolean isObject = false;
            try {
                JSONObject jsonObj = new JSONObject(json);
                isObject = true;
                callback.onWebBridgeSuccess(url, jsonObj);
            } catch (Exception ex) {

                // The fallback runs only when the body is not a JSON object. A body that is neither an
                // object nor an array is handed over as text under the key "data", so the body OK
                // arrives as {"data":"OK"}.
                if (isObject) {
                    Log.e("WebBridge", ex.toString());
                } else try {
                    JSONArray jsonArray = new JSONArray(json);
                    callback.onWebBridgeSuccess(url, jsonArray);
                } catch (JSONException je) {

                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The raw body text is stored as a string value, so a body such as [1 is
                        // delivered as {"data":"[1"}.
                        jsonObject.put("data", json.toString());
                        callback.onWebBridgeSuccess(url, jsonObject);
                    } catch ( JSONException ex2 ) {

                    }

                }

            }

        }

        // Remove instance

        instances.remove(this);
    }

    //CHECK NETWORK CONNECTION STATUS
    public static boolean haveNetworkConnection(Activity activity) {

        // Tracked separately so that either kind of connected network is enough.
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();

            // Only networks typed WIFI or MOBILE count; any other connected type leaves both flags
            // false.
            for (NetworkInfo ni : netInfo) {
                    if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                        if (ni.isConnected())
                   haveConnectedWifi = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))

                    if (ni.isConnected())
                    haveConnectedMobile = true;
        }

        } catch (Exception e) {
            Log.e("error-->", e.toString());
            // Any error while querying the connectivity service is treated as no network.
            return false;
        }

        // True when at least one wifi or mobile network reports connected.
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Checks only the active network, of any type, unlike haveNetworkConnection; a null active
     * network means false.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
