/*
 * Gson model holding the municipality, state and postal code read from the "municipio", "estado"
 * and "codigopostal" keys; each getter returns its field, which is null when its key is absent.
 */
package com.priberia.betterware.gui.activities.operacion.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EstadoMunicipioResponse implements Serializable
{
    @SerializedName("municipio")
    String municipio;
    @SerializedName("estado")
    String estado;
    @SerializedName("codigopostal")
    String codigopostal;

    public String getMunicipio()
    {
        return municipio;
    }

    public String getEstado()
    {
        return estado;
    }

    public String getCodigopostal()
    {
        return codigopostal;
    }

}
