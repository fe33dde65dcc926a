// Stand-in for com.facetec.sdk.FaceTecSessionStatus (FaceTec device SDK): how a face-scan
// session ended.
package com.facetec.sdk;

public enum FaceTecSessionStatus {
    SESSION_COMPLETED_SUCCESSFULLY,
    /** The session could not start because the SDK was not initialised. */
    NOT_INITIALIZED
}
