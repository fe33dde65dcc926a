/*
 * Top-level result that Gson fills from one JSON object, grouping the entregas, superiores,
 * credito and compras sections into one object with a getter and setter for each.
 */
package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Monitoreo {

    @SerializedName("entregas")
    @Expose
    private Entregas entregas;
    /**
     * Starts as an empty list, so when the payload has no superiores key the getter returns an
     * empty list; setSuperiores may still put null here.
     */
    @SerializedName("superiores")
    @Expose
    private List<Superiore> superiores = new ArrayList<Superiore>();
    @SerializedName("credito")
    @Expose
    private Credito credito;
    @SerializedName("compras")
    @Expose
    private Compras compras;

    public Entregas getEntregas() {
        return entregas;
    }

    public void setEntregas(Entregas entregas) {
        this.entregas = entregas;
    }

    public List<Superiore> getSuperiores() {
        return superiores;
    }

    public void setSuperiores(List<Superiore> superiores) {
        this.superiores = superiores;
    }

    public Credito getCredito() {
        return credito;
    }

    public void setCredito(Credito credito) {
        this.credito = credito;
    }

    public Compras getCompras() {
        return compras;
    }

    public void setCompras(Compras compras) {
        this.compras = compras;
    }

}
