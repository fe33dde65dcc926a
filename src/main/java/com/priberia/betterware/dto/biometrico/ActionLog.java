/*
 * Holds one action-log entry that Gson fills from JSON and exposes only through getters.
 * StatusProcessProspect scans a list of these entries and compares each getAction value against
 * fixed action texts.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActionLog implements Serializable {

    @SerializedName("idAction")
    private String idAction;

    @SerializedName("action")
    private String action;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("estado")
    private String estado;

    @SerializedName("notes")
    private String notes;

    public String getIdAction() {
        return idAction;
    }

    public String getAction() {
        return action;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getEstado() {
        return estado;
    }

    public String getNotes() {
        return notes;
    }
}
