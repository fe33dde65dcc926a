package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Yes/no reply with a message, shared by api/OTP/ValidateOTP and api/PostalCodes/validate.
 */
public class ValidateOTPResp implements Serializable {

    /**
     * Null when the reply has no "valido" key. Check for null before unboxing.
     */
    @SerializedName("valido")
    private Boolean valido;

    @SerializedName("mensaje")
    private String mensaje;

    public Boolean getValido() {
        return valido;
    }

    public String getMensaje() {
        return mensaje;
    }
}
