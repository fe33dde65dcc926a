/*
 * Holds one summary row of week, amount and status that Gson reads from the keys Semana, Monto and
 * Estatus.
 */
package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastReturns {
    @SerializedName("Semana")
    @Expose
    private Integer semana;
    /**
     * Integer, so a missing Monto stays null, and a fractional value in the payload makes Gson's
     * integer parsing fail.
     */
    @SerializedName("Monto")
    @Expose
    private Integer monto;
    @SerializedName("Estatus")
    @Expose
    private String estatus;

    public Integer getSemana() {
        return semana;
    }

    public void setSemana(Integer semana) {
        this.semana = semana;
    }

    public Integer getMonto() {
        return monto;
    }

    public void setMonto(Integer monto) {
        this.monto = monto;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }
}
