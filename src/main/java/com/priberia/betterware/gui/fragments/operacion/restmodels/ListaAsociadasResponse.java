/*
 * Gson model for one entry of the associate list: JSON "id" is read into codigoAsoc and "nombre"
 * into nombreAsoc, both exposed only through getters.
 */
package com.priberia.betterware.gui.fragments.operacion.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ListaAsociadasResponse implements Serializable{
    @SerializedName("id")
    private String codigoAsoc;
    @SerializedName("nombre")
    private String nombreAsoc;

    public String getCodigoAsoc() {
        return codigoAsoc;
    }

    public String getNombreAsoc() {
        return nombreAsoc;
    }
}
