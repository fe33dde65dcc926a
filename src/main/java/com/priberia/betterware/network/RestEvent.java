package com.priberia.betterware.network;

import java.io.Serializable;
import java.util.List;

/**
 * Result of one BackendService request, posted on the default EventBus. classType is the
 * "CLASS_TYPE_..." of the request; subscribers use it to pick their own results. The payload is
 * either one response (getResponse) or a list (getResponseList); the other one stays null. The
 * no-argument event reports a request that failed before any answer: not successful, code 0,
 * classType null.
 */
public class RestEvent {

    private Serializable response;
    private List<Serializable> responseList;
    private boolean success;
    private int code;
    /** HTTP reason phrase of the answer. */
    private String message;
    private String classType;

    public RestEvent() {
    }

    /**
     * For answers without a body (Call<Void>).
     */
    public RestEvent(boolean success, int code, String message, String classType) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.classType = classType;
    }

    public RestEvent(Serializable response, boolean success, int code, String message, String classType) {
        this(success, code, message, classType);
        this.response = response;
    }

    public RestEvent(List<Serializable> responseList, boolean success, int code, String message, String classType) {
        this(success, code, message, classType);
        this.responseList = responseList;
    }

    public Serializable getResponse() {
        return response;
    }

    public List<Serializable> getResponseList() {
        return responseList;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getClassType() {
        return classType;
    }
}
