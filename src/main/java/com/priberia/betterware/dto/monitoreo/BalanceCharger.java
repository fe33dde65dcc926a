/*
 * Gson-mapped balance entry with plain getters and setters. It holds a reference number and two
 * amounts under the keys NumeroReferencia, ImporteSaldoVencido and ImporteSaldoVigente.
 */
package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceCharger {

    @SerializedName("NumeroReferencia")
    @Expose
    private String numeroReferencia;

    @SerializedName("ImporteSaldoVencido")
    @Expose
    private Double importeSaldoVencido;
    @SerializedName("ImporteSaldoVigente")
    @Expose
    private Double importeSaldoVigente;

    /**
     *
     * @return
     *     The importeSaldoVigente
     */
    public Double getImporteSaldoVigente() {
        return importeSaldoVigente;
    }

    /**
     *
     * @param importeSaldoVigente
     *     The ImporteSaldoVigente
     */
    public void setImporteSaldoVigente(Double importeSaldoVigente) {
        this.importeSaldoVigente = importeSaldoVigente;
    }

    /**
     *
     * @return
     *     The NumeroReferencia
     */
    public String getNumeroReferencia() {
        return numeroReferencia;
    }

    /**
     *
     * @param numeroReferencia
     *     The NumeroReferencia
     */
    public void setNumeroReferencia(String numeroReferencia) {
        this.numeroReferencia = numeroReferencia;
    }

    public Double getImporteSaldoVencido() {
        return importeSaldoVencido;
    }

    public void setImporteSaldoVencido(Double importeSaldoVencido) {
        this.importeSaldoVencido = importeSaldoVencido;
    }
}
