/*
 * Carries an existence flag and a message under the JSON keys "exists" and "mensaje". Both fields
 * are reference types, so either is null when its key is absent or before it is set.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class ValidarInformacionResp implements Serializable {

    @SerializedName("exists")
    private Boolean exists;
    @SerializedName("mensaje")
    private String mensaje;

    public Boolean getExists() {
        return exists;
    }

    public void setExists(Boolean exists) {
        this.exists = exists;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
