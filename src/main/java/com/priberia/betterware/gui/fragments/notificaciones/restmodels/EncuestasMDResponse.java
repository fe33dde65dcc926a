/*
 * Holds a survey as Gson fills it, each field taken from the JSON key named in its SerializedName
 * annotation and read back only through getters. Its questions nest as a list of Pregunta, and
 * being Serializable the whole tree can be stored or passed as one object.
 */
package com.priberia.betterware.gui.fragments.notificaciones.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EncuestasMDResponse implements Serializable {

    @SerializedName("id")
    String encuestaId;
    @SerializedName("nombre")
    String nombre;
    @SerializedName("titulo")
    String titulo;
    @SerializedName("pregunta")
    String pregunta;
    @SerializedName("preguntas")
    List<Pregunta> preguntas;
    @SerializedName("tipo")
    String tipoEncuesta;

    public String getEncuestaId() {
        return encuestaId;
    }

    public String getNombre() {
        return nombre;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getPregunta() {
        return pregunta;
    }

    /**
     * Null when the JSON has no preguntas key, since Gson leaves absent fields at their default.
     */
    public List<Pregunta> getPreguntas() {
        return preguntas;
    }

    public String getTipoEncuesta() {
        return tipoEncuesta;
    }
}
