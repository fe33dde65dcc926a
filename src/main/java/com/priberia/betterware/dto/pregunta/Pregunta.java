package com.priberia.betterware.dto.pregunta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the security-question calls (/betterapp/ws/get_questions and the password-recovery
 * question URL): the usual "rc"/"msg" pair and the questions under "data".
 */
public class Pregunta {

    @Expose
    @SerializedName("rc")
    private Integer rc;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Null when the reply has no "data" key.
     */
    @Expose
    @SerializedName("data")
    private List<Dato> data;

    public Integer getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public List<Dato> getData() {
        return data;
    }

    /**
     * One question. Its id is what postValidateAnswer sends as question_id.
     */
    public static class Dato {

        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("pregunta")
        private String pregunta;

        public int getId() {
            return id;
        }

        public String getPregunta() {
            return pregunta;
        }
    }
}
