/*
 * Request body for adding a product to the cart, serialized by Gson under the snake_case keys
 * given in the annotations.
 */
package com.priberia.betterware.gui.fragments.producto.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddToCartBuyRequest implements Serializable {

    @SerializedName("producto_catalogo")
    String productoCatalogo;

    @SerializedName("cantidad")
    int cantidad;

    @SerializedName("usuario")
    String usuario;

    @SerializedName("entrada")
    int entrada;

    @SerializedName("usuario_dueno")
    String usaurioDueno;



    /**
     * Only this constructor sets the fields, and no setters exist, so a request is fixed once
     * built. The owner parameter fills the "usuario_dueno" key.
     */
    public AddToCartBuyRequest(String productoCatalogo, int cantidad, String usuario, int entrada, String usaurioDueno) {
        this.productoCatalogo = productoCatalogo;
        this.cantidad = cantidad;
        this.usuario = usuario;
        this.entrada = entrada;
        this.usaurioDueno = usaurioDueno;
    }

    public String getProductoCatalogo() {
        return productoCatalogo;
    }

    public int getCantidad() {
        return cantidad;
    }

    public String getUsuario() {
        return usuario;
    }

    public int getEntrada() {
        return entrada;
    }

    public String getUsaurioDueno() {
        return usaurioDueno;
    }
}
