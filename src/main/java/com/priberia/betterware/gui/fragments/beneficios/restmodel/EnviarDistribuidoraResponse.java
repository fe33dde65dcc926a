/*
 * Reply listing the entries under the "requests" key, each read into an EnvioResponse with id,
 * entrada, estatus, tipo_canje, address and user keys. Every value is a string here, including
 * entrada and direccion_id, which ConcentradoResponse reads as ints.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EnviarDistribuidoraResponse implements Serializable {
    public List<EnvioResponse> getResponse() {
        return response;
    }

    @SerializedName("requests")private List<EnvioResponse> response;

    class EnvioResponse implements Serializable {

        public String getId() {
            return id;
        }

        public String getEntrada() {
            return entrada;
        }

        public String getEstatus() {
            return estatus;
        }

        public String getTipoCanje() {
            return tipoCanje;
        }

        public String getDireccion() {
            return direccion;
        }

        public String getUsuarioDueno() {
            return usuarioDueno;
        }

        public String getUsuatrioGenera() {
            return usuatrioGenera;
        }

        @SerializedName("id") String id;
        @SerializedName("entrada") String entrada;
        @SerializedName("estatus") String estatus;
        @SerializedName("tipo_canje") String tipoCanje;
        @SerializedName("direccion_id") String direccion;
        /**
         * usuario_dueno and usuario_genera lack the _id suffix that ConcentradoResponse uses for
         * its user keys.
         */
        @SerializedName("usuario_dueno") String usuarioDueno;
        @SerializedName("usuario_genera")String usuatrioGenera;
    }
}
