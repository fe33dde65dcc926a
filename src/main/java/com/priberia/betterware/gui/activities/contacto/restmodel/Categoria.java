/*
 * Gson-mapped category record from a JSON response, with the "Id", "nombre" and "descripcion" keys
 * landing in string fields, alongside a mutable collapsed flag for display state.
 */
package com.priberia.betterware.gui.activities.contacto.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Categoria implements Serializable{

    @SerializedName("Id")
    String categoryId;

    @SerializedName("nombre")
    String name;

    @SerializedName("descripcion")
    String description;

    /**
     * Starts true, so each newly built category begins collapsed until setCollapsed changes it.
     */
    private boolean collapsed = true;

    public String getCategoryId() { return categoryId; }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

}
