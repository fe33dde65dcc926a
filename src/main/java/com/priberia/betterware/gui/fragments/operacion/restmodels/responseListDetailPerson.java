/*
 * Gson wrapper for a response whose "data" array is read into a list of listDetailPerson; getData
 * returns null when that key is absent.
 */
package com.priberia.betterware.gui.fragments.operacion.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class responseListDetailPerson implements Serializable {
    @SerializedName("data")
    List<listDetailPerson> data;

    public List<listDetailPerson> getData() {
        return data;
    }
}
