/*
 * Request body for a transfer, holding a phone number and associate codes under the same JSON keys
 * as SendReferido, but as an array. The getter and setter pass the array reference itself.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TraspasoAsociadoRequest implements Serializable {

    @SerializedName("Celular")
    private String celular;

    @SerializedName("CodigosAsociadas")
    private String[] codigosAsociadas;

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String[] getCodigosAsociadas() {
        return codigosAsociadas;
    }

    public void setCodigosAsociadas(String[] codigosAsociadas) {
        this.codigosAsociadas = codigosAsociadas;
    }
}
