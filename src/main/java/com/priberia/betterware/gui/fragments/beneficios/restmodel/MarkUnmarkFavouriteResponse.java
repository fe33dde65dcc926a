/*
 * Reply to a favorite toggle: a nested ProductoBeneficio under "producto_beneficio" and a
 * "success" value kept as a string. Both values can come from the constructor or be filled by
 * Gson. The nested type keeps its ids and its creation and modification dates as strings, and
 * entrada and estatus as ints.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

    public class MarkUnmarkFavouriteResponse implements Serializable {

        @SerializedName("producto_beneficio") private ProductoBeneficio producto;

        /**
         * Kept as raw text: isSucces returns this string, not a boolean, so callers compare its
         * contents themselves.
         */
        @SerializedName("success") String succes;

        public MarkUnmarkFavouriteResponse(ProductoBeneficio producto, String succes) {
            this.producto = producto;
            this.succes = succes;
        }

        public ProductoBeneficio getProducto() {
            return producto;
        }

        public String isSucces() {
            return succes;
        }

        /**
         * This nested type is distinct from com.priberia.betterware.dto.ProductoBeneficio. Here
         * entrada and estatus are ints.
         */
        public class ProductoBeneficio {
            @SerializedName("id") String id;
            @SerializedName("fecha_creacion") String fechaCreacion;
            /**
             * The JSON key ultima_modificacion is stored as fechaModificado and returned by
             * getFechaModificado.
             */
            @SerializedName("ultima_modificacion") String fechaModificado;
            @SerializedName("entrada") int entrada;
            /**
             * Both ints default to 0 when their keys are missing from the reply.
             */
            @SerializedName("estatus") int estatus;

            /**
             * Assigns all seven fields in parameter order, with no checks or conversions.
             */
            public ProductoBeneficio(String id, String fechaCreacion, String fechaModificado, int entrada, int estatus, String idProductoCatalogo, String idUsuario) {
                this.id = id;
                this.fechaCreacion = fechaCreacion;
                this.fechaModificado = fechaModificado;
                this.entrada = entrada;
                this.estatus = estatus;
                this.idProductoCatalogo = idProductoCatalogo;
                this.idUsuario = idUsuario;
            }

            public String getId() {
                return id;
            }

            public String getFechaCreacion() {
                return fechaCreacion;
            }

            public String getFechaModificado() {
                return fechaModificado;
            }

            public int getEntrada() {
                return entrada;
            }

            public int getEstatus() {
                return estatus;
            }

            public String getIdProductoCatalogo() {
                return idProductoCatalogo;
            }

            public String getIdUsuario() {
                return idUsuario;
            }

            /**
             * The key producto_beneficio_catalogo_id is distinct from the producto_catalogo_id key
             * that the request sends.
             */
            @SerializedName("producto_beneficio_catalogo_id") String idProductoCatalogo;
            @SerializedName("usuario_id") String idUsuario;
        }
}
