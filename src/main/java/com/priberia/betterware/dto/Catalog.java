package com.priberia.betterware.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page image of the browsable catalogue (ws/list_imagen_catalago_hojeable). The list comes in
 * page order.
 */
public class Catalog {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
