package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of api/Security/Token: the app's service credentials, taken from BaseUrl.
 */
public class TokenAuth implements Serializable {

    @SerializedName("user")
    private String user;

    @SerializedName("password")
    private String password;

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
