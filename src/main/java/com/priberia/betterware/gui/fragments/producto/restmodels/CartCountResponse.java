/*
 * Gson model that holds the cart item count from the "count" key.
 */
package com.priberia.betterware.gui.fragments.producto.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartCountResponse implements Serializable {

    @SerializedName("count")
    Integer count;

    /**
     * Boxed Integer, so the value is null rather than 0 when the key is missing.
     */
    public Integer getCount() {
        return count;
    }
}
