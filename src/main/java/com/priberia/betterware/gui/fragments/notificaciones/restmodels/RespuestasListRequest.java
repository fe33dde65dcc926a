/*
 * Request body for submitting a survey: the survey id, clave and all answers already flattened
 * into one string, plus calificacion.
 */
package com.priberia.betterware.gui.fragments.notificaciones.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RespuestasListRequest implements Serializable {

    @SerializedName("id_encuesta")
    String idEncuesta;
    @SerializedName("clave")
    String clave;
    @SerializedName("respuestas")
    String allResponses;
    /**
     * Stays 0 unless setCalificacion is called, because the constructor leaves it out, and Gson
     * still sends that 0.
     */
    @SerializedName("calificacion")
    int calificacion;

    public RespuestasListRequest(String idEncuesta, String clave, String allResponses) {
        this.idEncuesta = idEncuesta;
        this.clave = clave;
        this.allResponses = allResponses;
    }

    public void setCalificacion(int calificacion) {
        this.calificacion = calificacion;
    }
}
