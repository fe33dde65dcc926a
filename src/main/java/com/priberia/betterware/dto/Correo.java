package com.priberia.betterware.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of /betterapp/ws/get_email: the e-mail registered for the user, with the usual "rc"/"msg"
 * pair.
 */
public class Correo {

    @Expose
    @SerializedName("rc")
    private Integer rc;

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("email")
    private String email;

    public Integer getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public String getEmail() {
        return email;
    }
}
