// Stand-in for com.facetec.sdk.FaceTecFaceScanProcessor (FaceTec device SDK): the app's hook that
// receives a finished session and sends its face scan to the server.
package com.facetec.sdk;

public interface FaceTecFaceScanProcessor {
    void processSessionWhileFaceTecSDKWaits(FaceTecSessionResult sessionResult,
                                            FaceTecFaceScanResultCallback faceScanResultCallback);
}
