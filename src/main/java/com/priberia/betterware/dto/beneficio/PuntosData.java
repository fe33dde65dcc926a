/*
 * Carries point counts and balances mapped by Gson from JSON keys, each held as a boxed Integer so
 * that an absent key stays null rather than 0. Several keys come in both a plain and an _asoc
 * form, each with its own getter and setter. Only getPuntosBonificacionAsoc turns null into 0;
 * every other getter hands null straight to the caller, so code that unboxes into int must check
 * first.
 */
package com.priberia.betterware.dto.beneficio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PuntosData {

    /**
     * The three por_ fields are declared ahead of the rest. Field order does not affect how Gson
     * matches keys, so the split layout has no effect on parsing.
     */
    @SerializedName("por_tuscompras_asoc")
    @Expose
    private Integer porTuscomprasAsoc;

    @SerializedName("por_referidas_asoc")
    @Expose
    private Integer porReferidasAsoc;

    /**
     * The key mixes camel case inside a snake_case name, and Gson matching is case-sensitive, so
     * it must arrive exactly as por_tuscomprasAcum_asoc.
     */
    @SerializedName("por_tuscomprasAcum_asoc")
    @Expose
    private Integer porTuscomprasAcumAsoc;

    public Integer getPorReferidasAsoc() {
        return porReferidasAsoc;
    }

    public void setPorReferidasAsoc(Integer porReferidasAsoc) {
        this.porReferidasAsoc = porReferidasAsoc;
    }

    public Integer getPorTuscomprasAcumAsoc() {
        return porTuscomprasAcumAsoc;
    }

    public void setPorTuscomprasAcumAsoc(Integer porTuscomprasAcumAsoc) {
        this.porTuscomprasAcumAsoc = porTuscomprasAcumAsoc;
    }

    public Integer getPorTuscomprasAsoc() {
        return porTuscomprasAsoc;
    }

    public void setPorTuscomprasAsoc(Integer porTuscomprasAsoc) {
        this.porTuscomprasAsoc = porTuscomprasAsoc;
    }

    @SerializedName("puntos_bw_ganados")
    @Expose
    private Integer puntosBwGanados;

    /**
     * The field keeps the snake_case spelling, but its accessors are named getPuntosBwGanadosAsoc
     * and setPuntosBwGanadosAsoc. Renaming the field does not change the JSON key as long as the
     * annotation stays.
     */
    @SerializedName("puntos_bw_ganados_asoc")
    @Expose
    private Integer puntos_bw_ganados_asoc;

    /**
     * The cancelados and canjeados counts exist here only in _asoc form, while their salida_
     * counterparts further down have no _asoc variant.
     */
    @SerializedName("puntos_cancelados_asoc")
    @Expose
    private Integer puntosCanceladosAsoc;

    @SerializedName("puntos_canjeados_asoc")
    @Expose
    private Integer puntosCanjeadosAsoc;

    @SerializedName("puntos_ganados_bonificaciones")
    @Expose
    private Integer puntosGanadosBonificaciones;

    /**
     * Bound to "Puntos_bonificacion" with a capital P and no _asoc suffix, although the field and
     * getter end in Asoc. A lowercase puntos_bonificacion key would not match, and the field would
     * stay null.
     */
    @SerializedName("Puntos_bonificacion")
    @Expose
    private Integer puntosBonificacionAsoc;

    @SerializedName("puntos_ganados_compras")
    @Expose
    private Integer puntosGanadosCompras;

    @SerializedName("puntos_ganados_linaje")
    @Expose
    private Integer puntosGanadosLinaje;

    @SerializedName("puntos_ganados_promociones")
    @Expose
    private Integer puntosGanadosPromociones;

    @SerializedName("puntos_ganados_reclutamiento")
    @Expose
    private Integer puntosGanadosReclutamiento;

    @SerializedName("saldo_actual")
    @Expose
    private Integer saldoActual;

    @SerializedName("saldo_actual_asoc")
    @Expose
    private Integer saldoActualAsoc;

    @SerializedName("saldo_semana_anterior")
    @Expose
    private Integer saldoSemanaAnterior;

    @SerializedName("saldo_semana_anterior_asoc")
    @Expose
    private Integer saldoSemanaAnteriorAsoc;

    /**
     * Both salida_puntos_bw fields follow the same pattern as puntos_bw_ganados: a camel-case
     * field for the plain key and a snake_case field for the _asoc key, each with camel-case
     * accessors.
     */
    @SerializedName("salida_puntos_bw")
    @Expose
    private Integer salidaPuntosBw;

    @SerializedName("salida_puntos_bw_asoc")
    @Expose
    private Integer salida_puntos_bw_asoc;

    @SerializedName("salida_puntos_cancelados")
    @Expose
    private Integer salidaPuntosCancelados;

    @SerializedName("salida_puntos_canjeados")
    @Expose
    private Integer salidaPuntosCanjeados;

    public Integer getPuntosBwGanados() {
        return puntosBwGanados;
    }

    public Integer getPuntosBwGanadosAsoc() {
        return puntos_bw_ganados_asoc;
    }


    public void setPuntosBwGanados(Integer puntosBwGanados) {
        this.puntosBwGanados = puntosBwGanados;
    }

    public void setPuntosBwGanadosAsoc(Integer puntos_bw_ganados_asoc) {
        this.puntos_bw_ganados_asoc = puntos_bw_ganados_asoc;
    }

    public Integer getPuntosCanceladosAsoc() {
        return puntosCanceladosAsoc;
    }

    public void setPuntosCanceladosAsoc(Integer puntosCanceladosAsoc) {
        this.puntosCanceladosAsoc = puntosCanceladosAsoc;
    }

    public Integer getPuntosCanjeadosAsoc() {
        return puntosCanjeadosAsoc;
    }

    public void setPuntosCanjeadosAsoc(Integer puntosCanjeadosAsoc) {
        this.puntosCanjeadosAsoc = puntosCanjeadosAsoc;
    }

    public Integer getPuntosGanadosBonificaciones() {
        return puntosGanadosBonificaciones;
    }

    public void setPuntosGanadosBonificaciones(Integer puntosGanadosBonificaciones) {
        this.puntosGanadosBonificaciones = puntosGanadosBonificaciones;
    }

    public Integer getPuntosGanadosCompras() {
        return puntosGanadosCompras;
    }

    public void setPuntosGanadosCompras(Integer puntosGanadosCompras) {
        this.puntosGanadosCompras = puntosGanadosCompras;
    }

    public Integer getPuntosGanadosLinaje() {
        return puntosGanadosLinaje;
    }

    public void setPuntosGanadosLinaje(Integer puntosGanadosLinaje) {
        this.puntosGanadosLinaje = puntosGanadosLinaje;
    }

    public Integer getPuntosGanadosPromociones() {
        return puntosGanadosPromociones;
    }

    public void setPuntosGanadosPromociones(Integer puntosGanadosPromociones) {
        this.puntosGanadosPromociones = puntosGanadosPromociones;
    }

    public Integer getPuntosGanadosReclutamiento() {
        return puntosGanadosReclutamiento;
    }

    public void setPuntosGanadosReclutamiento(Integer puntosGanadosReclutamiento) {
        this.puntosGanadosReclutamiento = puntosGanadosReclutamiento;
    }

    /**
     * Returns the boxed value as stored, so a response without saldo_actual yields null here, not
     * 0.
     */
    public Integer getSaldoActual() {
        return saldoActual;
    }

    public Integer getSaldoActualAsoc() {
        return saldoActualAsoc;
    }



    public void setSaldoActualAsoc(Integer saldoActualAsoc) {
        this.saldoActualAsoc = saldoActualAsoc;
    }

    public void setSaldoActual(Integer saldoActual) {
        this.saldoActual = saldoActual;
    }

    public Integer getSaldoSemanaAnterior() {
        return saldoSemanaAnterior;
    }

    public void setSaldoSemanaAnterior(Integer saldoSemanaAnterior) {
        this.saldoSemanaAnterior = saldoSemanaAnterior;
    }

    public Integer getSaldoSemanaAnteriorAsoc() {
        return saldoSemanaAnteriorAsoc;
    }

    public void setSaldoSemanaAnteriorAsoc(Integer saldoSemanaAnteriorAsoc) {
        this.saldoSemanaAnteriorAsoc = saldoSemanaAnteriorAsoc;
    }

    public Integer getSalidaPuntosBw() {
        return salidaPuntosBw;
    }

    public Integer getSalidaPuntosBwAsoc() {
        return salida_puntos_bw_asoc;
    }


    public void setSalidaPuntosBw(Integer salidaPuntosBw) {
        this.salidaPuntosBw = salidaPuntosBw;
    }

    public void setSalidaPuntosBwAsoc(Integer salida_puntos_bw_asoc) {
        this.salida_puntos_bw_asoc = salida_puntos_bw_asoc;
    }

    public Integer getSalidaPuntosCancelados() {
        return salidaPuntosCancelados;
    }

    public void setSalidaPuntosCancelados(Integer salidaPuntosCancelados) {
        this.salidaPuntosCancelados = salidaPuntosCancelados;
    }

    public Integer getSalidaPuntosCanjeados() {
        return salidaPuntosCanjeados;
    }

    public void setSalidaPuntosCanjeados(Integer salidaPuntosCanjeados) {
        this.salidaPuntosCanjeados = salidaPuntosCanjeados;
    }


    /**
     * The conditional mixes the int literal 0 with an Integer, so the Integer is unboxed and the
     * int result is reboxed: a null field returns 0 and a stored 15 returns 15. The class has no
     * setter for this field.
     */
    public Integer getPuntosBonificacionAsoc() {
        return puntosBonificacionAsoc == null ? 0 : puntosBonificacionAsoc;
    }

}
