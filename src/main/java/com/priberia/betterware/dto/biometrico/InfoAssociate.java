/*
 * Holds an associate's code, name and phone, read by Gson; getTelefono normalizes the phone on
 * every call.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InfoAssociate implements Serializable {

    @SerializedName("code_asociada")
    private String code_asociada;

    @SerializedName("nombre")
    private String nombre = "";

    @SerializedName("telefono")
    private String telefono = "";



    public String getCode_asociada() {
        return code_asociada;
    }

    public String getNombre() {
        return nombre;
    }

    public String getTelefono() {
        // Drops every character except digits and dots, then keeps only the last 10 when the
        // result is longer. For example, "+52 55 1234-5678" becomes "525512345678" and then
        // "5512345678".
        String phoneTemp = telefono.replaceAll("[^\\d.]", "");
        if(phoneTemp.length() > 10){
            return phoneTemp.substring(phoneTemp.length()-10);
        }else{
            return phoneTemp;
        }
    }
}
