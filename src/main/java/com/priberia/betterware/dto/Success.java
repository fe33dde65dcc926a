package com.priberia.betterware.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain outcome of the /betterapp/ws account calls (temporary key, password, e-mail). It uses the
 * same "rc"/"msg" pair as the login reply; rc is null when the key is absent.
 */
public class Success {

    @Expose
    @SerializedName("rc")
    private Integer rc;

    @Expose
    @SerializedName("msg")
    private String msg;

    public Integer getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }
}
