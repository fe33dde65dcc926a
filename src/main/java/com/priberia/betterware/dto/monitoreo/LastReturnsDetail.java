/*
 * Holds one detailed row with Folio, Importe, Nombre_Asoc, Semana, Codigo_Asoc and Estatus values,
 * mapped by Gson from those JSON keys, with plain getters and setters and no checks.
 */
package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastReturnsDetail {
    @SerializedName("Folio")
    @Expose
    private String folio;
    /**
     * The amount arrives under Importe here, not Monto as in LastReturns, so the key must match
     * the payload or the field stays null.
     */
    @SerializedName("Importe")
    @Expose
    private Integer importe;
    @SerializedName("Nombre_Asoc")
    @Expose
    private String nombreAsoc;
    /**
     * Semana is an Integer that stays null when the key is absent, while Codigo_Asoc and Folio are
     * kept as the strings sent in the payload.
     */
    @SerializedName("Semana")
    @Expose
    private Integer semana;
    @SerializedName("Codigo_Asoc")
    @Expose
    private String codigoAsoc;
    @SerializedName("Estatus")
    @Expose
    private String estatus;

    public Integer getImporte() {
        return importe;
    }

    public void setImporte(Integer importe) {
        this.importe = importe;
    }

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public String getNombreAsoc() {
        return nombreAsoc;
    }

    public void setNombreAsoc(String nombreAsoc) {
        this.nombreAsoc = nombreAsoc;
    }

    public Integer getSemana() {
        return semana;
    }

    public void setSemana(Integer semana) {
        this.semana = semana;
    }

    public String getCodigoAsoc() {
        return codigoAsoc;
    }

    public void setCodigoAsoc(String codigoAsoc) {
        this.codigoAsoc = codigoAsoc;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }
}
