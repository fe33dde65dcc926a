package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/PostalCodes/review/{cp}: the state, municipality and neighbourhoods of a postal
 * code. An unknown code comes back without codigoPostal, with valido and mensaje instead.
 */
public class ReviewPostalCode implements Serializable {

    @SerializedName("codigoPostal")
    private String codigoPostal;

    /**
     * The API sends the state abbreviation; WebBiometrico replaces it with the state name.
     */
    @SerializedName("estado")
    private String estado;

    @SerializedName("municipio")
    private String municipio;

    /**
     * Starts empty, so a reply without "colonias" gives an empty list rather than null.
     */
    @SerializedName("colonias")
    private List<String> colonias = new ArrayList<>();

    @SerializedName("valido")
    private Boolean valido;

    @SerializedName("mensaje")
    private String mensaje;

    public String getCodigoPostal() {
        return codigoPostal;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getMunicipio() {
        return municipio;
    }

    public List<String> getColonias() {
        return colonias;
    }

    /**
     * Null when the reply has no "valido" key. Check for null before unboxing.
     */
    public Boolean getValido() {
        return valido;
    }

    public String getMensaje() {
        return mensaje;
    }
}
