package com.priberia.betterware.dto.subordinado;

import com.priberia.betterware.dto.Persona;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply listing a person's direct subordinates, with the usual "rc"/"msg" pair. Each entry uses
 * the same keys Persona reads.
 */
public class Subordinado {

    @Expose
    @SerializedName("rc")
    private Integer rc;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Null when the reply has no "data" key.
     */
    @Expose
    @SerializedName("data")
    private List<Persona> data;

    public Integer getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public List<Persona> getData() {
        return data;
    }
}
