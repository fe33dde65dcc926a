/*
 * Holds the extra profile values nested under datos_extras in ProfileResponse, all kept as strings
 * with no parsing or validation. Gson fills the fields by their annotated keys, while the getters
 * and setters use camelCase names over the snake_case fields. The explicit no-arg constructor lets
 * Gson instantiate the class directly.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class datosExtras implements Serializable {

    @SerializedName("limite_credito")
    String limite_credito;

    @SerializedName("prox_evaluacion_credito")
    String prox_evaluacion_credito;

    @SerializedName("madre_linaje")
    String madre_linaje;

    @SerializedName("semana_ingreso")
    String semana_ingreso;

    public void setSemanaIngreso(String semana_ingreso) {
        this.semana_ingreso = semana_ingreso;
    }

    public String getSemanaIngreso() {
        return semana_ingreso;
    }

    public void setLimiteCredito(String limite_credito) {
        this.limite_credito = limite_credito;
    }

    /**
     * Returns limite_credito as raw text, so a caller that needs a number must parse it and handle
     * null.
     */
    public String geLimiteCredito() {
        return limite_credito;
    }

    public void setProxEvaluacionCredito(String prox_evaluacion_credito) {
        this.prox_evaluacion_credito = prox_evaluacion_credito;
    }

    public String getProxEvaluacionCredito() {
        return prox_evaluacion_credito;
    }

    public void setMadreLinaje(String madre_linaje) {
        this.madre_linaje = madre_linaje;
    }

   public String getMadreLinaje() {
        return madre_linaje;
    }

    public datosExtras() {}




}
