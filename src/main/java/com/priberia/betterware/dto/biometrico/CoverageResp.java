/*
 * Holds a coverage answer for a postal code, which Gson reads from JSON; getGarantia reformats the
 * guarantee amount.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoverageResp implements Serializable {

    @SerializedName("cp")
    private String cp;

    @SerializedName("garantia")
    private String garantia = "";

    @SerializedName("precio_Flete")
    private String precio_flete = "";


    public String getCp() {
        return cp;
    }

    /**
     * Parses the value and prints it with no decimals, so "1500.00" gives "1500". A non-numeric or
     * null value makes parsing throw, and the raw value is returned instead.
     */
    public String getGarantia() {
        try {
            double number = Double.parseDouble(garantia);
            return String.format("%.0f", number);
        } catch (Exception e) {
            return garantia;
        }
    }

    public String getPrecio_flete() {
        return precio_flete;
    }
}
