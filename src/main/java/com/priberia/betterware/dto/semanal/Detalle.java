/*
 * A Gson-mapped row of weekly figures for one entry: code, sales, percentages, averages, order and
 * registration counts, name, location and objectives. Every field is a String, so callers must
 * parse numbers and percentages from text. @SerializedName maps the capitalised JSON keys to
 * camel-case fields. @Expose only matters when Gson is built to exclude unannotated fields. Keys
 * absent from the JSON leave their fields null. Header carries the same keys plus three integer
 * fields.
 */
package com.priberia.betterware.dto.semanal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Detalle {
    /**
     * Read from the JSON key "Code"; stays null if that key is missing.
     */
    @SerializedName("Code")
    @Expose
    private String code;

    /**
     * Gson's String adapter also accepts a JSON number here and stores its text form.
     */
    @SerializedName("Venta")
    @Expose
    private String venta;

    /**
     * The percentage is kept as text, so any formatting the server sends is passed through
     * unchanged.
     */
    @SerializedName("PctCumplido")
    @Expose
    private String pctCumplido;

    @SerializedName("OrdenPromedio")
    @Expose
    private String ordenPromedio;

    @SerializedName("PctActividad")
    @Expose
    private String pctActividad;

    /**
     * The count is held as a String; convert it before doing arithmetic.
     */
    @SerializedName("Pedidos")
    @Expose
    private String pedidos;

    @SerializedName("NuevasDist")
    @Expose
    private String nuevasDist;

    @SerializedName("Registradas")
    @Expose
    private String registradas;

    /**
     * Maps the key "AsociadasRegistradas"; the JSON key must match exactly, including case.
     */
    @SerializedName("AsociadasRegistradas")
    @Expose
    private String asociadasRegistradas;

    @SerializedName("NuevasAsoc")
    @Expose
    private String nuevasAsoc;

    @SerializedName("PedidoPromedio")
    @Expose
    private String pedidoPromedio;

    @SerializedName("Nombre")
    @Expose
    private String nombre;

    @SerializedName("Activas")
    @Expose
    private String activas;

    @SerializedName("Localidad")
    @Expose
    private String localidad;

    /**
     * Maps "PorcActAsociadas", which uses a different prefix from "PctActividad"; each key must be
     * matched as written.
     */
    @SerializedName("PorcActAsociadas")
    @Expose
    private String porcActAsociadas;

    @SerializedName("Objetivos")
    @Expose
    private String objetivos;

    /**
     * Returns null when the response had no "Code" key.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVenta() {
        return venta;
    }

    public void setVenta(String venta) {
        this.venta = venta;
    }

    public String getPctCumplido() {
        return pctCumplido;
    }

    public void setPctCumplido(String pctCumplido) {
        this.pctCumplido = pctCumplido;
    }

    public String getOrdenPromedio() {
        return ordenPromedio;
    }

    public void setOrdenPromedio(String ordenPromedio) {
        this.ordenPromedio = ordenPromedio;
    }

    public String getPctActividad() {
        return pctActividad;
    }

    public void setPctActividad(String pctActividad) {
        this.pctActividad = pctActividad;
    }

    public String getPedidos() {
        return pedidos;
    }

    public void setPedidos(String pedidos) {
        this.pedidos = pedidos;
    }

    public String getNuevasDist() {
        return nuevasDist;
    }

    public void setNuevasDist(String nuevasDist) {
        this.nuevasDist = nuevasDist;
    }

    public String getRegistradas() {
        return registradas;
    }

    public void setRegistradas(String registradas) {
        this.registradas = registradas;
    }

    public String getAsociadasRegistradas() {
        return asociadasRegistradas;
    }

    public void setAsociadasRegistradas(String asociadasRegistradas) {
        this.asociadasRegistradas = asociadasRegistradas;
    }

    public String getNuevasAsoc() {
        return nuevasAsoc;
    }

    public void setNuevasAsoc(String nuevasAsoc) {
        this.nuevasAsoc = nuevasAsoc;
    }

    public String getPedidoPromedio() {
        return pedidoPromedio;
    }

    public void setPedidoPromedio(String pedidoPromedio) {
        this.pedidoPromedio = pedidoPromedio;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getActivas() {
        return activas;
    }

    public void setActivas(String activas) {
        this.activas = activas;
    }

    public String getLocalidad() {
        return localidad;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public String getPorcActAsociadas() {
        return porcActAsociadas;
    }

    public void setPorcActAsociadas(String porcActAsociadas) {
        this.porcActAsociadas = porcActAsociadas;
    }

    /**
     * Returns whatever text the server sent under "Objetivos", or null if absent.
     */
    public String getObjetivos() {
        return objetivos;
    }

    /**
     * Setters only change this object; nothing here writes back to JSON.
     */
    public void setObjetivos(String objetivos) {
        this.objetivos = objetivos;
    }

}
