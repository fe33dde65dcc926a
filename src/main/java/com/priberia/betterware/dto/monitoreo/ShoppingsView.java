/*
 * Holds purchase figures that Gson reads for a view: puntos, the importeCatalogoActual and
 * importeCatalogoAnterior amounts, nivelCatAnterior and ventaParaAlcanzarNivel, each with a plain
 * getter and setter.
 */
package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShoppingsView {
    @SerializedName("puntos")
    @Expose
    private Integer puntos;

    @SerializedName("importeCatalogoActual")
    @Expose
    private Integer importeCatActual;



    @SerializedName("importeCatalogoAnterior")
    @Expose
    private Integer importeCatAnterior;
    @SerializedName("nivelCatAnterior")
    @Expose
    private String nivelCatAnterior;
    /**
     * Integer, so a missing key gives null rather than 0 and callers need a null check before
     * unboxing.
     */
    @SerializedName("ventaParaAlcanzarNivel")
    @Expose
    private Integer ventaParaNivel;

    public Integer getImporteCatActual() {
        return importeCatActual;
    }

    public void setImporteCatActual(Integer importeCatActual) {
        this.importeCatActual = importeCatActual;
    }

    public Integer getPuntos() {
        return puntos;
    }

    public void setPuntos(Integer puntos) {
        this.puntos = puntos;
    }

    public Integer getImporteCatAnterior() {
        return importeCatAnterior;
    }

    public void setImporteCatAnterior(Integer importeCatAnterior) {
        this.importeCatAnterior = importeCatAnterior;
    }

    public String getNivelCatAnterior() {
        return nivelCatAnterior;
    }

    public void setNivelCatAnterior(String nivelCatAnterior) {
        this.nivelCatAnterior = nivelCatAnterior;
    }

    public Integer getVentaParaNivel() {
        return ventaParaNivel;
    }

    public void setVentaParaNivel(Integer ventaParaNivel) {
        this.ventaParaNivel = ventaParaNivel;
    }
}
