package com.priberia.betterware.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One state from ws/list_estados. Serializable so BackendService can put it in a RestEvent list.
 */
public class StateResponse implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("nombre")
    private String nombre;

    /**
     * A primitive int, so comparing it with an Integer unboxes that Integer and compares values.
     */
    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }
}
