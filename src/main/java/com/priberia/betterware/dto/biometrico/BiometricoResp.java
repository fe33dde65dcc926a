package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic reply of the biometrics API (CURP check, signature upload): an error flag and a
 * message. Filled by Gson, or by the String constructor from an HTTP 400 error body.
 */
public class BiometricoResp implements Serializable {

    /**
     * Null when the reply has no "error" key. Check for null before unboxing.
     */
    @SerializedName("error")
    private Boolean error;

    @SerializedName("message")
    private String message;

    public BiometricoResp() {
    }

    /**
     * Text that is not a JSON object is reported as an error with that text as message, so an
     * unreadable 400 body still counts as a failure. A missing "error" key also counts as one.
     */
    public BiometricoResp(String response) {
        try {
            JSONObject object = new JSONObject(response);
            this.error = object.has("error") ? object.optBoolean("error", true) : Boolean.TRUE;
            this.message = object.isNull("message") ? "" : object.optString("message");
        } catch (JSONException e) {
            this.error = Boolean.TRUE;
            this.message = response;
        }
    }

    public Boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
