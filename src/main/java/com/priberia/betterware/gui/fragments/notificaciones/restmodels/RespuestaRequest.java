/*
 * Pairs a question id with its chosen integer answers under the JSON keys pregunta and respuestas.
 * The constructor keeps the caller's list itself rather than a copy.
 */
package com.priberia.betterware.gui.fragments.notificaciones.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RespuestaRequest implements Serializable {

    @SerializedName("pregunta")
    String preguntaId;
    @SerializedName("respuestas")
    List<Integer> respuestas;

    public RespuestaRequest(String preguntaId, List<Integer> respuestas) {
        this.preguntaId = preguntaId;
        this.respuestas = respuestas;
    }
}
