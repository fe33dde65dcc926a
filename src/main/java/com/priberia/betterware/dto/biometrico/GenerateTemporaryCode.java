package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of api/Validation/GenerateTemporaryCode: the temporary code that identifies a
 * registration in progress in the biometrics logs.
 */
public class GenerateTemporaryCode implements Serializable {

    /**
     * Defaults to "" so a reply without the key reads as "no code" instead of null.
     */
    @SerializedName("code")
    private String code = "";

    /**
     * Null when the reply has no "error" key. Check for null before unboxing.
     */
    @SerializedName("error")
    private Boolean error;

    public String getCode() {
        return code;
    }

    public Boolean getError() {
        return error;
    }
}
