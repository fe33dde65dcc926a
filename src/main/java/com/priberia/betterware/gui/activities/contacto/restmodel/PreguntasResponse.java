/*
 * Wraps the "questions" JSON array as a list of Pregunta; Gson leaves the list null when that key
 * is absent.
 */
package com.priberia.betterware.gui.activities.contacto.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PreguntasResponse implements Serializable {
    @SerializedName("questions")
    List<Pregunta> preguntas;

    public List<Pregunta> getPreguntas() { return  preguntas; }
}
