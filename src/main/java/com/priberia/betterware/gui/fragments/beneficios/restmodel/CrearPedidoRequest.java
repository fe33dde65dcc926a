/*
 * Request body that Gson writes as usuario_dueno and usuario, filled once through the constructor
 * with both values as given; it has no setters.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CrearPedidoRequest implements Serializable {
    @SerializedName("usuario_dueno") String usuarioDueno;
    @SerializedName("usuario") String usuario;

    public CrearPedidoRequest(String usuarioDueno, String usuario) {
        this.usuarioDueno = usuarioDueno;
        this.usuario = usuario;
    }
}
