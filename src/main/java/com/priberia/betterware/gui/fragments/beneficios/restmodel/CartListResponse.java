/*
 * Gson response model for the cart list. Each element of "data" is a cart line with id, quantity,
 * status and the catalog entry it refers to.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartListResponse implements Serializable {

    @SerializedName("data")
    private List<CartResponse> data;

    public List<CartResponse> getData() {
        return data;
    }

    /**
     * One cart line, pairing quantity and status with the full catalog entry.
     */
    public class CartResponse implements Serializable {
        @SerializedName("id")
        private int id;

        @SerializedName("cantidad")
        private int cantidad;

        @SerializedName("estatus")
        private int estatus;

        /**
         * The nested catalog object is parsed with the CartItem model, so its null-safe getters
         * apply here too.
         */
        @SerializedName("producto_beneficio_catalogo")
        private CartItem producto;


        public int getId() {
            return id;
        }

        public int getCantidad() {
            return cantidad;
        }

        public int getEstatus() {
            return estatus;
        }

        public CartItem getProducto() {
            return producto;
        }
    }
}
