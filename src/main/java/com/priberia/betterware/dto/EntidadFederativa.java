package com.priberia.betterware.dto;

/**
 * A Mexican federal entity as listed in CalculoCURP: the two-letter CURP key (e.g. "AS"), the
 * display name, the numeric state id as text (e.g. "1") and the usual abbreviation (e.g. "AGS").
 */
public class EntidadFederativa {

    private final String clave;
    private final String estado;
    private final String estadoID;
    private final String abreviatura;

    public EntidadFederativa(String clave, String estado, String estadoID, String abreviatura) {
        this.clave = clave;
        this.estado = estado;
        this.estadoID = estadoID;
        this.abreviatura = abreviatura;
    }

    public String getClave() {
        return clave;
    }

    public String getEstado() {
        return estado;
    }

    public String getEstadoID() {
        return estadoID;
    }

    public String getAbreviatura() {
        return abreviatura;
    }
}
