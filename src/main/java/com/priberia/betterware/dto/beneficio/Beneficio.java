package com.priberia.betterware.dto.beneficio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the "mis beneficios" reply. The figures sit under "data"; it is null when the key
 * is absent.
 */
public class Beneficio {

    @SerializedName("data")
    @Expose
    private BeneficioData data;

    public BeneficioData getData() {
        return data;
    }
}
