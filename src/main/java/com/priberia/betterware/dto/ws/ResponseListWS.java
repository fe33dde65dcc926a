/*
 * Generic reply envelope for list endpoints: a numeric code rc, a message and a list of T. Gson
 * can only build real T elements when it is given the full parameterized type, for example through
 * a TypeToken.
 */
package com.priberia.betterware.dto.ws;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseListWS<T> implements Serializable {
    @Expose
    @SerializedName("rc")
    private int rc;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("data")
    private List<T> data;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}
