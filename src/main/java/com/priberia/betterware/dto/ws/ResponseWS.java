package com.priberia.betterware.dto.ws;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic reply envelope: success flag, message and a payload of type T. Gson fills it from the
 * "success", "message" and "data" keys; WebBiometrico also builds it by hand to hand a uniform
 * result to its listeners.
 */
public class ResponseWS<T> implements Serializable {

    /**
     * Primitive, so a reply without "success" reads as false and getSuccess never returns null.
     */
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private T data;

    public ResponseWS() {
    }

    /**
     * Reads "success" and "message" from a raw JSON text, such as an HTTP error body. data is not
     * read, because its type is unknown here. Text that is not a JSON object leaves success false
     * and message null.
     */
    public ResponseWS(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.success = object.optBoolean("success");
            this.message = object.isNull("message") ? null : object.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
