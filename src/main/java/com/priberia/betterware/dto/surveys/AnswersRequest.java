/*
 * Holds a survey answer submission for Gson, mapping each Java field to a Spanish JSON key through
 * @SerializedName, with plain getters and setters as its only behavior.
 */
package com.priberia.betterware.dto.surveys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswersRequest {

    @Expose
    @SerializedName("respuestas")
    private String respuestas;
    @Expose
    @SerializedName("tipo_encuesta")
    private String tipoEncuesta;
    @Expose
    @SerializedName("clave_usuario")
    private String claveUsuario;
    @SerializedName("id_encuesta_bt")
    private String idSurvey;

    public String getRespuestas() {
        return respuestas;
    }

    public void setRespuestas(String respuestas) {
        this.respuestas = respuestas;
    }

    public String getTipoEncuesta() {
        return tipoEncuesta;
    }

    public void setTipoEncuesta(String tipoEncuesta) {
        this.tipoEncuesta = tipoEncuesta;
    }

    public String getClaveUsuario() {
        return claveUsuario;
    }

    public void setClaveUsuario(String claveUsuario) {
        this.claveUsuario = claveUsuario;
    }

    public String getIdSurvey() {
        return idSurvey;
    }

    public void setIdSurvey(String idSurvey) {
        this.idSurvey = idSurvey;
    }
}
