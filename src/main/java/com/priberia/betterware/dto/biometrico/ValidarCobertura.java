/*
 * Request body holding one postal code, trimmed once in the constructor, so a null argument throws
 * NullPointerException.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidarCobertura implements Serializable {

    @SerializedName("codigo_postal")
    private String codigo_postal;

    public ValidarCobertura(String codigo_postal) {
        this.codigo_postal = codigo_postal.trim();
    }

    public String getCodigo_postal() {
        return codigo_postal;
    }
}
