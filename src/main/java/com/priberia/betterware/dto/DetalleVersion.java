package com.priberia.betterware.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One change-log line of a published version (an entry of "detalle_version").
 */
public class DetalleVersion {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("descripcion")
    @Expose
    private String descripcion;

    public String getId() {
        return id;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
