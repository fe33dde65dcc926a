// Stand-in for com.facetec.sdk.FaceTecSessionActivity (FaceTec device SDK), which runs the camera
// session. The stand-in has no camera session: the SDK is never initialised, so a launched
// session ends at once with status NOT_INITIALIZED.
package com.facetec.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class FaceTecSessionActivity {

    private FaceTecSessionActivity() {
    }

    /**
     * Hands the processor a session result with status NOT_INITIALIZED, on the main thread after
     * this call returns. The callback given to the processor does nothing, since no session
     * screen is open.
     */
    public static void createAndLaunchSession(Context context,
                                              final FaceTecFaceScanProcessor processor,
                                              String sessionToken) {
        final FaceTecSessionResult result = new FaceTecSessionResult(FaceTecSessionStatus.NOT_INITIALIZED, "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                processor.processSessionWhileFaceTecSDKWaits(result, new FaceTecFaceScanResultCallback() {
                    @Override
                    public void succeed() {
                    }

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void uploadProgress(float uploadedPercent) {
                    }
                });
            }
        });
    }
}
