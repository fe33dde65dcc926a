package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the user's superiors listed at the top of the monitoring overview ("superiores").
 */
public class Superiore {
    @SerializedName("clave")
    @Expose
    private String clave;
    @SerializedName("nombre")
    @Expose
    private String nombre;

    public String getClave() {
        return clave;
    }

    public String getNombre() {
        return nombre;
    }
}
