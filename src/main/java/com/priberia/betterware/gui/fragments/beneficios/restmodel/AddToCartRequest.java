/*
 * Gson request model for adding a benefit catalog product to the cart. All fields are fixed
 * through the constructor, with no getters, so an instance exists only to be serialized.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.priberia.betterware.dto.beneficio.ProductoExtra;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddToCartRequest implements Serializable {

    @SerializedName("producto_beneficio_catalogo")
    String productoBeneficio;

    @SerializedName("cantidad")
    int cantidad;

    @SerializedName("usuario")
    String usuario;

    @SerializedName("entrada")
    int entrada;

    /**
     * Sent as "usuario_dueno", kept apart from the user sent as "usuario".
     */
    @SerializedName("usuario_dueno")
    String usaurioDueno;

    @SerializedName("extra")
    ArrayList<ProductoExtra> extra;

    /**
     * Stores the extra list reference as given; any null argument is kept as null.
     */
    public AddToCartRequest(String productoBeneficio, int cantidad, String usuario, int entrada, String usaurioDueno, ArrayList<ProductoExtra> extra) {
        this.productoBeneficio = productoBeneficio;
        this.cantidad = cantidad;
        this.usuario = usuario;
        this.entrada = entrada;
        this.usaurioDueno = usaurioDueno;
        this.extra = extra;
    }
}
