package com.priberia.betterware.dto.surveys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A survey the user still has to answer (ws/encuestas_pendientes). Serializable so it can be
 * handed to SurveyFragment in its arguments. The id is what ws/list_preguntas takes as
 * id_encuesta.
 */
public class PendingSurveysResponse implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("titulo")
    private String titulo;

    @Expose
    @SerializedName("tipo_encuesta")
    private String tipoEncuesta;

    @Expose
    @SerializedName("id_encuesta_bt")
    private String idEncuestaBt;

    public int getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getTipoEncuesta() {
        return tipoEncuesta;
    }

    public String getIdEncuestaBt() {
        return idEncuestaBt;
    }
}
