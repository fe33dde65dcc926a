package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One municipality from ws/list_municipios. Serializable so BackendService can put it in a
 * RestEvent list.
 */
public class CityResponse implements Serializable {

    @SerializedName("id")
    int id;

    @SerializedName("nombre")
    String nombre;

    /**
     * A primitive int, so comparing it with an Integer compares values, not references.
     */
    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }
}
