/*
 * Runs one FaceTec face enrollment from start to finish. The constructor starts the session, and
 * the SDK then hands the finished session to processSessionWhileFaceTecSDKWaits. That method
 * stores the result in the activity and cancels if the session did not complete. Otherwise it
 * uploads the scan as JSON while reporting progress to the SDK, then closes the SDK screen with
 * succeed or cancel once the server answers. The activity therefore receives both the session and
 * the server result, and isSuccess reports the flag set by the server's answer.
 */
package Processors;

import android.util.Log;

import com.facetec.sdk.FaceTecFaceScanProcessor;
import com.facetec.sdk.FaceTecFaceScanResultCallback;
import com.facetec.sdk.FaceTecSDK;
import com.facetec.sdk.FaceTecSessionActivity;
import com.facetec.sdk.FaceTecSessionResult;
import com.facetec.sdk.FaceTecSessionStatus;
import com.priberia.betterware.gui.activities.prospecto.FirmaProspectoActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enrolls the prospect's face: launches a FaceTec session and sends the resulting face scan to
 * Config.BaseURL + "/enrollment-3d" under Config.userName. The session result and the server's
 * JSON answer are handed to the activity, whose onActivityResult reads them.
 */
public class EnrollmentProcessor extends Processor implements FaceTecFaceScanProcessor {

    /**
     * Receives the session result and the server JSON, and provides the UI thread that the session
     * is launched on.
     */
    private final FirmaProspectoActivity activity;
    /**
     * Set to true only when the server returns "success": true; it stays false after a cancel, a
     * network failure or an unreadable answer.
     */
    private boolean success = false;

    /**
     * The session token arrives on OkHttp's thread, so the session is launched from the UI thread.
     */
    public EnrollmentProcessor(final String sessionToken, final FirmaProspectoActivity activity) {
        this.activity = activity;
        // Passing this as the processor is what makes the SDK call
        // processSessionWhileFaceTecSDKWaits later.
        activity.runOnUiThread(() -> FaceTecSessionActivity.createAndLaunchSession(activity, this, sessionToken));
    }

    @Override
    public void processSessionWhileFaceTecSDKWaits(final FaceTecSessionResult sessionResult,
                                                   final FaceTecFaceScanResultCallback faceScanResultCallback) {
        // The result is stored before the status check, so the activity gets it even for a
        // cancelled or failed session.
        activity.setLatestSessionResult(sessionResult);

        // A session that did not complete has no face scan to send.
        if (sessionResult.getStatus() != FaceTecSessionStatus.SESSION_COMPLETED_SUCCESSFULLY) {
            Log.d("FaceTec", "Session was not completed successfully, cancelling. Status: " + sessionResult.getStatus());
            // Drops any call still queued or running on the shared client before the SDK is told
            // to cancel.
            NetworkingHelpers.cancelPendingRequests();
            faceScanResultCallback.cancel();
            return;
        }

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("faceScan", sessionResult.getFaceScanBase64());
            // When the SDK gives no audit image, primeraImagen returns "", so the key is still
            // sent.
            parameters.put("auditTrailImage", primeraImagen(sessionResult.getAuditTrailCompressedBase64()));
            parameters.put("lowQualityAuditTrailImage", primeraImagen(sessionResult.getLowQualityAuditTrailCompressedBase64()));
            // Config.userName becomes the reference under which the server stores this enrollment.
            parameters.put("externalDatabaseRefID", Config.userName);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("FaceTec", "Exception raised while attempting to create JSON payload for upload.");
        }

        Request request = new Request.Builder()
                .url(Config.BaseURL + "/enrollment-3d")
                .header("Content-Type", "application/json")
                .header("X-Device-Key", Config.DeviceKeyIdentifier)
                .header("User-Agent", FaceTecSDK.createFaceTecAPIUserAgentString(sessionResult.getSessionId()))
                .post(new ProgressRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parameters.toString()),
                        new ProgressRequestBody.Listener() {
                            @Override
                            public void onUploadProgressChanged(long bytesWritten, long totalBytes) {
                                // The float casts avoid integer division, which would stay 0 until
                                // the end; for example, 50000 of 200000 bytes gives 0.25.
                                faceScanResultCallback.uploadProgress((float) bytesWritten / (float) totalBytes);
                            }
                        }))
                .build();

        // enqueue returns at once, and the SDK keeps waiting until one of the callbacks below
        // calls succeed or cancel.
        NetworkingHelpers.getApiClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString;
                try {
                    responseString = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("FaceTec", "Exception raised while attempting to read HTTPS response.");
                    faceScanResultCallback.cancel();
                    return;
                } finally {
                    // Closing the body in finally releases the connection whether or not reading
                    // succeeded.
                    response.body().close();
                }
                try {
                    JSONObject responseJSON = new JSONObject(responseString);
                    // The server JSON is stored before the decision, so the activity sees it on
                    // rejection too.
                    activity.setLatestServerResult(responseJSON);
                    // Only an explicit "success": true from the server counts as enrolled.
                    if (responseJSON.optBoolean("success", false)) {
                        // The flag is set before succeed(), so isSuccess is already true when the
                        // SDK finishes.
                        success = true;
                        faceScanResultCallback.succeed();
                    } else {
                        // This branch covers {"success": false} and answers that have no "success"
                        // key.
                        faceScanResultCallback.cancel();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("FaceTec", "Exception raised while attempting to parse JSON result.");
                    faceScanResultCallback.cancel();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("FaceTec", "Exception raised while attempting HTTPS call.");
                // This also runs for calls dropped by cancelPendingRequests.
                faceScanResultCallback.cancel();
            }
        });
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    /**
     * The SDK may return several audit images; the server takes the first one.
     */
    private static String primeraImagen(String[] imagenes) {
        // For example, null or an empty array gives "", and {"a","b"} gives "a".
        return imagenes != null && imagenes.length > 0 ? imagenes[0] : "";
    }
}
