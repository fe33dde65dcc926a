package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One recent deposit of the credit summary ("last_store"). Keys are capitalised like those of
 * LastReturnsDetail. Importe is a Double, so amounts with cents parse.
 */
public class LastStore {
    @SerializedName("Fecha")
    @Expose
    private String fecha;
    @SerializedName("Importe")
    @Expose
    private Double importe;
    @SerializedName("Referencia")
    @Expose
    private String referencia;

    public String getFecha() {
        return fecha;
    }

    public Double getImporte() {
        return importe;
    }

    public String getReferencia() {
        return referencia;
    }
}
