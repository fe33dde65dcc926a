// Stand-in for com.facetec.sdk.FaceTecFaceScanResultCallback (FaceTec device SDK): how the app's
// processor tells the SDK the server's verdict and the upload progress.
package com.facetec.sdk;

public interface FaceTecFaceScanResultCallback {

    /** The server accepted the scan; the SDK shows its success screen and closes. */
    void succeed();

    /** The session ends without success. */
    void cancel();

    /** Fraction (0 to 1) of the scan uploaded so far. */
    void uploadProgress(float uploadedPercent);
}
