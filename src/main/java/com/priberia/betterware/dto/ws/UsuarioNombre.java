/*
 * Reads a user's display name and role from a web service reply.
 */
package com.priberia.betterware.dto.ws;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UsuarioNombre implements Serializable {
    @Expose
    @SerializedName("nombre")
    private String nombre;
    /**
     * The JSON key "rol" fills the field named tipo_usuario.
     */
    @Expose
    @SerializedName("rol")
    private String tipo_usuario;

    public String getNombre() {
        return nombre;
    }

    public String getTipo_usuario() {
        return tipo_usuario;
    }
}
