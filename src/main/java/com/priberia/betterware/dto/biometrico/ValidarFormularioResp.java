/*
 * Carries a validity flag and a message under the JSON keys "isValid" and "mensaje". Both fields
 * are reference types, so either stays null when its key is absent. The accessors drop the "is"
 * prefix without changing the key.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class ValidarFormularioResp implements Serializable {

    @SerializedName("isValid")
    private Boolean isValid;
    @SerializedName("mensaje")
    private String mensaje;

    public Boolean getValid() {
        return isValid;
    }

    public void setValid(Boolean valid) {
        isValid = valid;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
