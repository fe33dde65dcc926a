/*
 * Models one header record of the weekly associate response for Gson, mapping each JSON key to a
 * field through @SerializedName. Most values arrive as Strings, while id, nivel, nivelHijos and
 * nuevasAsoc are Integer and may be null. Getters return fields unchanged except
 * getListMotivoRetencion, which builds a set from the comma-separated MotivoRetencion text on each
 * call. Several arrival and order fields have getters but no setters, so only deserialization
 * fills them.
 */
package com.priberia.betterware.dto.semanal.asociada;

import com.priberia.betterware.dto.semanal.MotivoRetencionDetalle;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class Header {
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("Code")
    @Expose
    private String code;

    @SerializedName("Nombre")
    @Expose
    private String nombre;

    /**
     * Reading accepts either "statuspedido" or "EstatusPedido". If both keys appear, the later one
     * in the JSON wins. Writing always uses "statuspedido".
     */
    @SerializedName(value = "statuspedido", alternate = "EstatusPedido")
    @Expose
    private String statuspedido;

    /**
     * This is an Integer wrapper, so a missing key leaves null, and auto-unboxing it into an int
     * would throw NullPointerException.
     */
    @SerializedName("nivel")
    @Expose
    private Integer nivel;

    @SerializedName("nivel_hijos")
    @Expose
    private Integer nivelHijos;

    /**
     * The JSON key "nopedido" maps to numeroPedido. Renaming the field does not change the key,
     * but changing the annotation does.
     */
    @SerializedName("nopedido")
    @Expose
    private String numeroPedido;

    /**
     * medioLlegada, numeroPedido, fechaLlegada and horaLlegada have getters only, so code outside
     * deserialization cannot set them.
     */
    @SerializedName("MedioLlegada")
    @Expose
    private String medioLlegada;

    @SerializedName("FechaLlegada")
    @Expose
    private String fechaLlegada;

    @SerializedName("HoraLlegada")
    @Expose
    private String horaLlegada;

    @SerializedName("SaldoTotal")
    @Expose
    private String saldoTotal;

    /**
     * Capitalized field names here do not affect JSON matching, which follows the annotation
     * values.
     */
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

    /**
     * This list is kept alongside the plain MotivoRetencion text. The two are read from separate
     * keys, and nothing here keeps them consistent.
     */
    @SerializedName("MotivoRetencionDetalle")
    @Expose
    private List<MotivoRetencionDetalle> MotivoRetencionDetalle;

    public String getPctActividad() {
        return pctActividad;
    }

    public void setPctActividad(String pctActividad) {
        this.pctActividad = pctActividad;
    }

    public Integer getNivelHijos() {
        return nivelHijos;
    }
    public void setNivelHijos(Integer nivelHijos) {
        this.nivelHijos = nivelHijos;
    }
    public String getNombre() {
        return nombre;
    }
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @SerializedName("Registradas")
    @Expose
    private String registradas;

    @SerializedName("PctActividad")
    @Expose
    private String pctActividad;

    public String getVentaCatalogo() {
        return ventaCatalogo;
    }

    public void setVentaCatalogo(String ventaCatalogo) {
        this.ventaCatalogo = ventaCatalogo;
    }

    @SerializedName("VentaCatalogo")
    @Expose
    private String ventaCatalogo;


    public String getOrdenPromedio() {
        return ordenPromedio;
    }

    public void setOrdenPromedio(String ordenPromedio) {
        this.ordenPromedio = ordenPromedio;
    }

    @SerializedName("OrdenPromedio")
    @Expose
    private String ordenPromedio;



    @SerializedName("Activas")
    @Expose
    private String activas;

    @SerializedName("Venta")
    @Expose
    private String venta;

    @SerializedName("Pedidos")
    @Expose
    private String pedidos;

    /**
     * This field is an Integer here, unlike the String nuevasAsoc of the distributor classes.
     */
    @SerializedName("NuevasAsoc")
    @Expose
    private Integer nuevasAsoc;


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

    public Integer getNivel() {
        return nivel;
    }

    public void setNivel(Integer nivel) {
        this.nivel = nivel;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public String getStatuspedido() {
        return statuspedido;
    }

    public void setStatuspedido(String statuspedido) {
        this.statuspedido = statuspedido;
    }


    public String getRegistradas() {
        return registradas;
    }

    public void setRegistradas(String registradas) {
        this.registradas = registradas;
    }

    public String getSaldoTotal() {
        return saldoTotal;
    }

    public void setSaldoTotal(String saldoTotal) {
        this.saldoTotal = saldoTotal;
    }

    /**
     * Returns the Integer as read, which is null when the key is absent.
     */
    public Integer getNuevasAsoc() {
        return nuevasAsoc;
    }

    public void setNuevasAsoc(Integer nuevasAsoc) {
        this.nuevasAsoc = nuevasAsoc;
    }

    public String getMedioLlegada() {
        return medioLlegada;
    }

    public String getNumeroPedido() {
        return numeroPedido;
    }

    public String getFechaLlegada() {
        return fechaLlegada;
    }

    public String getHoraLlegada() {
        return horaLlegada;
    }

    public String getPedidos() {
        return pedidos;
    }

    public void setPedidos(String pedidos) {
        this.pedidos = pedidos;
    }

    public String getVentaAcumulada() {
        return VentaAcumulada;
    }

    public void setVentaAcumulada(String ventaAcumulada) {
        this.VentaAcumulada = ventaAcumulada;
    }

    public String getAsociadasAcumuladas() {
        return AsociadasAcumuladas;
    }

    public void setAsociadasAcumulada(String asociadasAcumuladas) {
        this.AsociadasAcumuladas = asociadasAcumuladas;
    }

    public String getDiaFacturacion() {
        return DiaFacturacion;
    }

    public void setDiaFacturacion(String diaFacturacion) {
        this.DiaFacturacion = diaFacturacion;
    }

    public String getMotivoRetencion() {
        return MotivoRetencion;
    }

    public List<com.priberia.betterware.dto.semanal.MotivoRetencionDetalle> getMotivoRetencionDetalle() {
        return MotivoRetencionDetalle;
    }

    public void setMotivoRetencionDetalle(List<com.priberia.betterware.dto.semanal.MotivoRetencionDetalle> motivoRetencionDetalle) {
        MotivoRetencionDetalle = motivoRetencionDetalle;
    }

    /**
     * Returns null rather than an empty set when MotivoRetencion is null or empty, so callers must
     * null-check. Otherwise it splits on commas and drops duplicates: "A,B,A" gives {A, B}. Pieces
     * are not trimmed, so "A, B" gives {"A", " B"}, and split drops trailing empty pieces. A fresh
     * set is built on each call, so changing it leaves the field untouched.
     */
    public HashSet<String> getListMotivoRetencion() {
        HashSet<String> list=null;
        if(MotivoRetencion!=null && !MotivoRetencion.isEmpty()){
            String[] arrayValues = MotivoRetencion.split(",");
            list= new HashSet<>(Arrays.asList(arrayValues)) ;
        }
        return list;
    }

    /**
     * The set is not cached, so setting this changes what getListMotivoRetencion returns on its
     * next call.
     */
    public void setMotivoRetencion(String motivoRetencion) {
        this.MotivoRetencion = motivoRetencion;
    }
}
