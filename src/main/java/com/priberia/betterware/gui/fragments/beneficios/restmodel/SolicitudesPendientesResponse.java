/*
 * Decodes the array of request records found under the JSON key request; these are the same
 * records that SolicitudPendienteResponse groups into denied and accepted lists. Each Solicitudes
 * entry carries the raw record fields, a nested MainUser with name and clave, and a local
 * checkedToSend flag that callers use to mark entries. Setters exist for part of the fields, so a
 * caller can update a parsed entry in place.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SolicitudesPendientesResponse implements Serializable {

    /**
     * The key is request even though the field is a list, so the JSON value must be an array; the
     * field is null if the key is absent.
     */
    @SerializedName("request")
    List<Solicitudes> solicitudes;
    public SolicitudesPendientesResponse(){}

    public List<Solicitudes> getSolicitudes() {
        return solicitudes;
    }

    /**
     * Because this is a non-static inner class, Java serialization of a MainUser or Solicitudes
     * also writes the enclosing SolicitudesPendientesResponse, and fails unless that outer class
     * stays Serializable.
     */
    public class MainUser implements Serializable{

        @SerializedName("first_name")
        String nombre;
        @SerializedName("last_name")
        String apellido;
        @SerializedName("clave")
        String clave;

        public String getNombre() {
            return nombre;
        }

        public String getApellido() {
            return apellido;
        }

        public String getClave() {
            return clave;
        }

        public MainUser(){}
    }

    public class Solicitudes implements Serializable{

        /**
         * Declared int, so a missing or null id decodes to 0, whereas Solicitud keeps the same key
         * as a string.
         */
        @SerializedName("id")
        int id;

        @SerializedName("foto1")
        String front;

        @SerializedName("foto2")
        String back;

        @SerializedName("firma")
        String firma;

        @SerializedName("entrada")
        String entrada;

        /**
         * estatus and estatus_bt are two separate status strings; each is read from its own key
         * and changed through its own setter.
         */
        @SerializedName("estatus")
        String estatus;

        @SerializedName("estatus_bt")
        String estatusBW;

        @SerializedName("tipo_canje")
        String tipoCanje;

        @SerializedName("direccion_id")
        String direccionId;

        @SerializedName("usuario_dueno_id")
        String usuarioDueno;

        @SerializedName("usuario_genera_id")
        String usuarioGenera;

        @SerializedName("folio")
        String folio;

        @SerializedName("semana")
        String semana;

        @SerializedName("fecha_recibido_bt")
        String fecha;

        @SerializedName("motivo")
        String motivo;

        @SerializedName("response")
        String response;

        @SerializedName("direccion_canje")
        String direccion;

        @SerializedName("totalFlete")
        String totalFlete;

        /**
         * Null when the record has no MainUsuario key, so callers of getMainUser must check it
         * before reading the name or clave.
         */
        @SerializedName("MainUsuario")
        MainUser mainUser;

        /**
         * Not annotated and not transient, so Gson also reads and writes it under the key
         * checkedToSend. It starts false and otherwise changes only through setCheckedToSend.
         */
        boolean checkedToSend = false;

        public int getId() {
            return id;
        }

        public String getFront() {
            return front;
        }

        public String getBack() {
            return back;
        }

        public String getFirma() {
            return firma;
        }

        public String getEntrada() {
            return entrada;
        }

        public String getEstatus() {
            return estatus;
        }

        public String getTipoCanje() {
            return tipoCanje;
        }

        public String getDireccionId() {
            return direccionId;
        }

        public String getUsuarioDueno() {
            return usuarioDueno;
        }

        public String getUsuarioGenera() {
            return usuarioGenera;
        }

        public String getSemana() {
            return semana;
        }

        public String getFecha() {
            return fecha;
        }

        public String getFolio() {
            return folio;
        }

        public String getMotivo() {
            return motivo;
        }

        public String getResponse() {
            return response;
        }

        public MainUser getMainUser() {
            return mainUser;
        }

        public String getEstatusBW() {
            return estatusBW;
        }

        public String getTotalFlete() {
            return totalFlete;
        }

        /**
         * Turns a missing address into an empty string: a record without direccion_canje returns
         * "" rather than null, unlike the other String getters here, which pass null through.
         */
        public String getDireccion() {
            return direccion == null ? "" : direccion;
        }

        public Solicitudes(){}

        public boolean isCheckedToSend() {
            return checkedToSend;
        }

        public void setCheckedToSend(boolean checkedToSend) {
            this.checkedToSend = checkedToSend;
        }

        /**
         * Setters cover only some fields; id, front, tipoCanje, direccionId, the two user ids,
         * totalFlete and mainUser keep their parsed values.
         */
        public void setBack(String back) {
            this.back = back;
        }

        public void setFirma(String firma) {
            this.firma = firma;
        }

        public void setEntrada(String entrada) {
            this.entrada = entrada;
        }

        public void setEstatus(String estatus) {
            this.estatus = estatus;
        }

        public void setSemana(String semana) {
            this.semana = semana;
        }

        public void setFecha(String fecha) {
            this.fecha = fecha;
        }

        public void setFolio(String folio) {
            this.folio = folio;
        }

        public void setMotivo(String motivo) {
            this.motivo = motivo;
        }

        public void setResponse(String response) {
            this.response = response;
        }

        public void setEstatusBW(String estatusBW) {
            this.estatusBW = estatusBW;
        }

        public void setDireccion(String direccion) {
            this.direccion = direccion;
        }
    }

}
