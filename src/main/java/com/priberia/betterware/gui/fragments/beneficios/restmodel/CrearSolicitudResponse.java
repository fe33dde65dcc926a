/*
 * Reply that Gson fills from the "request" key into a Solicitud, readable through getSolicitud or
 * directly through the public field.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CrearSolicitudResponse implements Serializable {

    public Solicitud getSolicitud() {
        return solicitud;
    }

    @SerializedName("request")public Solicitud solicitud;


}
