/*
 * Holds a response with an error flag and a text field, read by Gson. error is a boxed Boolean, so
 * it is null when its key is absent.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CurrentAddressResponse implements Serializable {

    @SerializedName("error")
    private Boolean error;

    @SerializedName("respuestaAX")
    private String respuestaAX;

    public Boolean getError() {
        return error;
    }

    public String getRespuestaAX() {
        return respuestaAX;
    }
}
