/*
 * Reads a location check reply: whether a location exists and how many attempts have been made.
 */
package com.priberia.betterware.dto.ws;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfirmarUbicacion implements Serializable {

    @Expose
    @SerializedName("tieneUbicacion")
    private boolean tieneUbicacion;
    @Expose
    @SerializedName("intentos")
    private String  intentos;

    public boolean isTieneUbicacion() {
        return tieneUbicacion;
    }

    /**
     * The count arrives as a string and is parsed on every call, throwing NumberFormatException
     * when it is absent (null) or not numeric.
     */
    public int getIntentos() {
        return Integer.parseInt(intentos);
    }
}
