/*
 * Holds a banner's key and image string, filled either from a JSON object or with blank defaults.
 */
package com.priberia.betterware.dto;

import org.json.JSONObject;

public class Banner {
    private int primaryKey;
    private String imagen;

    public Banner(JSONObject obj) {
        // The opt accessors return 0 for a missing "pk" and "" for a missing "imagen" instead of
        // throwing.
        primaryKey = obj.optInt("pk");
        imagen = obj.optString("imagen");
    }

    /**
     * These defaults match what the JSON constructor produces when both keys are absent.
     */
    public Banner() {
        primaryKey = 0;
        imagen = "";
    }

    public int getPrimaryKey() {
        return primaryKey;
    }

    public String getImagen() {
        return imagen;
    }

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }
}
