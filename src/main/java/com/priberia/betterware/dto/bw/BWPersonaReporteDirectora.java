/*
 * Holds one row of three objective fields, three achieved values, a code and a name, read from a
 * JSON object with the same keys and zero handling as BWPersonaDrDD. It carries no Parcelable
 * support, and after construction it changes only through its setters.
 */
package com.priberia.betterware.dto.bw;

import org.json.JSONObject;

public class BWPersonaReporteDirectora {
    private double objetivoNombramiento;
    private double nombramiento;
    private double objetivoReclutamiento;
    private double reclutamiento;
    private double objetivoVenta;
    private double venta;
    private String clave;
    private String nombre;

    /**
     * Missing or non-numeric keys give NaN from optDouble, and NaN never equals 0.0, so an absent
     * objective is not replaced below. "objetivoVenta" and "nombre" are matched in lowercase, and
     * clave is taken from "Codigo".
     */
    public BWPersonaReporteDirectora(JSONObject jsonObject){
        this.objetivoNombramiento = jsonObject.optDouble("ObjetivoNombramiento");
        this.nombramiento = jsonObject.optDouble("Nombramiento");
        this.objetivoReclutamiento = jsonObject.optDouble("ObjetivoRecluta");
        this.reclutamiento = jsonObject.optDouble("Reclutamiento");
        this.objetivoVenta = jsonObject.optDouble("objetivoVenta");
        this.venta = jsonObject.optDouble("Venta");
        this.clave = jsonObject.optString("Codigo");
        this.nombre = jsonObject.optString("nombre");

        // Each objective read as exactly 0 is raised to 1.0, so a ratio against it stays finite:
        // nombramiento 3 over an objective of 0 becomes 3 / 1.0 = 3.0. Values set later through
        // the setters skip this rule.
        if(objetivoNombramiento==0.0){
            this.objetivoNombramiento = 1.0;
        }
        if(objetivoReclutamiento==0.0){
            this.objetivoReclutamiento = 1.0;
        }
        if(objetivoVenta==0.0){
            this.objetivoVenta = 1.0;
        }
    }

    public double getObjetivoNombramiento() {
        return objetivoNombramiento;
    }

    public void setObjetivoNombramiento(double objetivoNombramiento) {
        this.objetivoNombramiento = objetivoNombramiento;
    }

    public double getNombramiento() {
        return nombramiento;
    }

    public void setNombramiento(double nombramiento) {
        this.nombramiento = nombramiento;
    }

    public double getObjetivoReclutamiento() {
        return objetivoReclutamiento;
    }

    public void setObjetivoReclutamiento(double objetivoReclutamiento) {
        this.objetivoReclutamiento = objetivoReclutamiento;
    }

    public double getReclutamiento() {
        return reclutamiento;
    }

    public void setReclutamiento(double reclutamiento) {
        this.reclutamiento = reclutamiento;
    }

    public double getObjetivoVenta() {
        return objetivoVenta;
    }

    public void setObjetivoVenta(double objetivoVenta) {
        this.objetivoVenta = objetivoVenta;
    }

    public double getVenta() {
        return venta;
    }

    public void setVenta(double venta) {
        this.venta = venta;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
