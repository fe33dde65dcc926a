/*
 * Gson wrapper that exposes one redemption request, reusing
 * SolicitudesPendientesResponse.Solicitudes, under the "request" key.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CanjeSolicitudResponse implements Serializable {

    @SerializedName("request")
    public SolicitudesPendientesResponse.Solicitudes request;

    public SolicitudesPendientesResponse.Solicitudes getRequest() {
        return request;
    }

    public void setRequest(SolicitudesPendientesResponse.Solicitudes request) {
        this.request = request;
    }
}
