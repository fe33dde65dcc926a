package com.priberia.betterware.dto;

/**
 * Reply of ws/setProfile. Like ResponseUpdateImage, Gson matches the JSON keys "error" and
 * "message" by field name.
 */
public class ResponseProfile {
    boolean error;
    String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
