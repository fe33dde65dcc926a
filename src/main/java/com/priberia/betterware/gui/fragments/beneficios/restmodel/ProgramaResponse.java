/*
 * Carries a single value: Gson reads the JSON key url into catalogUrl, and there is no setter.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProgramaResponse implements Serializable {

    @SerializedName("url")
    String catalogUrl;

    public String getCatalogUrl() {
        return catalogUrl;
    }

    public ProgramaResponse() {}
}
