/*
 * Request body pairing a phone number with a list of associate codes, which Gson writes. The
 * constructor stores the given list itself, so later changes to that list appear in the body.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendReferido implements Serializable {

    @SerializedName("Celular")
    private String celular;

    @SerializedName("CodigosAsociadas")
    private List<String> codigosAsociadas;

    public SendReferido(String celular, ArrayList<String> codigosAsociadas) {
        this.celular = celular;
        this.codigosAsociadas = codigosAsociadas;
    }

}
