/*
 * Gson model holding the server's "result" string for the child-user check, returned as sent.
 */
package com.priberia.betterware.gui.fragments.producto.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IsChildUserResponse implements Serializable {

    @SerializedName("result")
    String result;

    public String getResult() {
        return result;
    }
}
