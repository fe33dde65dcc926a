package com.priberia.betterware.dto.operacion;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A neighbourhood with its postal code, an entry of "colonias_cp" in ws/getColonias.
 */
public class ColoniaCP implements Serializable {

    @SerializedName("colonia")
    private String colonia;

    @SerializedName("cp")
    private String cp;

    public String getColonia() {
        return colonia;
    }

    public String getCp() {
        return cp;
    }
}
