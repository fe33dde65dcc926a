/*
 * Gson response model for a distributor's benefits data. It holds the distributor's key and name
 * parts, and the associates list read from the "data" array. The getters return the parsed values
 * as they are and do no null substitution.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.priberia.betterware.gui.fragments.producto.restmodels.AsociadasResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BeneficiosResponse implements Serializable {

@SerializedName("ApPaterno")
    String aPaterno;

    @SerializedName("ApMaterno")
    String aMaterno;

    @SerializedName("CveDistrib")
    String claveDistribuidora;

    @SerializedName("Nombre")
    String nombre;

    @SerializedName("NombreCompl")
    String fullName;

    /**
     * Each element of the "data" array becomes an AsociadasResponse; the list is null if the key
     * is absent.
     */
    @SerializedName("data")
    List<AsociadasResponse> asociados;

    public String getaPaterno() {
        return aPaterno;
    }

    public String getaMaterno() {
        return aMaterno;
    }

    public String getClaveDistribuidora() {
        return claveDistribuidora;
    }

    public String getNombre() {
        return nombre;
    }

    public String getFullName() {
        return fullName;
    }

    public List<AsociadasResponse> getAsociados() {
        return asociados;
    }
}
