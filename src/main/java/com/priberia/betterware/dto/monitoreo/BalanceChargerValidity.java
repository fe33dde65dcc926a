/*
 * Gson-mapped record of five amounts keyed mas7Dias, mas14Dias, mas21Dias, mas28Dias and H7Dias.
 * Each has a getter and a setter, and the class holds no other logic.
 */
package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceChargerValidity {

    @SerializedName("mas21Dias")
    @Expose
    private Double mas21Dias;
    @SerializedName("mas14Dias")
    @Expose
    private Double mas14Dias;
    @SerializedName("mas7Dias")
    @Expose
    private Double mas7Dias;
    @SerializedName("mas28Dias")
    @Expose
    private Double mas28Dias;
    @SerializedName("H7Dias")
    @Expose
    private Double h7Dias;

    /**
     *
     * @return
     *     The mas21Dias
     */
    public Double getMas21Dias() {
        return mas21Dias;
    }

    /**
     *
     * @param mas21Dias
     *     The mas21Dias
     */
    public void setMas21Dias(Double mas21Dias) {
        this.mas21Dias = mas21Dias;
    }

    /**
     *
     * @return
     *     The mas14Dias
     */
    public Double getMas14Dias() {
        return mas14Dias;
    }

    /**
     *
     * @param mas14Dias
     *     The mas14Dias
     */
    public void setMas14Dias(Double mas14Dias) {
        this.mas14Dias = mas14Dias;
    }

    /**
     *
     * @return
     *     The mas7Dias
     */
    public Double getMas7Dias() {
        return mas7Dias;
    }

    /**
     *
     * @param mas7Dias
     *     The mas7Dias
     */
    public void setMas7Dias(Double mas7Dias) {
        this.mas7Dias = mas7Dias;
    }

    /**
     *
     * @return
     *     The mas28Dias
     */
    public Double getMas28Dias() {
        return mas28Dias;
    }

    /**
     *
     * @param mas28Dias
     *     The mas28Dias
     */
    public void setMas28Dias(Double mas28Dias) {
        this.mas28Dias = mas28Dias;
    }

    /**
     *
     * @return
     *     The h7Dias
     */
    public Double getH7Dias() {
        return h7Dias;
    }

    /**
     *
     * @param h7Dias
     *     The H7Dias
     */
    public void setH7Dias(Double h7Dias) {
        this.h7Dias = h7Dias;
    }

}
