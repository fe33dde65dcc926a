// Stand-in for com.facetec.sdk.FaceTecCustomization (FaceTec device SDK): the look of the
// FaceTec screens. Only the members the app uses.
package com.facetec.sdk;

public class FaceTecCustomization {

    /** Text shown on the result screen after a successful session; null keeps the default. */
    public static String overrideResultScreenSuccessMessage = null;

    public FaceTecCustomization() {
    }
}
