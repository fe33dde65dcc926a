package com.priberia.betterware.dto.operacion;

/**
 * A guest row of the registration form: the associate code typed, the name the server returned
 * for it and whether it belongs to an asociada.
 */
public class InvitadoAlta {

    private String codigo;
    private String nombre;
    private Boolean es_valido;

    /**
     * Starts empty and not valid. The view holder compares the code with "" and unboxes the flag,
     * so neither may be null.
     */
    public InvitadoAlta() {
        this.codigo = "";
        this.nombre = "";
        this.es_valido = false;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Boolean isEs_valido() {
        return es_valido;
    }

    public void setEs_valido(Boolean es_valido) {
        this.es_valido = es_valido;
    }
}
