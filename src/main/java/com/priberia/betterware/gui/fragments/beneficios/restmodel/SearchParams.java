/*
 * Holds three search strings that are set once through the constructor and only read back through
 * getters; it has no Gson annotations, so any JSON use relies on the field names.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import java.io.Serializable;

public class SearchParams implements Serializable {

    private String codigo;
    private String descripcion;
    private String etiqueta;

    public SearchParams(String codigo, String descripcion, String etiqueta) {
        this.codigo = codigo;
        this.descripcion = descripcion;
        this.etiqueta = etiqueta;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getEtiqueta() {
        return etiqueta;
    }
}
