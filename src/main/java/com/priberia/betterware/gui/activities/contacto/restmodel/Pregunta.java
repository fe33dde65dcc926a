/*
 * Gson-mapped question record that takes "id", "descripcion", "respuesta", "id_categoria",
 * "imagen_url" and "pdf_url" into string fields exposed by getters, and keeps a mutable collapsed
 * flag for display.
 */
package com.priberia.betterware.gui.activities.contacto.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Pregunta implements Serializable {
    @SerializedName("id")
    String questionId;

    @SerializedName("descripcion")
    String description;

    @SerializedName("respuesta")
    String answer;

    /**
     * Stored as a string, the same type as Categoria's id, so a question is linked to its category
     * by string equality.
     */
    @SerializedName("id_categoria")
    String categoryId;

    @SerializedName("imagen_url")
    String image;

    @SerializedName("pdf_url")
    String pdf;

    /**
     * Starts true, so each newly built question begins collapsed.
     */
    private boolean collapsed = true;

    public String getQuestionId() {
        return questionId;
    }

    public String getDescription() {
        return description;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCategoryId() { return categoryId; }

    public String getImage() {
        return image;
    }

    public String getPdf() {
        return pdf;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
}
