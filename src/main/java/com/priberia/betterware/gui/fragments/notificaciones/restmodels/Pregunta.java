/*
 * Models one survey question parsed by Gson: its id, text, multiple flag and a list of answers,
 * each answer an inner Respuesta object. Fields without a SerializedName annotation carry state
 * that only the setters change: the question's prevPosition and prevTag, and each answer's checked
 * flag. Being Serializable, a question travels together with its answers.
 */
package com.priberia.betterware.gui.fragments.notificaciones.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Pregunta implements Serializable {

    @SerializedName("id")
    String preguntaId;
    @SerializedName("pregunta")
    String pregunta;
    @SerializedName("multiple")
    boolean multiple;
    @SerializedName("respuestas")
    List<Respuesta> respuestas;

    /**
     * Not filled from any annotated key; stays 0 until setPrevPosition is called.
     */
    private int prevPosition;
    private String prevTag;

    /**
     * A non-static inner class, so each Respuesta keeps a reference to its enclosing Pregunta, and
     * serializing an answer also serializes that question.
     */
    public class Respuesta implements Serializable {

        @SerializedName("id")
        String respuestaId;
        @SerializedName("respuesta")
        String respuesta;
        @SerializedName("imagen")
        String imagen;

        /**
         * Starts false for every parsed answer and changes only through setChecked.
         */
        private boolean checked;

        public String getImagen() {
            return imagen;
        }

        public String getRespuestaId() {
            return respuestaId;
        }

        public String getRespuesta() {
            return respuesta;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isChecked() {
            return checked;
        }
    }

    public String getPreguntaId() {
        return preguntaId;
    }

    public String getPregunta() {
        return pregunta;
    }

    /**
     * Read from the JSON multiple key; false when the key is absent.
     */
    public boolean isMultiple() {
        return multiple;
    }

    public List<Respuesta> getRespuestas() {
        return respuestas;
    }

    public String getPrevTag() {
        return prevTag;
    }

    public void setPrevTag(String prevTag) {
        this.prevTag = prevTag;
    }

    public int getPrevPosition() {
        return prevPosition;
    }

    public void setPrevPosition(int prevPosition) {
        this.prevPosition = prevPosition;
    }
}
