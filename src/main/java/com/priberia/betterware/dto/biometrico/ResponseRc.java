/*
 * Holds a result code and a message for JSON. @Expose marks both fields for Gson instances built
 * to skip unannotated fields, and the setters let code fill one directly.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseRc implements Serializable {
    @SerializedName("rc")
    @Expose
    private int rc;
    @SerializedName("msg")
    @Expose
    private String msg;

    public void setRc(int rc) {
        this.rc = rc;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }
}
