/*
 * Plain profile model mapped from JSON by Gson. Each field's SerializedName gives the snake_case
 * key it reads, such as "nivel_linaje" for nivelLinaje. Every field carries Expose, so it stays
 * included when Gson is built to skip unannotated fields. Apart from direccionEntrega, which maps
 * the nested "direccion_entrega" object to a DireccionEntrega, every value is kept as a String,
 * including dia_facturacion. The getters and setters only read and write the fields.
 */
package com.priberia.betterware.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Perfil {

    @SerializedName("nivel_linaje")
    @Expose
    private String nivelLinaje;
    @SerializedName("garantia_entrega")
    @Expose
    private String garantiaEntrega;
    @SerializedName("superior")
    @Expose
    private String superior;
    @SerializedName("nombre")
    @Expose
    private String nombre;
    @SerializedName("nivel_venta")
    @Expose
    private String nivelVenta;
    @SerializedName("codigo")
    @Expose
    private String codigo;
    @SerializedName("dia_facturacion")
    @Expose
    private String diaFacturacion;
    /**
     * Gson leaves this null when the JSON has no "direccion_entrega" member, so callers should
     * check it before reading the address.
     */
    @SerializedName("direccion_entrega")
    @Expose
    private DireccionEntrega direccionEntrega;

    public String getSuperior() {
        return superior;
    }

    public void setSuperior(String superior) {
        this.superior = superior;
    }

    public DireccionEntrega getDireccionEntrega() {
        return direccionEntrega;
    }

    public void setDireccionEntrega(DireccionEntrega direccionEntrega) {
        this.direccionEntrega = direccionEntrega;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getGarantiaEntrega() {
        return garantiaEntrega;
    }

    public void setGarantiaEntrega(String garantiaEntrega) {
        this.garantiaEntrega = garantiaEntrega;
    }

    public String getNivelLinaje() {
        return nivelLinaje;
    }

    public void setNivelLinaje(String nivelLinaje) {
        this.nivelLinaje = nivelLinaje;
    }

    public String getNivelVenta() {
        return nivelVenta;
    }

    public void setNivelVenta(String nivelVenta) {
        this.nivelVenta = nivelVenta;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDiaFacturacion() {
        return diaFacturacion;
    }

    public void setDiaFacturacion(String diaFacturacion) {
        this.diaFacturacion = diaFacturacion;
    }
    

}
