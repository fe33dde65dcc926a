/*
 * Status pair read from the JSON keys id and nombre into estatusId and estatusNombre, both
 * strings, exposed through getters only.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Estatus implements Serializable {

    public String getEstatusId() {
        return estatusId;
    }

    public String getEstatusNombre() {
        return estatusNombre;
    }

    @SerializedName("id") String estatusId;
    @SerializedName("nombre")String estatusNombre;
}
