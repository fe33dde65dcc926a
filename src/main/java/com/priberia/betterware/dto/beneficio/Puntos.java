package com.priberia.betterware.dto.beneficio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the points replies (ws/beneficios/en_puntos and the asociada variant). The counts
 * sit under "data"; getPuntosData is null when the key is absent.
 */
public class Puntos {

    @SerializedName("data")
    @Expose
    private PuntosData puntosData;

    public PuntosData getPuntosData() {
        return puntosData;
    }
}
