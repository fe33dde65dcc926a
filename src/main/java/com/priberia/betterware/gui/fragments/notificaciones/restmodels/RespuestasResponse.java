/*
 * Reply model whose only field, message, is read from the JSON key text and is null when that key
 * is absent.
 */
package com.priberia.betterware.gui.fragments.notificaciones.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RespuestasResponse implements Serializable {

    @SerializedName("text")
    String message;

    public String getMessage() {
        return message;
    }
}
