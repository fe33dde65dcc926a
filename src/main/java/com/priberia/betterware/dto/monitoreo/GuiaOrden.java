/*
 * Holds one shipping guide entry parsed by Gson, and every getter returns an empty string instead
 * of null when its key was missing, so callers can print the values directly.
 */
package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GuiaOrden {
    @SerializedName("cajas")
    @Expose
    private String cajas;
    @SerializedName("carrier")
    @Expose
    private String carrier;
    @SerializedName("guia")
    @Expose
    private String guia;
    @SerializedName("url")
    @Expose
    private String url;


    public String getGuia() {
        // Only null is replaced; the text "null" is returned unchanged, unlike the getters in
        // ExchangeInTransit.
        if(guia==null)return "";
        return guia;
    }


    public String getCarrier() {
        if(carrier==null)return "";
        return carrier;
    }


    public String getCajas() {
        if(cajas==null)return "";
        return cajas;
    }


    public String getUrl() {
        if(url==null)return "";
        return url;
    }
}
