/*
 * Gson model for the point balances shown with the cart. The associate, distributor and total
 * points arrive and stay as strings.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartPointDetail implements Serializable {

    @SerializedName("PuntosAsociada")
    String asociada;

    @SerializedName("PuntosDistribuidora")
    String distribuidora;

    @SerializedName("PuntosTotales")
    String totales;

    /**
     * Boxed, so getFrozenPoints returns null rather than false when the key is missing.
     */
    @SerializedName("frozenPoints")
    Boolean frozenPoints;

    public String getAsociada() {
        return asociada;
    }

    public String getDistribuidora() {
        return distribuidora;
    }

    public String getTotales() {
        return totales;
    }

    public Boolean getFrozenPoints() {
        return frozenPoints;
    }
}
