/*
 * Response to the add-to-cart call; Gson fills the message from the JSON key "text".
 */
package com.priberia.betterware.gui.fragments.producto.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddToCartBuyResponse implements Serializable {

    @SerializedName("text")
    private String message;

    public String getMessage() {
        return message;
    }

}
