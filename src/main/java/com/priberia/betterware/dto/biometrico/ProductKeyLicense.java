/*
 * Holds the license text nested under ProductKey's data, read by Gson and exposed through a getter
 * only.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductKeyLicense implements Serializable {

    @SerializedName("licenseText")
    private String licenseText;

    public String getLicenseText() {
        return licenseText;
    }
}
