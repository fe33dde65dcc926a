// Stand-in for com.facetec.sdk.FaceTecSDK (the FaceTec device SDK, a vendor AAR served nowhere).
// Without the real SDK no licence can be checked, so initialisation never succeeds: the callback
// always receives false, whatever key is given.
package com.facetec.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class FaceTecSDK {

    public interface InitializeCallback {
        void onCompletion(boolean successful);
    }

    private static FaceTecSDKStatus status = FaceTecSDKStatus.NEVER_INITIALIZED;
    private static FaceTecCustomization customization = new FaceTecCustomization();

    private FaceTecSDK() {
    }

    /**
     * Always fails: the status becomes KEY_EXPIRED_OR_INVALID and the callback gets false on the
     * main thread, after this call returns (as the real SDK answers asynchronously).
     */
    public static void initializeInProductionMode(Context context, String productionKeyText,
                                                  String deviceKeyIdentifier,
                                                  final InitializeCallback callback) {
        synchronized (FaceTecSDK.class) {
            status = FaceTecSDKStatus.KEY_EXPIRED_OR_INVALID;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompletion(false);
            }
        });
    }

    public static synchronized FaceTecSDKStatus getStatus(Context context) {
        return status;
    }

    public static synchronized void setCustomization(FaceTecCustomization customization) {
        FaceTecSDK.customization = customization;
    }

    /**
     * Value for the User-Agent header of calls to the FaceTec server.
     */
    public static String createFaceTecAPIUserAgentString(String sessionId) {
        return "facetec|sdk|android|stand-in|" + (sessionId == null ? "" : sessionId);
    }
}
