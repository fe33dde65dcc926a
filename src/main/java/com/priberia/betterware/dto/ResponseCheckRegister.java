package com.priberia.betterware.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of ws/check_register_from_user. A true "response" means the installed version must be
 * updated, and MainActivity then opens VersionActivity.
 */
public class ResponseCheckRegister {

    /**
     * Primitive, so a reply without the key reads as false (no update needed).
     */
    @SerializedName("response")
    @Expose
    private boolean response;

    public boolean getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "ResponseCheckRegister{response=" + response + '}';
    }
}
