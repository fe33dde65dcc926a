package com.priberia.betterware.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Delivery address inside Perfil ("direccion_entrega"). The same JSON object is read as
 * restmodel.Direccion by ProfileResponse.
 */
public class DireccionEntrega {

    @SerializedName("calle")
    @Expose
    private String calle;
    @SerializedName("cp")
    @Expose
    private String cp;

    public String getCalle() {
        return calle;
    }

    public void setCalle(String calle) {
        this.calle = calle;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }
}
