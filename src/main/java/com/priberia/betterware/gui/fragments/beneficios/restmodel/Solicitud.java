/*
 * Models one request record as Gson decodes it, mapping the JSON keys, some as short as foto1 and
 * foto2, onto descriptively named fields. Only getters are offered, so callers cannot change a
 * parsed record. Dates and identifiers arrive as plain strings and are not parsed here. The
 * estatus value is a nested Estatus object, and Estatus must be Serializable for Java
 * serialization of this class to succeed.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Solicitud implements Serializable {

    /**
     * The id arrives as a string here, while SolicitudesPendientesResponse.Solicitudes reads the
     * same key as an int.
     */
    @SerializedName("id")
    String solicitudId;

    @SerializedName("foto1")
    String fotoFrontal;

    @SerializedName("foto2")
    String fotoTrasera;

    @SerializedName("firma")
    String firma;

    @SerializedName("entrada")
    String entrada;

    @SerializedName("estatus")
    Estatus estatus;

    @SerializedName("tipo_canje")
    String tipoCanje;

    @SerializedName("direccion_id")
    String direccionId;

    /**
     * Creation and modification times stay as raw strings, so any date parsing or comparison must
     * happen in the caller.
     */
    @SerializedName("fecha_creacion")
    String fechaCreacion;

    @SerializedName("ultima_modificacion")
    String ultimaModificacion;

    @SerializedName("usuario_dueno_id")
    String usuarioDuenoId;

    @SerializedName("usuario_genera_id")
    String usuarioGeneraId;

    @SerializedName("folio")
    String folio;

    @SerializedName("semana")
    String semana;

    @SerializedName("fecha_recibido_bt")
    String fechaRecibido;

    @SerializedName("motivo")
    String motivo;

    @SerializedName("response")
    String response;

    @SerializedName("ownerClave")
    String ownerClave;

    @SerializedName("generaClave")
    String generaClave;

    @SerializedName("estatus_bt")
    String estatusBetter;

    public String getSolicitudId() {
        return solicitudId;
    }

    public String getFotoFrontal() {
        return fotoFrontal;
    }

    public String getFotoTrasera() {
        return fotoTrasera;
    }

    public String getFirma() {
        return firma;
    }

    public String getEntrada() {
        return entrada;
    }

    public Estatus getEstatus() {
        return estatus;
    }

    public String getTipoCanje() {
        return tipoCanje;
    }

    public String getDireccionId() {
        return direccionId;
    }

    public String getFechaCreacion() {
        return fechaCreacion;
    }

    public String getUltimaModificacion() {
        return ultimaModificacion;
    }

    public String getUsuarioDuenoId() {
        return usuarioDuenoId;
    }

    public String getUsuarioGeneraId() {
        return usuarioGeneraId;
    }

    public String getMotivo() {
        return motivo;
    }
}
