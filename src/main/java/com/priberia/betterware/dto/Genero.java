package com.priberia.betterware.dto;

/**
 * A sex value as used on the CURP: the one-letter code ("H" or "M") and its display name.
 */
public class Genero {

    private final String abreviatura;
    private final String nombre;

    public Genero(String abreviatura, String nombre) {
        this.abreviatura = abreviatura;
        this.nombre = nombre;
    }

    public String getAbreviatura() {
        return abreviatura;
    }

    public String getNombre() {
        return nombre;
    }
}
