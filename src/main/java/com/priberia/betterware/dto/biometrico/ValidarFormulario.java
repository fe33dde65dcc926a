/*
 * Holds the fields of a personal-data form (names, birth data, CURP, address, contact details, a
 * parent code, an alternate address and a terms flag) as a Serializable bean that Gson maps to and
 * from JSON under the keys in each @SerializedName. Most setters trim their argument before
 * storing it. Gson reads and writes the fields directly by reflection rather than through the
 * setters, so deserialized text is kept exactly as received. No method here checks a value's
 * format or whether it is present.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class ValidarFormulario implements Serializable {

    @SerializedName("CodigoAsociado")
    private String CodigoAsociado;
    @SerializedName("NombreAsociado")
    private String NombreAsociado;
    @SerializedName("PrimerNombre")
    private String PrimerNombre;
    @SerializedName("SegundoNombre")
    private String SegundoNombre;
    @SerializedName("ApellidoPaterno")
    private String ApellidoPaterno;
    @SerializedName("ApellidoMaterno")
    private String ApellidoMaterno;
    @SerializedName("FechaNacimiento")
    private String FechaNacimiento;
    @SerializedName("PaisNacimiento")
    private String PaisNacimiento;
    @SerializedName("EstadoNacimiento")
    private String EstadoNacimiento;
    @SerializedName("Sexo")
    private String Sexo;
    @SerializedName("CURP")
    private String CURP;
    @SerializedName("Calle")
    private String Calle;
    @SerializedName("NumeroExt")
    private String NumeroExt;
    @SerializedName("NumeroInt")
    private String NumeroInt;
    @SerializedName("CodigoPostal")
    private String CodigoPostal;
    @SerializedName("Estado")
    private String Estado;
    @SerializedName("Municipio")
    private String Municipio;
    @SerializedName("Colonia")
    private String Colonia;
    @SerializedName("CorreoElectronico")
    private String CorreoElectronico;
    @SerializedName("Celular")
    private String Celular;
    /**
     * This field and direccion_alterna use lower-case Java names, but their JSON keys are still
     * "CodigoMadre" and "DireccionAlterna".
     */
    @SerializedName("CodigoMadre")
    private String codigoMadre;
    @SerializedName("DireccionAlterna")
    private String direccion_alterna;
    @SerializedName("TelefonoCasa")
    private String TelefonoCasa;
    /**
     * Boxed Boolean, so it stays null until it is set or deserialized, and callers that unbox it
     * must handle that case.
     */
    @SerializedName("TyC")
    private Boolean TyC;

    public String getCodigoAsociado() {
        return CodigoAsociado;
    }

    public void setCodigoAsociado(String codigoAsociado) {
        // trim() is called on the argument itself, so passing null throws NullPointerException,
        // and the same holds for every trimming setter in this class. For example, "  A123 " is
        // stored as "A123".
        CodigoAsociado = codigoAsociado.trim();
    }

    public String getNombreAsociado() {
        return NombreAsociado;
    }

    public void setNombreAsociado(String nombreAsociado) {
        NombreAsociado = nombreAsociado.trim();
    }

    public String getPrimerNombre() {
        return PrimerNombre;
    }

    public void setPrimerNombre(String primerNombre) {
        PrimerNombre = primerNombre.trim();
    }

    public String getSegundoNombre() {
        return SegundoNombre;
    }

    public void setSegundoNombre(String segundoNombre) {
        SegundoNombre = segundoNombre.trim();
    }

    public String getApellidoPaterno() {
        return ApellidoPaterno;
    }

    public void setApellidoPaterno(String apellidoPaterno) {
        ApellidoPaterno = apellidoPaterno.trim();
    }

    public String getApellidoMaterno() {
        return ApellidoMaterno;
    }

    public void setApellidoMaterno(String apellidoMaterno) {
        ApellidoMaterno = apellidoMaterno.trim();
    }

    public String getFechaNacimiento() {
        return FechaNacimiento;
    }

    public void setFechaNacimiento(String fechaNacimiento) {
        FechaNacimiento = fechaNacimiento.trim();
    }

    public String getPaisNacimiento() {
        return PaisNacimiento;
    }

    public void setPaisNacimiento(String paisNacimiento) {
        PaisNacimiento = paisNacimiento.trim();
    }

    public String getEstadoNacimiento() {
        return EstadoNacimiento;
    }

    public String getSexo() {
        return Sexo;
    }

    public void setSexo(String sexo) {
        Sexo = sexo.trim();
    }

    public void setEstadoNacimiento(String estadoNacimiento) {
        EstadoNacimiento = estadoNacimiento.trim();
    }

    public String getCURP() {
        return CURP;
    }

    public void setCURP(String CURP) {
        this.CURP = CURP.trim();
    }

    public String getCalle() {
        return Calle;
    }

    public void setCalle(String calle) {
        Calle = calle.trim();
    }

    public String getNumeroExt() {
        return NumeroExt;
    }

    public void setNumeroExt(String numeroExt) {
        NumeroExt = numeroExt.trim();
    }

    public String getNumeroInt() {
        return NumeroInt;
    }

    public void setNumeroInt(String numeroInt) {
        NumeroInt = numeroInt.trim();
    }

    public String getCodigoPostal() {
        return CodigoPostal;
    }

    public void setCodigoPostal(String codigoPostal) {
        CodigoPostal = codigoPostal.trim();
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        Estado = estado.trim();
    }

    public String getMunicipio() {
        return Municipio;
    }

    public void setMunicipio(String municipio) {
        Municipio = municipio.trim();
    }

    public String getColonia() {
        return Colonia;
    }

    public void setColonia(String colonia) {
        Colonia = colonia.trim();
    }

    public String getCelular() {
        return Celular;
    }

    public void setCelular(String celular) {
        Celular = celular.trim();
    }

    public String getCorreoElectronico() {
        return CorreoElectronico;
    }

    public void setCorreoElectronico(String correoElectronico) {
        CorreoElectronico = correoElectronico.toLowerCase().trim();
    }

    public String getTelefonoCasa() {
        return TelefonoCasa;
    }

    public void setTelefonoCasa(String telefonoCasa) {
        TelefonoCasa = telefonoCasa.trim();
    }

    public Boolean getTyC() {
        return TyC;
    }

    public void setTyC(Boolean TyC) {
        // Stored as given, null included.
        this.TyC = TyC;
    }

    public String getCodigoMadre() {
        return codigoMadre;
    }

    public void setCodigoMadre(String codigoMadre) {
        // Unlike the text setters above, this one does not trim, so null is accepted and
        // surrounding spaces are kept.
        this.codigoMadre = codigoMadre;
    }

    public String getDireccion_alterna() {
        return direccion_alterna;
    }

    public void setDireccion_alterna(String direccion_alterna) {
        // Same as setCodigoMadre: no trim, and null is accepted.
        this.direccion_alterna = direccion_alterna;
    }
}
