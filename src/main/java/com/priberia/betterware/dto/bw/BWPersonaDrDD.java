/*
 * Holds one row of three objective fields, three matching achieved values, a code and a name, all
 * read from a JSON object. It has no Parcelable support, so it is built only from JSON and changed
 * afterwards only through its setters.
 */
package com.priberia.betterware.dto.bw;

import org.json.JSONObject;

public class BWPersonaDrDD  {
    private double objetivoNombramiento;
    private double nombramiento;
    private double objetivoReclutamiento;
    private double reclutamiento;
    private double objetivoVenta;
    private double venta;
    private String clave;
    private String nombre;

    /**
     * optDouble yields NaN, not 0, for a missing or non-numeric key, so an absent objective skips
     * the zero checks below and stays NaN. The keys "objetivoVenta" and "nombre" begin in
     * lowercase, unlike the others, and must match exactly. clave comes from "Codigo".
     */
    public BWPersonaDrDD(JSONObject jsonObject){
        this.objetivoNombramiento = jsonObject.optDouble("ObjetivoNombramiento");
        this.nombramiento = jsonObject.optDouble("Nombramiento");
        this.objetivoReclutamiento = jsonObject.optDouble("ObjetivoRecluta");
        this.reclutamiento = jsonObject.optDouble("Reclutamiento");
        this.objetivoVenta = jsonObject.optDouble("objetivoVenta");
        this.venta = jsonObject.optDouble("Venta");
        this.clave = jsonObject.optString("Codigo");
        this.nombre = jsonObject.optString("nombre");

        // A zero objective becomes 1.0, so dividing by it gives a finite number: venta 40 over an
        // objetivoVenta of 0 becomes 40 / 1.0 = 40.0 rather than Infinity. The setters apply no
        // such check.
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
