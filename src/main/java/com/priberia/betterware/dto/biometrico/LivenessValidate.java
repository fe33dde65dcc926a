/*
 * Request body built once through its constructor from a reference ID, a temporary code and a
 * session ID. It has no getters or setters, so Gson serialization is the only reader of its
 * fields.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LivenessValidate implements Serializable {

    @SerializedName("externalDatabaseRefID")
    private String externalDatabaseRefID;

    @SerializedName("codigoTemporal")
    private String codigoTemporal;

    @SerializedName("sessionId")
    private String sessionId;

    public LivenessValidate(String externalDatabaseRefID, String codigoTemporal, String sessionId) {
        this.externalDatabaseRefID = externalDatabaseRefID;
        this.codigoTemporal = codigoTemporal;
        this.sessionId = sessionId;
    }
}
