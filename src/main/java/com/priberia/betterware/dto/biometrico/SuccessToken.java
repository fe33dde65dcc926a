package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of api/Security/Token: the bearer token for the other biometrics calls.
 */
public class SuccessToken implements Serializable {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
