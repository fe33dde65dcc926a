/*
 * Request body carrying a phone number, name parts, a code, a temporary code and a birth date,
 * which Gson serializes under the keys in the annotations. Each setter trims its argument before
 * storing it.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GenerateOTP implements Serializable {

    /**
     * The JSON keys mix capitalized names ("Telefono", "CodigoTemporal") with camelCase ones, so
     * the annotations, not the field names, decide what is written.
     */
    @SerializedName("Telefono")
    private String telefono;

    @SerializedName("primerNombre")
    private String primerNombre;

    @SerializedName("segundoNombre")
    private String segundoNombre;

    @SerializedName("primerApellido")
    private String primerApellido;

    @SerializedName("segundoApellido")
    private String segundoApellido;

    @SerializedName("codigoAsociada")
    private String codigoAsociada;

    /**
     * The field name starts with an uppercase letter, so it does not clash with the setter's
     * parameter and is assigned without this.
     */
    @SerializedName("CodigoTemporal")
    private String CodigoTemporal;

    @SerializedName("fechaNacimiento")
    private String fechaNacimiento;

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        // trim strips leading and trailing whitespace, so " 5512345678 " is stored as
        // "5512345678". A null argument throws NullPointerException, and the same holds for every
        // setter in this class.
        this.telefono = telefono.trim();
    }

    public String getPrimerNombre() {
        return primerNombre;
    }

    public void setPrimerNombre(String primerNombre) {
        this.primerNombre = primerNombre.trim();
    }

    public String getSegundoNombre() {
        return segundoNombre;
    }

    public void setSegundoNombre(String segundoNombre) {
        this.segundoNombre = segundoNombre.trim();
    }

    public String getPrimerApellido() {
        return primerApellido;
    }

    public void setPrimerApellido(String primerApellido) {
        this.primerApellido = primerApellido.trim();
    }

    public String getSegundoApellido() {
        return segundoApellido;
    }

    public void setSegundoApellido(String segundoApellido) {
        this.segundoApellido = segundoApellido.trim();
    }

    public String getCodigoAsociada() {
        return codigoAsociada;
    }

    public void setCodigoAsociada(String codigoAsociada) {
        this.codigoAsociada = codigoAsociada.trim();
    }

    public String getCodigoTemporal() {
        return CodigoTemporal;
    }

    public void setCodigoTemporal(String codigoTemporal) {
        CodigoTemporal = codigoTemporal.trim();
    }

    public String getFechaNacimiento() {
        return fechaNacimiento;
    }

    public void setFechaNacimiento(String fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento.trim();
    }
}
