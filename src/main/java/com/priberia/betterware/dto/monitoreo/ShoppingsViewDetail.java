/*
 * Holds one week and amount pair parsed by Gson.
 */
package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShoppingsViewDetail {
    @SerializedName("semana")
    @Expose
    private Integer semana;
    /**
     * monto is a primitive float, so a missing key reads as 0.0 while a missing semana stays null.
     */
    @SerializedName("monto")
    @Expose
    private float monto;

    public float getMonto() {
        return monto;
    }

    public void setMonto(float monto) {
        this.monto = monto;
    }

    public Integer getSemana() {
        return semana;
    }

    public void setSemana(Integer semana) {
        this.semana = semana;
    }
}
