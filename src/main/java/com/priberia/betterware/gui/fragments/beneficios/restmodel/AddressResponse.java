/*
 * Gson response model for a saved benefits address. It mirrors the request model's address fields
 * and adds the server id, user id and creation and modification stamps, all kept as strings. The
 * recipient name, contact phone and street reference getters turn a missing value into an empty
 * string, while every other getter can return null when its key is absent.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressResponse implements Serializable {

    @SerializedName("id")
    String addressId;

    /**
     * The creation and modification values stay as raw strings; nothing here parses them.
     */
    @SerializedName("fecha_creacion")
    String creado;

    @SerializedName("ultima_modificacion")
    String modificado;

    @SerializedName("usuario_id")
    String userId;

    @SerializedName("nombre")
    String name;

    @SerializedName("calle")
    String calle;

    @SerializedName("numero_exterior")
    String numero;

    @SerializedName("numero_interior")
    String interior;

    @SerializedName("colonia")
    String colonia;

    @SerializedName("cp")
    String cp;

    @SerializedName("delegacion")
    String delegacion;

    @SerializedName("ciudad_id")
    String ciudad;

    @SerializedName("estado_id")
    String estado;

    @SerializedName("nombre_recibe")
    String nombre_recibe;

    @SerializedName("telefono_contacto")
    String telefono_contacto;

    @SerializedName("referencia_calle")
    String referencia_calle;

    public String getAddressId() {
        return addressId;
    }

    public String getCreado() {
        return creado;
    }

    public String getModificado() {
        return modificado;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getCalle() {
        return calle;
    }

    public String getNumero() {
        return numero;
    }

    public String getInterior() {
        return interior;
    }

    public String getColonia() {
        return colonia;
    }

    public String getCp() {
        return cp;
    }

    public String getDelegacion() {
        return delegacion;
    }

    public String getCiudad() {
        return ciudad;
    }

    public String getEstado() {
        return estado;
    }

    /**
     * Returns "" instead of null when the JSON lacked the key or held null, so callers can use the
     * result directly as text.
     */
    public String getNombre_recibe() {
        if(nombre_recibe==null)
            return "";
        else
            return nombre_recibe;
    }

    public void setNombre_recibe(String nombre_recibe) {
        this.nombre_recibe = nombre_recibe;
    }

    /**
     * The same null-to-empty rule applies to the contact phone.
     */
    public String getTelefono_contacto() {
        if(telefono_contacto==null)
            return "";
        else
            return telefono_contacto;
    }

    public void setTelefono_contacto(String telefono_contacto) {
        this.telefono_contacto = telefono_contacto;
    }

    /**
     * The same null-to-empty rule applies to the street reference.
     */
    public String getReferencia_calle() {
        if(referencia_calle==null)
            return "";
        else
            return referencia_calle;
    }

    public void setReferencia_calle(String referencia_calle) {
        this.referencia_calle = referencia_calle;
    }
}
