/*
 * Holds a profile payload that Gson fills from JSON, each field bound to the key in its
 * @SerializedName, with plain getters and setters and no logic of its own. Two keys,
 * direccion_entrega and datos_entrega, land in separate Direccion fields, and the nested
 * datos_extras object is read into a datosExtras instance. Because the class is Serializable, the
 * whole object graph can go through Java serialization, which succeeds only if Direccion is
 * Serializable as well.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileResponse implements Serializable {

    /**
     * Any field whose key is absent from the JSON stays null, so callers must null-check every
     * getter, including the nested objects.
     */
    @SerializedName("direccion_entrega")
    Direccion direccion_entrega;

    @SerializedName("superior")
    String superior;

    @SerializedName("nivel_linaje")
    String nivel_linaje;

    @SerializedName("nombre")
    String nombre;

    @SerializedName("dia_facturacion")
    String dia_facturacion;

    @SerializedName("image")
    String image;

    @SerializedName("codigo")
    String codigo;

    @SerializedName("datos_extras")
    datosExtras datos_extras;

    /**
     * Kept apart from direccion_entrega: the two keys are read independently, and a response may
     * fill either, both or neither.
     */
    @SerializedName("datos_entrega")
    Direccion datosEntrega;

    @SerializedName("nivel_venta")
    String nivel_venta;

    @SerializedName("garantia_entrega")
    String garantia_entrega;

    public Direccion getDireccion_entrega() {
        return direccion_entrega;
    }

    public String getSuperior() {
        return superior;
    }

    /**
     * Reads the same field as getDatos_extras further down, so both names expose one shared
     * datosExtras object, and a change made through one is seen through the other.
     */
    public datosExtras getDatosExtras() {
        return datos_extras;
    }

    public Direccion getDatosEntrega() {
        return datosEntrega;
    }

    public void setDatosEntrega(Direccion datosEntrega) {
        this.datosEntrega = datosEntrega;
    }

    public String getNivel_venta() {
        return nivel_venta;
    }

    public void setNivel_venta(String nivel_venta) {
        this.nivel_venta = nivel_venta;
    }

    public void setDireccion_entrega(Direccion direccion_entrega) {
        this.direccion_entrega = direccion_entrega;
    }

    public String getGarantia_entrega() {
        return garantia_entrega;
    }

    public void setGarantia_entrega(String garantia_entrega) {
        this.garantia_entrega = garantia_entrega;
    }

    public void setSuperior(String superior) {
        this.superior = superior;
    }

    public String getNivel_linaje() {
        return nivel_linaje;
    }

    public void setNivel_linaje(String nivel_linaje) {
        this.nivel_linaje = nivel_linaje;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDia_facturacion() {
        return dia_facturacion;
    }

    public void setDia_facturacion(String dia_facturacion) {
        this.dia_facturacion = dia_facturacion;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public datosExtras getDatos_extras() {
        return datos_extras;
    }

    public void setDatos_extras(datosExtras datos_extras) {
        this.datos_extras = datos_extras;
    }
}
