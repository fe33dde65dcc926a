/*
 * Gson container for three delivery lists read from order_in_transit, detail_order_in_transit and
 * exchange_in_transit. Each list starts as an empty ArrayList, so an omitted key leaves an empty
 * list. Getters return the stored list, not a copy. Setters replace it with whatever reference is
 * passed, null included.
 */
package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Entregas {

    @SerializedName("order_in_transit")
    @Expose
    private List<OrderInTransit> orderInTransit = new ArrayList<>();
    /**
     * Each element is a DetailOrderInTransit holding the Cajas, CveConc, Guia and Transportista
     * values of one row.
     */
    @SerializedName("detail_order_in_transit")
    @Expose
    private List<DetailOrderInTransit> detailOrderInTransit = new ArrayList<>();
    @SerializedName("exchange_in_transit")
    @Expose
    private List<ExchangeInTransit> exchangeInTransit = new ArrayList<>();

    /**
     *
     * @return
     *     The orderInTransit
     */
    public List<OrderInTransit> getOrderInTransit() {
        return orderInTransit;
    }

    /**
     *
     * @param orderInTransit
     *     The order_in_transit
     */
    public void setOrderInTransit(List<OrderInTransit> orderInTransit) {
        this.orderInTransit = orderInTransit;
    }

    /**
     *
     * @return
     *     The exchangeInTransit
     */
    public List<ExchangeInTransit> getExchangeInTransit() {
        return exchangeInTransit;
    }

    /**
     *
     * @param exchangeInTransit
     *     The exchange_in_transit
     */
    public void setExchangeInTransit(List<ExchangeInTransit> exchangeInTransit) {
        this.exchangeInTransit = exchangeInTransit;
    }

    /**
     *
     * @return
     *     The detailOrderInTransit
     */
    public List<DetailOrderInTransit> getDetailOrderInTransit() {
        return detailOrderInTransit;
    }

    /**
     *
     * @param detailOrderInTransit
     *     The detail_order_in_transit
     */
    public void setDetailOrderInTransit(List<DetailOrderInTransit> detailOrderInTransit) {
        this.detailOrderInTransit = detailOrderInTransit;
    }
}
