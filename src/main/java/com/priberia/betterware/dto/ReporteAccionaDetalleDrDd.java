/*
 * Holds one person's report row, with actual and target values for recruiting, appointments and
 * sales, filled from a JSON object with mixed-case keys. Three methods turn each actual/target
 * pair into a percentage.
 */
package com.priberia.betterware.dto;

import org.json.JSONObject;

public class ReporteAccionaDetalleDrDd {
    /**
     * The id is held as a double because it is read with optDouble.
     */
    private double id;
    private String nombre;
    private double objNombramiento;
    private double objVenta;
    private double reclutamiento;
    private String codigo;
    private double objReclutamiento;
    private double nombramiento;
    private double venta;


    /**
     * A missing numeric key gives NaN through optDouble, and every later percentage on that field
     * is then NaN too. Key case matters: "Venta" and "objetivoVenta" differ in capitalization.
     */
    public ReporteAccionaDetalleDrDd(JSONObject zObject){
        this.id = zObject.optDouble("id");
        this.nombre = zObject.optString("nombre");
        this.objNombramiento = zObject.optDouble("ObjetivoNombramiento");
        this.objVenta = zObject.optDouble("objetivoVenta");
        this.reclutamiento= zObject.optDouble("Reclutamiento");
        this.codigo= zObject.optString("Codigo");
        this.objReclutamiento= zObject.optDouble("ObjetivoRecluta");
        this.nombramiento= zObject.optDouble("Nombramiento");
        this.venta= zObject.optDouble("Venta");
    }

    public ReporteAccionaDetalleDrDd(){}

    public double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public double getObjNombramiento() {
        return objNombramiento;
    }

    public void setObjNombramiento(double objNombramiento) {
        this.objNombramiento = objNombramiento;
    }

    public double getObjVenta() {
        return objVenta;
    }

    public void setObjVenta(double objVenta) {
        this.objVenta = objVenta;
    }

    public double getReclutamiento() {
        return reclutamiento;
    }

    public void setReclutamiento(double reclutamiento) {
        this.reclutamiento = reclutamiento;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public double getObjReclutamiento() {
        return objReclutamiento;
    }

    public void setObjReclutamiento(double objReclutamiento) {
        this.objReclutamiento = objReclutamiento;
    }

    public double getNombramiento() {
        return nombramiento;
    }

    public void setNombramiento(double nombramiento) {
        this.nombramiento = nombramiento;
    }

    public double getVenta() {
        return venta;
    }

    public void setVenta(double venta) {
        this.venta = venta;
    }

    /**
     * Actual over target, times 100. For example, 3 recruits against a target of 4 gives 75.0. A
     * target of 0 gives Infinity, or NaN when the actual is also 0, because double division does
     * not throw.
     */
    public Double porcientoReclutamiento(){
        return (this.getReclutamiento() / this.getObjReclutamiento() ) * 100;
    }

    /**
     * Same formula for sales: 50 sold against a target of 200 gives 25.0.
     */
    public Double porcientoVentas(){
        return ( this.getVenta() / this.getObjVenta() ) * 100;
    }

    /**
     * Same formula for appointments, with the same zero and NaN results as the other two.
     */
    public Double porcientoNombramiento(){
        return (this.getNombramiento() / this.getObjNombramiento() )* 100;
    }

}
