package com.priberia.betterware.dto.beneficio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of ws/beneficios/en_dinero. The earnings sit under "data"; it is null when the key is
 * absent.
 */
public class Dinero {

    @SerializedName("data")
    @Expose
    private DineroData data;

    public DineroData getData() {
        return data;
    }
}
