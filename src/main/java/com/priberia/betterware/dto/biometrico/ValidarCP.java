package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of api/PostalCodes/validate: checks that a neighbourhood belongs to a postal code.
 */
public class ValidarCP implements Serializable {

    @SerializedName("codigoPostal")
    private String codigoPostal;

    @SerializedName("colonia")
    private String colonia;

    /**
     * Values are sent as given; callers trim the text fields where needed.
     */
    public ValidarCP(String codigoPostal, String colonia) {
        this.codigoPostal = codigoPostal;
        this.colonia = colonia;
    }
}
