/*
 * Request body holding only a phone number, which Gson writes under "Celular"; the class has no
 * getters.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DealerAlta implements Serializable {

    @SerializedName("Celular")
    private String celular;

    public DealerAlta(String celular) {
        this.celular = celular;
    }

}
