package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of api/Liveness/Validate. A reply without "success" reads as a failed check.
 */
public class LivenessValidateResp implements Serializable {

    @SerializedName("success")
    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
