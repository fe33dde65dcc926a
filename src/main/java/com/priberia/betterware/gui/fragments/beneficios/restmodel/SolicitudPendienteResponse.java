/*
 * Wraps a JSON object found under the key request that splits records into denied and accepted
 * lists, reusing the Solicitudes element type from SolicitudesPendientesResponse. Either list, or
 * request itself, is null when its key is missing.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SolicitudPendienteResponse implements Serializable {

    @SerializedName("request")
    public request request;
    public SolicitudPendienteResponse(){}

    public SolicitudPendienteResponse.request getRequest() {
        return request;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * response.
     */
    public class request implements Serializable{

        @SerializedName("denied")
        public List<SolicitudesPendientesResponse.Solicitudes> denied;
        @SerializedName("accepted")
        public List<SolicitudesPendientesResponse.Solicitudes> accepted;

        public List<SolicitudesPendientesResponse.Solicitudes> getAccepted() {
            return accepted;
        }

        public List<SolicitudesPendientesResponse.Solicitudes> getDenied() {
            return denied;
        }

        public request(){}

    }

}
