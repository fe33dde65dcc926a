/*
 * Wraps a distributor code and a nested DetailCurrentAddress, both filled by Gson from JSON.
 * domicilio stays null when its key is absent, so it needs a null check before its parts are read.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CurrentAddress implements Serializable {

    @SerializedName("codigoDistribuidora")
    private String codigoDistribuidora;

    @SerializedName("domicilio")
    private DetailCurrentAddress domicilio;

    public String getCodigoDistribuidora() {
        return codigoDistribuidora;
    }

    public DetailCurrentAddress getDomicilio() {
        return domicilio;
    }
}
