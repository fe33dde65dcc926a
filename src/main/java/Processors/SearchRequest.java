/*
 * Sends four kinds of JSON POST requests to a face database service and drives a progress
 * indicator and alert dialogs from their replies. Each static method builds a body from static
 * Config fields and shows a progress message. It wraps the body so a second message appears once
 * the upload is fully written, then enqueues the call on the client from NetworkingHelpers. OkHttp
 * runs the callbacks off the main thread, so every screen update goes through
 * Activity.runOnUiThread to FirmaProspectoActivity's static helpers. Each method returns before
 * the reply arrives, and call3dDbGet also writes a process-wide FaceTec customization field.
 */
package Processors;

import android.app.Activity;
import android.util.Log;

import com.priberia.betterware.gui.activities.prospecto.FirmaProspectoActivity;
import com.facetec.sdk.FaceTecCustomization;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; every request reads its inputs from Config at call time, so Config.userName and
 * the other fields must be set before any method here is called.
 */
public class SearchRequest {

    /**
     * Posts the search payload to /3d-db/search. Depending on whether the reply's results array is
     * empty, it shows the array as raw JSON text or a no-results dialog; transport and parse
     * failures only hide the progress indicator.
     */
    public static void callSearch1N(final Activity activity){
        String searchUrl = Config.BaseURL + "/3d-db/search";
        JSONObject userInfo = new JSONObject();
        try {
            // externalDatabaseRefID is filled from Config.userName; call3dDbGet and call3dDbEnroll
            // send the same three keys, and call3dDbDelete sends the first two.
            userInfo.put("externalDatabaseRefID", Config.userName);
            userInfo.put("groupName", Config.groupName);
            userInfo.put("minMatchLevel", Config.minMatchLevel);

        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with whatever keys were added
            // before the failure.
            e.printStackTrace();
            Log.d("FaceTecSDKSampleApp", "Exception raised while attempting to create JSON payload for upload.");
        }
        // Posted to the main thread because UI calls must happen there; if the caller is already
        // on the main thread, runOnUiThread runs this at once, before the request is built.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FirmaProspectoActivity.showProgress("","Cargando...");
            }
        });
        // Each request carries Config.DeviceKeyIdentifier in the X-Device-Key header, and the JSON
        // body is wrapped in ProgressRequestBody so the listener below is told how many bytes have
        // been written.
        Request request = new Request.Builder().url(searchUrl).header("Content-Type", "application/json").header("X-Device-Key", Config.DeviceKeyIdentifier)
                .post(new ProgressRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userInfo.toString()), new ProgressRequestBody.Listener() {
                    @Override
                    public void onUploadProgressChanged(long bytesWritten, long totalBytes) {
                        // Fraction written as a float: 512 of 1024 bytes gives 0.5 and then 50,
                        // while truncation turns 1023 of 1024 into 99, so only a fully written
                        // body reaches 100. If totalBytes is 0, the division yields NaN, which
                        // casts to 0, so the message is not swapped.
                        float uploadProgress = (float) bytesWritten / (float) totalBytes;
                        int uploadProgressInt = (int) (uploadProgress * 100);
                        // Called on the thread writing the request body, so the message change is
                        // posted to the main thread; it replaces the loading text once the upload
                        // is complete and the reply is awaited.
                        if(uploadProgressInt == 100){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FirmaProspectoActivity.showProgress("", "Realizando Búsqueda 1:N");
                                }
                            });
                        }
                    }
                })).build();

        // Takes the client from NetworkingHelpers rather than building one per call, so all four
        // methods share its configuration.
        final OkHttpClient client = NetworkingHelpers.getApiClient();
        // enqueue returns immediately; the callbacks below run later on an OkHttp worker thread,
        // never on the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers network errors, timeouts and cancellation; no dialog is shown, and the
                // user only sees the progress indicator disappear.
                Log.d("FaceTecSDKSampleApp", "Exception raised while attempting HTTPS call.");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FirmaProspectoActivity.hideProgress();
                        // The outer Runnable already runs on the main thread, so this inner
                        // runOnUiThread runs its body at once and hideProgress is called a second
                        // time right after the first.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirmaProspectoActivity.hideProgress();

                            }
                        });
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory. The HTTP status code is not checked,
                // so an error reply is parsed the same way as a successful one.
                String responseText = response.body().string();
                response.body().close();

                JSONObject responseJSON = null;
                try {
                    responseJSON = new JSONObject(responseText);
                    // hits is true when the results array is empty, so the !hits branch below is
                    // the one with matches. A reply without a results array throws JSONException
                    // and ends in the catch block.
                    Boolean hits = responseJSON.getJSONArray("results").length() == 0;
                    if(!hits){
                        // The whole array is serialized back to JSON text and shown as the dialog
                        // message; an array holding one object appears as [{...}] with its fields.
                        // The string is captured by the Runnable, so it must stay effectively
                        // final.
                        String results = String.valueOf(responseJSON.getJSONArray("results"));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirmaProspectoActivity.hideProgress();
                                FirmaProspectoActivity.showAlertDialog("Coincidencias.", results, "Ok", activity);
                            }
                        });
                    }else{
                        // Empty results: progress is hidden and the user is told nothing was
                        // found; the nested post runs immediately because it is already on the
                        // main thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirmaProspectoActivity.hideProgress();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FirmaProspectoActivity.hideProgress();
                                        FirmaProspectoActivity.showAlertDialog("", "No se encontraron resultados", "Ok", activity);
                                    }
                                });
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Reached when the body is not JSON or lacks a results array; only the
                    // progress is hidden, and no dialog is shown.
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FirmaProspectoActivity.hideProgress();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FirmaProspectoActivity.hideProgress();
                                }
                            });
                        }
                    });
                    Log.d("FaceTecSDKSampleApp", "Exception raised while attempting to parse JSON result.");
                }
            }
        });
    }

    /**
     * Posts to /3d-db/get and uses the boolean success field to decide the message. false reports
     * that the user name is free, and true reports that it is taken and also changes the FaceTec
     * success text.
     */
    public static void call3dDbGet(final Activity activity){
        String getUrl = Config.BaseURL + "/3d-db/get";
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("externalDatabaseRefID", Config.userName);
            userInfo.put("groupName", Config.groupName);
            userInfo.put("minMatchLevel", Config.minMatchLevel);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("FaceTecSDKSampleApp", "Exception raised while attempting to create JSON payload for upload.");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first message is generic; the upload listener below replaces it with the
                // validation text once the body is written.
                FirmaProspectoActivity.showProgress("","Cargando...");
            }
        });
        Request request = new Request.Builder().url(getUrl).header("Content-Type", "application/json").header("X-Device-Key", Config.DeviceKeyIdentifier)
                .post(new ProgressRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userInfo.toString()), new ProgressRequestBody.Listener() {
                    @Override
                    public void onUploadProgressChanged(long bytesWritten, long totalBytes) {
                        float uploadProgress = (float) bytesWritten / (float) totalBytes;
                        int uploadProgressInt = (int) (uploadProgress * 100);
                        if(uploadProgressInt == 100){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FirmaProspectoActivity.showProgress("", "Realizando validación");
                                }
                            });
                        }
                    }
                })).build();

        final OkHttpClient client = NetworkingHelpers.getApiClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("FaceTecSDKSampleApp", "Exception raised while attempting HTTPS call.");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FirmaProspectoActivity.hideProgress();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirmaProspectoActivity.hideProgress();

                            }
                        });
                    }
                });

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                response.body().close();

                JSONObject responseJSON = null;
                try {
                    responseJSON = new JSONObject(responseText);
                    // getBoolean throws JSONException when success is missing or not boolean-like,
                    // sending control to the catch block instead of either dialog.
                    boolean found = responseJSON.getBoolean("success");
                    if(!found){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirmaProspectoActivity.hideProgress();
                                FirmaProspectoActivity.showAlertDialog("", "User does not exist, you can use this username", "Ok", activity);
                            }
                        });
                    }else if(found){
                        // This static override stays in effect for every later FaceTec result
                        // screen in the process until something reassigns it. It is set only when
                        // the user exists.
                        FaceTecCustomization.overrideResultScreenSuccessMessage = "User already exist";
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirmaProspectoActivity.hideProgress();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FirmaProspectoActivity.hideProgress();
                                        FirmaProspectoActivity.showAlertDialog("", "User already exists", "Ok", activity);
                                    }
                                });
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("FaceTecSDKSampleApp", "Exception raised while attempting to parse JSON result.");
                    // Parse failure: only the progress indicator is hidden, and
                    // overrideResultScreenSuccessMessage keeps whatever value it had before.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FirmaProspectoActivity.hideProgress();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FirmaProspectoActivity.hideProgress();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the enrollment payload to /3d-db/enroll. success true shows a confirmation, and false
     * shows the server's errorMessage in an Error dialog.
     */
    public static void call3dDbEnroll(final Activity activity){
        String getUrl = Config.BaseURL + "/3d-db/enroll";
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("externalDatabaseRefID", Config.userName);
            userInfo.put("groupName", Config.groupName);
            userInfo.put("minMatchLevel", Config.minMatchLevel);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("FaceTecSDKSampleApp", "Exception raised while attempting to create JSON payload for upload.");
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the search and get calls, the first progress message already names the
                // operation; the listener swaps it for a shorter one after the upload.
                FirmaProspectoActivity.showProgress("", "Realizando enrolamiento 1:N");
            }
        });
        Request request = new Request.Builder().url(getUrl).header("Content-Type", "application/json").header("X-Device-Key", Config.DeviceKeyIdentifier)
                .post(new ProgressRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userInfo.toString()), new ProgressRequestBody.Listener() {
                    @Override
                    public void onUploadProgressChanged(long bytesWritten, long totalBytes) {
                        float uploadProgress = (float) bytesWritten / (float) totalBytes;
                        int uploadProgressInt = (int) (uploadProgress * 100);
                        if(uploadProgressInt == 100){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FirmaProspectoActivity.showProgress("", "Realizando Enrolamiento");
                                }
                            });
                        }
                    }
                })).build();
        final OkHttpClient client = NetworkingHelpers.getApiClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("FaceTecSDKSampleApp", "Exception raised while attempting HTTPS call.");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FirmaProspectoActivity.hideProgress();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirmaProspectoActivity.hideProgress();

                            }
                        });
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                response.body().close();

                try {
                    // Declared inside the try and never reassigned, so the nested Runnable in the
                    // failure branch can read it as an effectively final local.
                    JSONObject responseJSON = new JSONObject(responseText);
                    // A missing or non-boolean success field throws here and ends in the outer
                    // catch block, which only hides the progress.
                    boolean found = responseJSON.getBoolean("success");
                    if(found){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirmaProspectoActivity.hideProgress();

                                FirmaProspectoActivity.showAlertDialog("", "Usuario enrolado éxitosamente", "Ok", activity);
                            }
                        });
                    }else{
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirmaProspectoActivity.hideProgress();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FirmaProspectoActivity.hideProgress();
                                        try {
                                            // getString throws when errorMessage is missing. That
                                            // exception is caught right here on the main thread,
                                            // so progress is already hidden but no dialog appears.
                                            // The empty-string prefix only forces string
                                            // concatenation.
                                            FirmaProspectoActivity.showAlertDialog("Error", "" + responseJSON.getString("errorMessage"), "Ok", activity);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("FaceTecSDKSampleApp", "Exception raised while attempting to parse JSON result.");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FirmaProspectoActivity.hideProgress();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FirmaProspectoActivity.hideProgress();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts to /3d-db/delete with only the reference ID and group name, without minMatchLevel. The
     * reply is handled like call3dDbEnroll's: success true confirms the removal, and false shows
     * errorMessage.
     */
    public static void call3dDbDelete(final Activity activity){
        String getUrl = Config.BaseURL + "/3d-db/delete";
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("externalDatabaseRefID", Config.userName);
            userInfo.put("groupName", Config.groupName);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("FaceTecSDKSampleApp", "Exception raised while attempting to create JSON payload for upload.");
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FirmaProspectoActivity.showProgress("", "Realizando desenrolamientoo 1:N");
            }
        });
        Request request = new Request.Builder().url(getUrl).header("Content-Type", "application/json").header("X-Device-Key", Config.DeviceKeyIdentifier)
                .post(new ProgressRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userInfo.toString()), new ProgressRequestBody.Listener() {
                    @Override
                    public void onUploadProgressChanged(long bytesWritten, long totalBytes) {
                        float uploadProgress = (float) bytesWritten / (float) totalBytes;
                        int uploadProgressInt = (int) (uploadProgress * 100);
                        if(uploadProgressInt == 100){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FirmaProspectoActivity.showProgress("", "Realizando desenrolamiento");
                                }
                            });
                        }
                    }
                })).build();
        // Same shared client and asynchronous enqueue as the other three methods; the method
        // returns before the server answers.
        final OkHttpClient client = NetworkingHelpers.getApiClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("FaceTecSDKSampleApp", "Exception raised while attempting HTTPS call.");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FirmaProspectoActivity.hideProgress();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirmaProspectoActivity.hideProgress();

                            }
                        });
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully and closed before parsing, so the Response is not used
                // after this point.
                String responseText = response.body().string();
                response.body().close();
                try {
                    JSONObject responseJSON = new JSONObject(responseText);
                    // As in call3dDbEnroll, a missing success field leads to the catch block
                    // below, which hides the progress without a dialog.
                    boolean found = responseJSON.getBoolean("success");
                    if(found){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirmaProspectoActivity.hideProgress();
                                FirmaProspectoActivity.showAlertDialog("", "Usuario desenrolado éxitosamente", "Ok", activity);
                            }
                        });                }else{
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirmaProspectoActivity.hideProgress();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FirmaProspectoActivity.hideProgress();
                                        try {
                                            // A missing errorMessage is caught here; progress has
                                            // already been hidden by this point, so the dialog is
                                            // simply skipped.
                                            FirmaProspectoActivity.showAlertDialog("Error", "" + responseJSON.getString("errorMessage"), "Ok", activity);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("FaceTecSDKSampleApp", "Exception raised while attempting to parse JSON result.");
                    // The body was not valid JSON or lacked success; the user sees the progress
                    // disappear with no message, and the cause goes only to the log.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FirmaProspectoActivity.hideProgress();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FirmaProspectoActivity.hideProgress();
                                }
                            });
                        }
                    });
                }
            }
        });
    }
}
