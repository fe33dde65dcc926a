/*
 * A Gson-mapped summary row with the same string figures as Detalle, plus three Integer fields:
 * id, nivel and nivel_hijos. The boxed Integer type lets a missing key stay null instead of
 * defaulting to 0. Unboxing a getter's result into an int therefore throws when the key was
 * absent. @SerializedName maps each JSON key to its field, and @Expose matters only when Gson is
 * set to skip unannotated fields.
 */
package com.priberia.betterware.dto.semanal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Header {

    /**
     * Mapped from "Code", the same key Detalle uses, so both classes can read rows of one shape.
     */
    @SerializedName("Code")
    @Expose
    private String code;

    @SerializedName("Venta")
    @Expose
    private String venta;

    @SerializedName("PctCumplido")
    @Expose
    private String pctCumplido;

    @SerializedName("OrdenPromedio")
    @Expose
    private String ordenPromedio;

    /**
     * The lowercase key "id" differs in style from the capitalised keys around it; the annotation
     * must match the server's spelling exactly.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * Being an Integer, this field is null rather than 0 when "nivel" is missing.
     */
    @SerializedName("nivel")
    @Expose
    private Integer nivel;

    /**
     * The snake-case key "nivel_hijos" is mapped to the camel-case field by this annotation;
     * without it Gson would look for "nivelHijos".
     */
    @SerializedName("nivel_hijos")
    @Expose
    private Integer nivelHijos;

    /**
     * Percentage kept as text, as in Detalle.
     */
    @SerializedName("PctActividad")
    @Expose
    private String pctActividad;

    @SerializedName("Pedidos")
    @Expose
    private String pedidos;

    @SerializedName("NuevasDist")
    @Expose
    private String nuevasDist;

    @SerializedName("Registradas")
    @Expose
    private String registradas;

    @SerializedName("AsociadasRegistradas")
    @Expose
    private String asociadasRegistradas;

    @SerializedName("NuevasAsoc")
    @Expose
    private String nuevasAsoc;

    /**
     * Kept as text; parse before averaging or comparing.
     */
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
     * Maps "PorcActAsociadas" exactly as spelled by the server.
     */
    @SerializedName("PorcActAsociadas")
    @Expose
    private String porcActAsociadas;

    @SerializedName("Objetivos")
    @Expose
    private String objetivos;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * May return null; guard before unboxing to int.
     */
    public Integer getNivelHijos() {
        return nivelHijos;
    }

    public void setNivelHijos(Integer nivelHijos) {
        this.nivelHijos = nivelHijos;
    }

    public String getVenta() {
        return venta;
    }

    public void setVenta(String venta) {
        this.venta = venta;
    }

    /**
     * Returns null when "nivel" was absent, so comparisons with == on int values need a null check
     * first.
     */
    public Integer getNivel() {
        return nivel;
    }

    public void setNivel(Integer nivel) {
        this.nivel = nivel;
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

    /**
     * Returns null when the response had no "id" key.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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
     * Returns the raw "Objetivos" text, or null.
     */
    public String getObjetivos() {
        return objetivos;
    }

    public void setObjetivos(String objetivos) {
        this.objetivos = objetivos;
    }

}
