package com.priberia.betterware.gui.fragments.operacion.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One autocomplete entry of ws/list_detail_person: key is the person's code, value the text shown
 * in the suggestion list.
 */
public class listDetailPerson implements Serializable {

    @SerializedName("key")
    String key;

    @SerializedName("value")
    String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
