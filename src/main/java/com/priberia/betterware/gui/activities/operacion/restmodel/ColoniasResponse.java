/*
 * Gson model whose "colonias_cp" array is read into a list of ColoniaCP; the getter returns that
 * list, which stays null if the key is absent.
 */
package com.priberia.betterware.gui.activities.operacion.restmodel;

import com.priberia.betterware.dto.operacion.ColoniaCP;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ColoniasResponse implements Serializable
{
    @SerializedName("colonias_cp")
    List<ColoniaCP> colonias;

    public List<ColoniaCP> getColonias()
    {
        return colonias;
    }

}
