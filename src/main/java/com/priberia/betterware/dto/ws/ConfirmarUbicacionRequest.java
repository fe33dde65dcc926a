package com.priberia.betterware.dto.ws;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of POST ws/ubicacion: the position the user confirms as their location.
 */
public class ConfirmarUbicacionRequest implements Serializable {

    @Expose
    @SerializedName("latitud")
    private Double latitud;
    @Expose
    @SerializedName("longitud")
    private Double longitud;

    public ConfirmarUbicacionRequest(Double latitud, Double longitud) {
        this.latitud = latitud;
        this.longitud = longitud;
    }

    public Double getLatitud() {
        return latitud;
    }

    public Double getLongitud() {
        return longitud;
    }
}
