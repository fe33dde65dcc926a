/*
 * Wraps a license response read by Gson. success defaults to false and data stays null when
 * absent, so a reply without these keys reads as unsuccessful with no data.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductKey implements Serializable {

    @SerializedName("success")
    private boolean success = false;

    @SerializedName("data")
    private ProductKeyLicense data;

    public boolean isSuccess() {
        return success;
    }

    public ProductKeyLicense getData() {
        return data;
    }
}
