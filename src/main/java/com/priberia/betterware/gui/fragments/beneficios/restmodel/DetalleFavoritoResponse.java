/*
 * Reply that maps the JSON "product_detail" object onto the dto ProductoBeneficio, which
 * getProducto returns, or null when the key is absent.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.priberia.betterware.dto.ProductoBeneficio;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DetalleFavoritoResponse implements Serializable {
    public ProductoBeneficio getProducto() {
        return producto;
    }

    @SerializedName("product_detail")ProductoBeneficio producto;
}
