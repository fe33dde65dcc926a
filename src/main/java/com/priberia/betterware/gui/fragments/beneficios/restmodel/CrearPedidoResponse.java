/*
 * Reply whose only value, the JSON "text" key, is returned by getMessage, or null when that key is
 * absent.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CrearPedidoResponse implements Serializable {

    public String getMessage() {
        return message;
    }

    @SerializedName("text")String message;
}
