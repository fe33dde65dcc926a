/*
 * Gson response envelope for cart points: a message, an rc code and the point details under
 * "data".
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartPointResponse implements Serializable {

    @SerializedName("msg")
    String message;

    @SerializedName("rc")
    int rc;

    @SerializedName("data")
    CartPointDetail details;

    public CartPointDetail getDetails() {
        return details;
    }

    public String getMessage() {
        return message;
    }

    public int getRc() {
        return rc;
    }
}
