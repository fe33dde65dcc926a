/*
 * Pairs a postal code with the stores listed for it, both read by Gson. stores starts as an empty
 * list, but an explicit JSON null replaces it.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CpBodegas implements Serializable {

    @SerializedName("cp")
    private String cp  = "";

    @SerializedName("stores")
    private ArrayList<AwardCoverageStores> stores  = new ArrayList<>();


    public String getCp() {
        return cp;
    }

    public ArrayList<AwardCoverageStores> getStores() {
        return stores;
    }
}
