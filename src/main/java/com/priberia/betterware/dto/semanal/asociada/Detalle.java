/*
 * Holds one detail row of a weekly associate response as Gson reads it, with each JSON key mapped
 * to a field by its @SerializedName. Every value is kept as a String, including dates, times and
 * counts. Every getter returns the stored field unchanged, so absent keys read back as null and
 * callers do any parsing.
 */
package com.priberia.betterware.dto.semanal.asociada;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Detalle {
    /**
     * Gson matches keys exactly, including case. The annotation value "FechaLlegada" decides what
     * is read, not the field name.
     */
    @SerializedName("FechaLlegada")
    @Expose
    private String fechaLlegada;

    @SerializedName("Code")
    @Expose
    private String code;

    public String getFechaLlegada() {
        return fechaLlegada;
    }

    public void setFechaLlegada(String fechaLlegada) {
        this.fechaLlegada = fechaLlegada;
    }


    @SerializedName("MedioLlegada")
    @Expose
    private String medioLlegada;

    @SerializedName("Nombre")
    @Expose
    private String nombre;

    @SerializedName("HoraLlegada")
    @Expose
    private String horaLlegada;

    @SerializedName("StatusPedido")
    @Expose
    private String statusPedido;

    /**
     * This value is stored as text like the other fields, so any arithmetic needs parsing and a
     * null check first.
     */
    @SerializedName("PedidosRecibidos")
    @Expose
    private String pedidosRecibidos;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMedioLlegada() {
        return medioLlegada;
    }

    public void setMedioLlegada(String medioLlegada) {
        this.medioLlegada = medioLlegada;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getHoraLlegada() {
        return horaLlegada;
    }

    public void setHoraLlegada(String horaLlegada) {
        this.horaLlegada = horaLlegada;
    }

    public String getPedidosRecibidos() {
        return pedidosRecibidos;
    }

    public void setPedidosRecibidos(String pedidosRecibidos) {
        this.pedidosRecibidos = pedidosRecibidos;
    }

    public String getStatusPedido() {
        return statusPedido;
    }

    public void setStatusPedido(String statusPedido) {
        this.statusPedido = statusPedido;
    }

    /**
     * Gson binds fields by annotation, so declaring this field after the accessors does not affect
     * reading.
     */
    @SerializedName("Venta")
    @Expose
    private String venta;

    public String getVenta() {
        return venta;
    }

    public void setVenta(String venta) {
        this.venta = venta;
    }

}
