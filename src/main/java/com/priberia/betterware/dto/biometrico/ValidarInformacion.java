package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of api/Validation/ValidateInformation: asks whether a phone or an e-mail is already
 * registered. The value not being checked is sent as "".
 */
public class ValidarInformacion implements Serializable {

    @SerializedName("telefono")
    private String telefono;

    @SerializedName("email")
    private String email;

    /**
     * Neither value may be null: WebBiometrico.validarTelefono compares both with "".
     */
    public ValidarInformacion(String telefono, String email) {
        this.telefono = telefono;
        this.email = email;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getEmail() {
        return email;
    }
}
