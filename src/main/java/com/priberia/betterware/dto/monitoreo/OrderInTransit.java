/*
 * Holds one order in transit as Gson reads it: week, carrier, status, amount, invoice number and
 * date, guide number, guide links and a list of GuiaOrden details. Getters differ in how they
 * treat absence: getUrl_guia returns "", getUrlGuias returns an empty list, and the rest return
 * the stored value, which may be null.
 */
package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderInTransit {
    @SerializedName("Semana")
    @Expose
    private Integer semana;
    @SerializedName("Carrier")
    @Expose
    private String carrier;
    @SerializedName("Estatus")
    @Expose
    private String estatus;
    @SerializedName("Monto")
    @Expose
    private Integer monto;
    @SerializedName("Factura")
    @Expose
    private String factura;
    /**
     * fecha_factura has no getter or setter in this class, so it is only written by Gson.
     */
    @SerializedName("FechaFactura")
    @Expose
    private String fecha_factura;
    @SerializedName("No_guia")
    @Expose
    private String noGuia;

    public Integer getMonto() {
        return monto;
    }

    public void setMonto(Integer monto) {
        this.monto = monto;
    }

    @SerializedName("Url_guia")
    @Expose
    private String url_guia;

    @SerializedName("Url_guias")
    @Expose
    private List<String> url_guias;



    public String getNoGuia() {
        return noGuia;
    }

    public void setNoGuia(String noGuia) {
        this.noGuia = noGuia;
    }


    public String getFactura() {
        return factura;
    }

    public void setFactura(String factura) {
        this.factura = factura;
    }


    @SerializedName("Detalle_guia")
    private List<GuiaOrden> detalle_guia;


    public Integer getSemana() {
        return semana;
    }

    public void setSemana(Integer semana) {
        this.semana = semana;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }


    public String getUrl_guia() {
        if(url_guia==null)return "";
        return url_guia;
    }




    /**
     * Returns null when no details were parsed, so callers must check before iterating, unlike
     * with getUrlGuias.
     */
    public List<GuiaOrden> getDetalle_guia() {
        if(detalle_guia==null)return null;
        return detalle_guia;
    }



    public List<String> getUrlGuias() {
        if (url_guias==null)return new ArrayList<>();
        return url_guias;
    }

    public void setUrlGuias(List<String> url_guias) {
        this.url_guias = url_guias;
    }




}
