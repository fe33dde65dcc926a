/*
 * Gson model for a distributor record returned by the server. Its capitalized JSON keys are mapped
 * to fields that keep the names, surnames and distributor key.
 */
package com.priberia.betterware.gui.fragments.producto.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AsociadasResponse implements Serializable {


    @SerializedName("ApPaterno")
    String aPaterno;

    @SerializedName("ApMaterno")
    String aMaterno;

    @SerializedName("CveDistrib")
    String claveDistribuidora;

    @SerializedName("Nombre")
    String nombre;

    /**
     * The server's full-name string, kept as sent and not built from nombre and the surnames.
     */
    @SerializedName("NombreCompl")
    String fullName;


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
}
