package com.priberia.betterware.dto.usuario;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of ws/get_detalle_usuario: the contact details of a user.
 */
public class Detalle {

    @Expose
    @SerializedName("clave")
    private String clave;

    @Expose
    @SerializedName("nombre")
    private String nombre;

    @Expose
    @SerializedName("correo")
    private String correo;

    @Expose
    @SerializedName("telefono")
    private String telefono;

    public String getClave() {
        return clave;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCorreo() {
        return correo;
    }

    public String getTelefono() {
        return telefono;
    }
}
