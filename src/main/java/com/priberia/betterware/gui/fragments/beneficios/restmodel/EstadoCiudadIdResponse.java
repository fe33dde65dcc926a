/*
 * Reply carrying a single id string from the JSON "id" key, returned by getId, or null if that key
 * is absent.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EstadoCiudadIdResponse implements Serializable {

    public String getId() {
        return id;
    }

    @SerializedName("id")String id;
}
