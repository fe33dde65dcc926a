package com.priberia.betterware.dto.surveys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One possible answer of a survey question. A single answer whose texto is "texto" marks an open
 * question.
 */
public class Answer {

    /**
     * Boxed, so the value used as a view tag equals the one returned here.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("texto")
    private String texto;

    public Integer getId() {
        return id;
    }

    public String getTexto() {
        return texto;
    }
}
