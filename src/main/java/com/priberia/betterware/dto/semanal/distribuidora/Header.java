/*
 * Models one distributor header record of the weekly response for Gson, mapping each JSON key to a
 * field through @SerializedName. Every getter returns its field unchanged and every setter stores
 * its argument unchanged, with no defaults, so absent keys read back as null. Most values are held
 * as Strings, while id, nivel and nivelHijos are Integer wrappers.
 */
package com.priberia.betterware.dto.semanal.distribuidora;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Header {

    /**
     * This is an Integer wrapper: a missing "id" leaves null, and unboxing it into an int throws
     * NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;


    /**
     * Keys are matched exactly, so "Code" and "Nombre" are capitalized while "id", "nivel" and
     * "nivel_hijos" are not.
     */
    @SerializedName("Code")
    @Expose
    private String code;

    public String getObjetivos() {
        return objetivos;
    }

    public void setObjetivos(String objetivos) {
        this.objetivos = objetivos;
    }

    @SerializedName("Objetivos")
    @Expose
    private String objetivos;


    public String getPorcActAsociadas() {
        return porcActAsociadas;
    }

    public void setPorcActAsociadas(String porcActAsociadas) {
        this.porcActAsociadas = porcActAsociadas;
    }

    /**
     * PorcActAsociadas and AsociadasRegistradas are keys distinct from PctActividad and
     * Registradas, which are also mapped below. Each field is read only from its own key.
     */
    @SerializedName("PorcActAsociadas")
    @Expose
    private String porcActAsociadas;

    public String getAsociadasRegistradas() {
        return asociadasRegistradas;
    }

    public void setAsociadasRegistradas(String asociadasRegistradas) {
        this.asociadasRegistradas = asociadasRegistradas;
    }

    @SerializedName("AsociadasRegistradas")
    @Expose
    private String asociadasRegistradas;

    public String getVenta() {
        return venta;
    }

    public void setVenta(String venta) {
        this.venta = venta;
    }

    @SerializedName("Venta")
    @Expose
    private String venta;
    /**
     * nivel is also an Integer and follows the same null rule as id.
     */
    @SerializedName("nivel")
    @Expose
    private Integer nivel;

    @SerializedName("Activas")
    @Expose
    private String activas;

    /**
     * nivelHijos is read from "nivel_hijos", so the underscore form must match the JSON key.
     */
    @SerializedName("nivel_hijos")
    @Expose
    private Integer nivelHijos;

    public String getOrdenPromedio() {
        return ordenPromedio;
    }

    public void setOrdenPromedio(String ordenPromedio) {
        this.ordenPromedio = ordenPromedio;
    }

    @SerializedName("OrdenPromedio")
    @Expose
    private String ordenPromedio;

    /**
     * PedidoPromedio and OrdenPromedio come from separate keys and are not derived from each
     * other.
     */
    @SerializedName("PedidoPromedio")
    @Expose
    private String pedidoPromedio;



    public String getPedidoPromedio() {
        return pedidoPromedio;
    }

    public void setPedidoPromedio(String pedidoPromedio) {
        this.pedidoPromedio = pedidoPromedio;
    }

    /**
     * PctCumplido and PctActividad are separate keys, both kept as text with no percent parsing.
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

    @SerializedName("PctActividad")
    @Expose
    private String pctActividad;

    public String getPctActividad() {
        return pctActividad;
    }

    public void setPctActividad(String pctActividad) {
        this.pctActividad = pctActividad;
    }

    @SerializedName("Nombre")
    @Expose
    private String nombre;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getRegistradas() {
        return registradas;
    }

    public void setRegistradas(String registradas) {
        this.registradas = registradas;
    }


    @SerializedName("Pedidos")
    @Expose
    private String pedidos;
    /**
     * Like the other String counters, NuevasAsoc is kept as read, so "" and null stay distinct for
     * callers.
     */
    @SerializedName("NuevasAsoc")
    @Expose
    private String nuevasAsoc;

    public String getPedidos() {
        return pedidos;
    }

    public void setPedidos(String pedidos) {
        this.pedidos = pedidos;
    }

    public String getNuevasAsoc() {
        return nuevasAsoc;
    }

    public void setNuevasAsoc(String nuevasAsoc) {
        this.nuevasAsoc = nuevasAsoc;
    }


    /**
     * This is a String here, while the distributor Detalle types the same key as Object.
     */
    @SerializedName("NuevasDist")
    @Expose
    private String nuevasDist;

    public String getNuevasDist() {
        return nuevasDist;
    }

    public void setNuevasDist(String nuevasDist) {
        this.nuevasDist = nuevasDist;
    }

    /**
     * Among these DTOs, only this class maps the Localidad key.
     */
    @SerializedName("Localidad")
    @Expose
    private String localidad;

    public String getLocalidad() {
        return localidad;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public Integer getNivelHijos() {
        return nivelHijos;
    }

    public void setNivelHijos(Integer nivelHijos) {
        this.nivelHijos = nivelHijos;
    }


    public Integer getNivel() {
        return nivel;
    }

    public void setNivel(Integer nivel) {
        this.nivel = nivel;
    }

    public String getActivas() {
        return activas;
    }

    public void setActivas(String activas) {
        this.activas = activas;
    }


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


}
