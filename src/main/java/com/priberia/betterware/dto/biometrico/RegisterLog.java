package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of api/Logging/RegisterLog: one step of a registration, logged under the id that
 * api/Logging/GetLogs is later queried with (the prospect's phone or the temporary code).
 */
public class RegisterLog implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("action")
    private String action;

    /**
     * Free text; the liveness step puts the external database reference here.
     */
    @SerializedName("notes")
    private String notes;

    public RegisterLog(String id, String action, String notes) {
        this.id = id;
        this.action = action;
        this.notes = notes;
    }
}
