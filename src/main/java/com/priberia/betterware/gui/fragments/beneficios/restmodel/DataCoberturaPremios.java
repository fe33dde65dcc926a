/*
 * Holds cp, transportista, garantia and frecuencia as private strings read by Gson; this class
 * declares no accessors for them.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataCoberturaPremios implements Serializable{

    @SerializedName("cp") private String cp;
    @SerializedName("transportista") private String transportista;
    @SerializedName("garantia") private String garantia;
    @SerializedName("frecuencia") private String frecuencia;
}
