// Stand-in for com.facetec.sdk.FaceTecSDKStatus (FaceTec device SDK). The stand-in never reaches
// an initialised state, so only these two statuses exist.
package com.facetec.sdk;

public enum FaceTecSDKStatus {
    NEVER_INITIALIZED,
    KEY_EXPIRED_OR_INVALID
}
