/*
 * Request body holding one direccion_id, written as a JSON number and set only through the
 * constructor; getDireccion reads it back.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeleteAddresRequest implements Serializable {
    public int getDireccion() {
        return direccion;
    }

    @SerializedName("direccion_id") int direccion;
    public DeleteAddresRequest(int direccion) {
        this.direccion = direccion;
    }
}
