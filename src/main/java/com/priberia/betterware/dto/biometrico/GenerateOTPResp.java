package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of api/OTP/GenerateOTP. A non-empty codigoOTP means the SMS was sent.
 */
public class GenerateOTPResp implements Serializable {

    @SerializedName("codigoOTP")
    private String codigoOTP;

    /**
     * Null when the reply has no "error" key. Check for null before unboxing.
     */
    @SerializedName("error")
    private Boolean error;

    @SerializedName("mensaje")
    private String mensaje;

    public String getCodigoOTP() {
        return codigoOTP;
    }

    public Boolean getError() {
        return error;
    }

    public String getMensaje() {
        return mensaje;
    }
}
