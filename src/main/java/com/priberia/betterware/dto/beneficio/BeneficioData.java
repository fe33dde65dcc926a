/*
 * Holds one benefit record read by Gson. It has seven text fields bound to capitalized JSON keys
 * such as "Codigo" and "TotalSemana", each reached through a plain getter/setter pair with no
 * checks or derived values.
 */
package com.priberia.betterware.dto.beneficio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeneficioData {

    @SerializedName("Codigo")
    @Expose
    private String codigo;
    @SerializedName("Comision")
    @Expose
    private String comision;
    @SerializedName("Bono")
    @Expose
    private String bono;
    /**
     * Amounts are kept as strings, so callers must parse them. Gson's string adapter also accepts
     * a JSON number here and stores its text, so 1250.5 becomes "1250.5", while a missing key
     * leaves the field null.
     */
    @SerializedName("AcumuladoMensual")
    @Expose
    private String acumuladoMensual;
    @SerializedName("TotalSemana")
    @Expose
    private String totalSemana;
    @SerializedName("PlanIngresos")
    @Expose
    private String planIngresos;
    @SerializedName("Nivel")
    @Expose
    private String nivel;

    public String getAcumuladoMensual() {
        return acumuladoMensual;
    }

    public void setAcumuladoMensual(String acumuladoMensual) {
        this.acumuladoMensual = acumuladoMensual;
    }

    public String getBono() {
        return bono;
    }

    public void setBono(String bono) {
        this.bono = bono;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getComision() {
        return comision;
    }

    public void setComision(String comision) {
        this.comision = comision;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getPlanIngresos() {
        return planIngresos;
    }

    public void setPlanIngresos(String planIngresos) {
        this.planIngresos = planIngresos;
    }

    public String getTotalSemana() {
        return totalSemana;
    }

    public void setTotalSemana(String totalSemana) {
        this.totalSemana = totalSemana;
    }

}
