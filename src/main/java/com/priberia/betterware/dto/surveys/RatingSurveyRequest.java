/*
 * Carries one rated survey answer for Gson, linking the value given to its survey, user, event
 * date, event folio and technology id. No field carries @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation would skip all of them, while a default Gson reads the
 * fields directly.
 */
package com.priberia.betterware.dto.surveys;

import com.google.gson.annotations.SerializedName;

public class RatingSurveyRequest {
    /**
     * The singular Java name maps to the plural key "respuestas". There is no getter, so only Gson
     * reflection reads this value back.
     */
    @SerializedName("respuestas")
    private String respuesta;
    /**
     * Boxed Integer, so a null value is left out of the JSON by a default Gson, which does not
     * serialize nulls.
     */
    @SerializedName("valor")
    private Integer valor;
    @SerializedName("encuesta")
    private Integer encuesta;
    @SerializedName("id_encuesta_bt")
    private String idSurvey;
    @SerializedName("clave_usuario")
    private String usuario;
    @SerializedName("fecha_evento")
    private String dateEvent;
    @SerializedName("folio_evento")
    private String folio;
    /**
     * Set only through setIdTecnologia, whose parameter is named tecnologia, and never read by a
     * getter.
     */
    @SerializedName("id_tecnologia")
    private String idTecnologia;


    public Integer getValor() {
        return valor;
    }

    public void setValor(Integer valor) {
        this.valor = valor;
    }

    public Integer getEncuesta() {
        return encuesta;
    }

    public void setEncuesta(Integer encuesta) {
        this.encuesta = encuesta;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getIdSurvey() {
        return idSurvey;
    }

    public void setIdSurvey(String idSurvey) {
        this.idSurvey = idSurvey;
    }

    public String getDateEvent() {
        return dateEvent;
    }

    public void setDateEvent(String dateEvent) {
        this.dateEvent = dateEvent;
    }

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }

    public void setIdTecnologia(String tecnologia) {
        this.idTecnologia = tecnologia;
    }
}
