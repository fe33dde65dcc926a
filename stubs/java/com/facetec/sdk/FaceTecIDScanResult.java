// Stand-in for com.facetec.sdk.FaceTecIDScanResult (FaceTec device SDK): result of an ID scan.
// The app only declares a field of this type; the stand-in never produces one.
package com.facetec.sdk;

public class FaceTecIDScanResult {

    private FaceTecIDScanResult() {
    }
}
