/*
 * Gson request model for creating or editing a benefits delivery address. The constructor takes
 * every address and contact field. The associate key and the address id have no constructor
 * parameter and stay null unless setAsociada or setId is called. The city and state travel as ids,
 * per their JSON keys, even though they are held as plain strings.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddAddresRequest implements Serializable {

    @SerializedName("nombre")
    String name;

    /**
     * Only set through setAsociada; no getter reads it back.
     */
    @SerializedName("clave_asociada")
    String asociada;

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

    /**
     * Holds the city id under "ciudad_id", not a city name; the same applies to estado with
     * "estado_id".
     */
    @SerializedName("ciudad_id")
    String ciudad;

    @SerializedName("estado_id")
    String estado;

    /**
     * Sent as "direccion_id"; setId fills it, so a request built only through the constructor
     * carries no address id.
     */
    @SerializedName("direccion_id")
    String id;

    @SerializedName("nombre_recibe")
    String nombre_recibe;

    @SerializedName("telefono_contacto")
    String telefono_contacto;

    @SerializedName("referencia_calle")
    String referencia_calle;

    /**
     * The argument order must match the field order exactly, because all twelve parameters are
     * Strings and a swap would still compile; the associate key and id are not parameters.
     */
    public AddAddresRequest(String name, String calle, String numero, String interior, String colonia, String cp, String delegacion, String ciudad, String estado, String nombre_recibe, String telefono_contacto, String referencia_calle) {
        this.name = name;
        this.calle = calle;
        this.numero = numero;
        this.interior = interior;
        this.colonia = colonia;
        this.cp = cp;
        this.delegacion = delegacion;
        this.ciudad = ciudad;
        this.estado = estado;
        this.nombre_recibe = nombre_recibe;
        this.telefono_contacto = telefono_contacto;
        this.referencia_calle = referencia_calle;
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

    public String getId() {
        return id;
    }

    /**
     * Sets the id that is sent as "direccion_id".
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets the associate key that is sent as "clave_asociada".
     */
    public void setAsociada(String asociada) {
        this.asociada = asociada;
    }

    public String getNombre_recibe() {
        return nombre_recibe;
    }

    public void setNombre_recibe(String nombre_recibe) {
        this.nombre_recibe = nombre_recibe;
    }

    public String getTelefono_contacto() {
        return telefono_contacto;
    }

    public void setTelefono_contacto(String telefono_contacto) {
        this.telefono_contacto = telefono_contacto;
    }

    public String getReferencia_calle() {
        return referencia_calle;
    }

    public void setReferencia_calle(String referencia_calle) {
        this.referencia_calle = referencia_calle;
    }
}
