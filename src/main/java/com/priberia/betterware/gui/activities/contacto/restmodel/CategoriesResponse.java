/*
 * Wraps the "categories" array of a JSON response as a list of Categoria, plus a collapsed flag
 * that callers set.
 */
package com.priberia.betterware.gui.activities.contacto.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoriesResponse implements Serializable {

    @SerializedName("categories")
    List<Categoria> categorias;

    /**
     * Defaults to false, unlike the per-item flags in Categoria and Pregunta, which start true.
     */
    private boolean isCollapsed;

    public List<Categoria> getCategorias() {
        return categorias;
    }

    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

}
