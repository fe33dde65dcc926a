/*
 * Gson-mapped detail row for an order in transit, with a getter and setter for each field. It
 * holds a box count and three strings under the keys Cajas, CveConc, Guia and Transportista.
 */
package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailOrderInTransit {

    /**
     * Boxed Integer, so it is null when the reply omits Cajas. getCajas may then return null, and
     * unboxing that to int throws NullPointerException.
     */
    @SerializedName("Cajas")
    @Expose
    private Integer cajas;
    @SerializedName("CveConc")
    @Expose
    private String cveconc;
    @SerializedName("Guia")
    @Expose
    private String guia;
    @SerializedName("Transportista")
    @Expose
    private String transportista;

    /**
     *
     * @return
     *     The cajas
     */
    public Integer getCajas() {
        return cajas;
    }

    /**
     *
     * @param cajas
     *     The Cajas
     */
    public void setCajas(Integer cajas) {
        this.cajas = cajas;
    }

    /**
     *
     * @return
     *     The cveconc
     */
    public String getCveconc() {
        return cveconc;
    }

    /**
     *
     * @param cveconc
     *     The CveConc
     */
    public void setCveconc(String cveconc) {
        this.cveconc = cveconc;
    }

    /**
     *
     * @return
     *     The guia
     */
    public String getGuia() {
        return guia;
    }

    /**
     *
     * @param guia
     *     The Guia
     */
    public void setGuia(String guia) {
        this.guia = guia;
    }

    /**
     *
     * @return
     *     The transportista
     */
    public String getTransportista() {
        return transportista;
    }

    /**
     *
     * @param transportista
     *     The Transportista
     */
    public void setTransportista(String transportista) {
        this.transportista = transportista;
    }

}
