/*
 * Request body for marking or unmarking a favorite, sending producto_catalogo_id, entrada and
 * clave_asociada; all three are set only by the constructor.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

    public class MarkUnmarkFavouriteRequest implements Serializable {

        public String getProductId() {
            return productId;
        }

        @SerializedName("producto_catalogo_id")
        String productId;

        public int getEntrada() {
            return entrada;
        }

        @SerializedName("entrada") int entrada;
        /**
         * claveAsociada has no getter, unlike productId and entrada.
         */
        @SerializedName("clave_asociada") String claveAsociada;

        public MarkUnmarkFavouriteRequest(String productId, int entrada, String claveAsociada) {
            this.productId = productId;
            this.entrada = entrada;
            this.claveAsociada = claveAsociada;
        }
}
