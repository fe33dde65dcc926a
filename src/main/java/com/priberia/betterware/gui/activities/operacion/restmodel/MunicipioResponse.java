/*
 * Gson model that reads the "municipios" string array into a list, returned unchanged by the
 * getter and null if the key is absent.
 */
package com.priberia.betterware.gui.activities.operacion.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MunicipioResponse implements Serializable
{

    @SerializedName("municipios")
    List<String> municipios;


    public List<String> getMunicipios()
    {
        return municipios;
    }


}
