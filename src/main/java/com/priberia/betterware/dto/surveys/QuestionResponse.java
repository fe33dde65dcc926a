package com.priberia.betterware.dto.surveys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A survey question (ws/list_preguntas) with its possible answers. finalAnswers is local: it
 * collects what the user chose (answer ids as text, or the typed text of an open question).
 */
public class QuestionResponse {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("pregunta")
    private String question;

    /**
     * True when several answers may be checked; false shows them as radio buttons.
     */
    @Expose
    @SerializedName("multiple")
    private boolean multiple;

    /**
     * Starts empty, so a question without "respuestas" gives an empty list rather than null.
     */
    @Expose
    @SerializedName("respuestas")
    private List<Answer> answers = new ArrayList<>();

    /**
     * transient keeps Gson from reading it; Gson runs the field initializer, so it is never null.
     */
    private transient List<String> finalAnswers = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public List<String> getFinalAnswers() {
        return finalAnswers;
    }
}
