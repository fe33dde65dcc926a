/*
 * Models one distributor detail row of the weekly response for Gson, mapping JSON keys to fields
 * through @SerializedName. Most getters return the stored text unchanged, but four replace empty
 * strings: VentaAcumulada and AsociadasAcumuladas turn "" into "0", while DiaFacturacion and
 * MotivoRetencion turn "" into two spaces. getListMotivoRetencion builds its set of reasons from
 * the raw MotivoRetencion field, not from that getter. DetalleLinaje extends this class, so
 * changes here reach lineage rows too.
 */
package com.priberia.betterware.dto.semanal.distribuidora;

import com.priberia.betterware.dto.semanal.MotivoRetencionDetalle;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class Detalle {
    /**
     * Typed Object, so Gson stores whatever the JSON holds, such as a String, a number, a list or
     * a map. Callers must check the runtime type before use.
     */
    @SerializedName("NuevasDist")
    @Expose
    private Object nuevasDist;

    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("Nombre")
    @Expose
    private String nombre;

    @SerializedName("Registradas")
    @Expose
    private String registradas;

    @SerializedName("Activas")
    @Expose
    private String activas;
    @SerializedName("VentaCatalogo")
    @Expose
    private String ventaCatalogo;

    @SerializedName("Pedidos")
    @Expose
    private String pedidos;
    /**
     * This is a String here, while the associate Header reads the same key into an Integer.
     */
    @SerializedName("NuevasAsoc")
    @Expose
    private String nuevasAsoc;
    @SerializedName("Venta")
    @Expose
    private String venta;

    @SerializedName("PctActividad")
    @Expose
    private String pctActividad;

    @SerializedName("OrdenPromedio")
    @Expose
    private String ordenPromedio;

    @SerializedName("SaldoTotal")
    @Expose
    private String saldoTotal;

    @SerializedName("VentaAcumulada")
    @Expose
    private String VentaAcumulada;

    @SerializedName("AsociadasAcumuladas")
    @Expose
    private String AsociadasAcumuladas;

    @SerializedName("DiaFacturacion")
    @Expose
    private String DiaFacturacion;

    @SerializedName("MotivoRetencion")
    @Expose
    private String MotivoRetencion;

    @SerializedName("MotivoRetencionDetalle")
    @Expose
    private List<MotivoRetencionDetalle> MotivoRetencionDetalle;

    public String getObjetivos() {
        return objetivos;
    }

    public void setObjetivos(String objetivos) {
        this.objetivos = objetivos;
    }

    @SerializedName("Objetivos")
    @Expose
    private String objetivos;


    public String getVentaCatalogo() {
        return ventaCatalogo;
    }

    public void setVentaCatalogo(String ventaCatalogo) {
        this.ventaCatalogo = ventaCatalogo;
    }

    public String getVenta() {
        return venta;
    }

    public void setVenta(String venta) {
        this.venta = venta;
    }

    public String getActivas() {
        return activas;
    }

    public void setActivas(String activas) {
        this.activas = activas;
    }

    public String getOrdenPromedio() {
        return ordenPromedio;
    }

    public void setOrdenPromedio(String ordenPromedio) {
        this.ordenPromedio = ordenPromedio;
    }

    /**
     * PctCumplido and Objetivos exist here and in the distributor Header, but not in the associate
     * classes.
     */
    @SerializedName("PctCumplido")
    @Expose
    private String pctCumplido;

    public String getPctCumplido() {
        return pctCumplido;
    }

    public void setPctCumplido(String pctCumplido) {
        this.pctCumplido = pctCumplido;
    }

    public String getPctActividad() {
        return pctActividad;
    }

    public void setPctActividad(String pctActividad) {
        this.pctActividad = pctActividad;
    }

    /**
     * Only the "statuspedido" key is read here, with no "EstatusPedido" alternate as in the
     * associate Header.
     */
    @SerializedName("statuspedido")
    @Expose
    private String statuspedido;

    public String getStatuspedido() {
        return statuspedido;
    }

    public void setStatuspedido(String statuspedido) {
        this.statuspedido = statuspedido;
    }

    public String getNuevasAsoc() {
        return nuevasAsoc;
    }

    public void setNuevasAsoc(String nuevasAsoc) {
        this.nuevasAsoc = nuevasAsoc;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getRegistradas() {
        return registradas;
    }

    public void setRegistradas(String registradas) {
        this.registradas = registradas;
    }

    public String getPedidos() {
        return pedidos;
    }

    public void setPedidos(String pedidos) {
        this.pedidos = pedidos;
    }

    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public Object getNuevasDist() {
        return nuevasDist;
    }

    public void setNuevasDist(Object nuevasDist) {
        this.nuevasDist = nuevasDist;
    }

    public String getSaldoTotal() {
        return saldoTotal;
    }

    public void setSaldoTotal(String saldoTotal) {
        this.saldoTotal = saldoTotal;
    }

    /**
     * Only the empty string becomes "0". Null is returned unchanged, so callers parsing the value
     * still need a null check. Example: "" gives "0", "1500" gives "1500", and null gives null.
     */
    public String getVentaAcumulada() {
        if("".equals(VentaAcumulada)){
            return "0";
        }else{
            return VentaAcumulada;
        }
    }

    public void setVentaAcumulada(String ventaAcumulada) {
        this.VentaAcumulada = ventaAcumulada;
    }

    /**
     * Same rule as getVentaAcumulada: "" becomes "0", while null and all other values pass
     * through.
     */
    public String getAsociadasAcumuladas() {
        if("".equals(AsociadasAcumuladas)) {
            return "0";
        }else {
            return AsociadasAcumuladas;
        }
    }

    /**
     * Stores the value unchanged; the "" to "0" mapping happens only on read.
     */
    public void setAsociadasAcumulada(String asociadasAcumuladas) {
        this.AsociadasAcumuladas = asociadasAcumuladas;
    }

    /**
     * Replaces "" with a two-space string, so isEmpty() on the result is false, while a null field
     * still returns null.
     */
    public String getDiaFacturacion() {
        if("".equals(DiaFacturacion)){
            return "  ";
        }else {
            return DiaFacturacion;
        }
    }

    public void setDiaFacturacion(String diaFacturacion) {
        this.DiaFacturacion = diaFacturacion;
    }

    /**
     * Same two-space rule as getDiaFacturacion. The substitution is visible only through this
     * getter, not in getListMotivoRetencion.
     */
    public String getMotivoRetencion() {
        if("".equals(MotivoRetencion)){
            return "  ";
        }else {
            return MotivoRetencion;
        }
    }

    public List<com.priberia.betterware.dto.semanal.MotivoRetencionDetalle> getMotivoRetencionDetalle() {
        return MotivoRetencionDetalle;
    }

    public void setMotivoRetencionDetalle(List<com.priberia.betterware.dto.semanal.MotivoRetencionDetalle> motivoRetencionDetalle) {
        MotivoRetencionDetalle = motivoRetencionDetalle;
    }

    /**
     * Reads the raw field, so an empty MotivoRetencion gives null here even though
     * getMotivoRetencion returns two spaces. Non-empty text is split on commas into a new HashSet
     * without trimming: "X,Y,X" gives {X, Y}.
     */
    public HashSet<String> getListMotivoRetencion() {
        HashSet<String> list=null;

        if(MotivoRetencion!=null && !MotivoRetencion.isEmpty()){
            String[] arrayValues = MotivoRetencion.split(",");
            list= new HashSet<>(Arrays.asList(arrayValues)) ;
        }
        return list;
    }

    public void setMotivoRetencion(String motivoRetencion) {
        this.MotivoRetencion = motivoRetencion;
    }
}
