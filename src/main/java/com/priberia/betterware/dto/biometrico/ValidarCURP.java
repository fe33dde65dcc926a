/*
 * Holds name parts, birth date, gender, state and a CURP text for Gson to serialize; each setter
 * trims its argument before storing it.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidarCURP implements Serializable {

    @SerializedName("nombre")
    private String nombre;

    @SerializedName("apaterno")
    private String apaterno;

    @SerializedName("amaterno")
    private String amaterno;

    @SerializedName("fnac")
    private String fnac;

    @SerializedName("genero")
    private String genero;

    @SerializedName("estado")
    private String estado;

    @SerializedName("curpSt")
    private String curpSt;

    /**
     * No field has a default, so each getter returns null for a field that was never set.
     */
    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        // Removes leading and trailing spaces, so " María " is stored as "María". A null argument
        // throws NullPointerException, as in every setter in this class.
        this.nombre = nombre.trim();
    }

    public String getApaterno() {
        return apaterno;
    }

    public void setApaterno(String apaterno) {
        this.apaterno = apaterno.trim();
    }

    public String getAmaterno() {
        return amaterno;
    }

    public void setAmaterno(String amaterno) {
        this.amaterno = amaterno.trim();
    }

    public String getFnac() {
        return fnac;
    }

    public void setFnac(String fnac) {
        this.fnac = fnac.trim();
    }

    public String getGenero() {
        return genero;
    }

    public void setGenero(String genero) {
        this.genero = genero.trim();
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado.trim();
    }

    public String getCurpSt() {
        return curpSt;
    }

    public void setCurpSt(String curpSt) {
        this.curpSt = curpSt.trim();
    }
}
