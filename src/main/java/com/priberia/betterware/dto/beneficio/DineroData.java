/*
 * Carries Gson-mapped earnings data: a clasificacion and a percentage kept as text, plus four
 * Double amounts in actual/anterior pairs under the asociada and catalogo keys. All of them use
 * snake_case JSON names and plain accessors with no validation.
 */
package com.priberia.betterware.dto.beneficio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DineroData {

    @SerializedName("clasificacion")
    @Expose
    private String clasificacion;
    /**
     * The percentage is a String, so whatever text the server sends passes through unchanged, and
     * any arithmetic on it needs parsing by the caller.
     */
    @SerializedName("porcentaje_ganancia")
    @Expose
    private String porcentajeGanancia;

    /**
     * Amounts are boxed Double, so a key that is absent or sent as null stays null. Callers that
     * unbox into double, or compare actual against anterior, must check for null first.
     */
    @SerializedName("ganancia_asociada_actual")
    @Expose
    private Double gananciaAsociadaActual;
    @SerializedName("ganancia_asociada_anterior")
    @Expose
    private Double gananciaAsociadaAnterior;

    @SerializedName("ganancia_catalogo_actual")
    @Expose
    private Double gananciaCatalogoActual;
    @SerializedName("ganancia_catalogo_anterior")
    @Expose
    private Double gananciaCatalogoAnterior;

    public String getClasificacion() {
        return clasificacion;
    }

    public void setClasificacion(String clasificacion) {
        this.clasificacion = clasificacion;
    }

    public Double getGananciaAsociadaActual() {
        return gananciaAsociadaActual;
    }

    public void setGananciaAsociadaActual(Double gananciaAsociadaActual) {
        this.gananciaAsociadaActual = gananciaAsociadaActual;
    }

    public Double getGananciaAsociadaAnterior() {
        return gananciaAsociadaAnterior;
    }

    public void setGananciaAsociadaAnterior(Double gananciaAsociadaAnterior) {
        this.gananciaAsociadaAnterior = gananciaAsociadaAnterior;
    }

    public Double getGananciaCatalogoActual() {
        return gananciaCatalogoActual;
    }

    public void setGananciaCatalogoActual(Double gananciaCatalogoActual) {
        this.gananciaCatalogoActual = gananciaCatalogoActual;
    }

    public Double getGananciaCatalogoAnterior() {
        return gananciaCatalogoAnterior;
    }

    public void setGananciaCatalogoAnterior(Double gananciaCatalogoAnterior) {
        this.gananciaCatalogoAnterior = gananciaCatalogoAnterior;
    }

    public String getPorcentajeGanancia() {
        return porcentajeGanancia;
    }

    public void setPorcentajeGanancia(String porcentajeGanancia) {
        this.porcentajeGanancia = porcentajeGanancia;
    }

}
