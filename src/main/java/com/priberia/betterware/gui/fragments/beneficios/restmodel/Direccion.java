package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Address nested in ProfileResponse ("direccion_entrega" and "datos_entrega"). dto.DireccionEntrega
 * reads the same object for Perfil.
 */
public class Direccion implements Serializable {

    @SerializedName("calle")
    String calle;

    @SerializedName("cp")
    String cp;

    public String getCalle() {
        return calle;
    }

    public String getCp() {
        return cp;
    }
}
