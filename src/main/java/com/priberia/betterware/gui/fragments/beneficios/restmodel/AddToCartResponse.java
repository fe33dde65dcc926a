/*
 * Gson response model for an add-to-cart call. It exposes the product, quantity, entrada and
 * server message.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddToCartResponse implements Serializable {

    /**
     * On reading, either JSON key fills this field, so both response shapes map to the same
     * product value.
     */
    @SerializedName(value = "producto_catalogo", alternate = "producto_beneficio_catalogo")
    String producto;

    @SerializedName("cantidad")
    int cantidad;

    /**
     * The server's "data" value is read as a plain message string.
     */
    @SerializedName("data")
    String message;

    @SerializedName("entrada")
    int entrada;

    public String getProducto() {
        return producto;
    }

    public int getCantidad() {
        return cantidad;
    }

    public int getEntrada() {
        return entrada;
    }

    public String getMessage() {
        return message;
    }
}
