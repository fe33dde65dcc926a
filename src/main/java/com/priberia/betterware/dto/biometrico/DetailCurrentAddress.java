/*
 * Holds the parts of an address (street, exterior and interior numbers, colony, postal code,
 * municipality and state), read by Gson and exposed through getters only. No field has a default,
 * so any key missing from the JSON reads back as null, unlike AwardCoverageStores, whose getters
 * turn null into "".
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DetailCurrentAddress implements Serializable {
    @SerializedName("calle")
    private String calle;

    @SerializedName("numeroExt")
    private String numeroExt;

    @SerializedName("numeroInt")
    private String numeroInt;

    @SerializedName("colonia")
    private String colonia;

    @SerializedName("cp")
    private String cp;

    @SerializedName("municipio")
    private String municipio;

    @SerializedName("estado")
    private String estado;

    public String getCalle() {
        return calle;
    }

    public String getNumeroExt() {
        return numeroExt;
    }

    public String getNumeroInt() {
        return numeroInt;
    }

    public String getColonia() {
        return colonia;
    }

    public String getCp() {
        return cp;
    }

    public String getMunicipio() {
        return municipio;
    }

    public String getEstado() {
        return estado;
    }
}
