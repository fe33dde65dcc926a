/*
 * Holds a one-time code, a phone number and an associate code under the JSON keys "codigoOTP",
 * "telefono" and "codigoAsociada". Each setter trims its argument before storing it, while Gson
 * sets the fields directly and leaves the text as received.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class ValidateOTP implements Serializable {

    @SerializedName("codigoOTP")
    private String codigoOTP;
    @SerializedName("telefono")
    private String telefono;
    @SerializedName("codigoAsociada")
    private String codigoAsociada;

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        // Calling trim() on a null argument throws NullPointerException, and this holds for all
        // three setters.
        this.telefono = telefono.trim();
    }

    public String getCodigoAsociada() {
        return codigoAsociada;
    }

    public void setCodigoAsociada(String codigoAsociada) {
        this.codigoAsociada = codigoAsociada.trim();
    }

    public String getCodigoOTP() {
        return codigoOTP;
    }

    public void setCodigoOTP(String codigoOTP) {
        this.codigoOTP = codigoOTP.trim();
    }
}
