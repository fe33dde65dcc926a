/*
 * Gson container grouping six lists from one credit reply: last_store, last_returns_detail,
 * balance_charger_validity, balance_charger, last_returns and facturas. Each list starts empty, so
 * a reply that omits a key leaves an empty list instead of null. Getters hand back the stored list
 * itself rather than a copy.
 */
package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Credito {
    
    @SerializedName("last_store")
    @Expose
    private List<LastStore> lastStore = new ArrayList<>();
    @SerializedName("last_returns_detail")
    @Expose
    private List<LastReturnsDetail> lastReturnsDetail = new ArrayList<>();
    @SerializedName("balance_charger_validity")
    @Expose
    private List<BalanceChargerValidity> balanceChargerValidity = new ArrayList<>();
    /**
     * Each element is a BalanceCharger carrying a reference number and two amounts.
     */
    @SerializedName("balance_charger")
    @Expose
    private List<BalanceCharger> balanceCharger = new ArrayList<>();
    @SerializedName("last_returns")
    @Expose
    private List<LastReturns> lastReturns = new ArrayList<>();

    /**
     * Unlike the other lists, facturas has no setter. It is filled only by deserialization or by
     * adding to the list that getFacturas returns.
     */
    @SerializedName("facturas")
    @Expose
    private List<Facturas> facturas = new ArrayList<>();

    /**
     *
     * @return
     *     The lastStore
     */
    public List<LastStore> getLastStore() {
        return lastStore;
    }

    /**
     *
     * @param lastStore
     *     The last_store
     */
    public void setLastStore(List<LastStore> lastStore) {
        // Stores the given reference as is, including null, which then replaces the empty default.
        // The other setters here behave the same way.
        this.lastStore = lastStore;
    }

    /**
     *
     * @return
     *     The lastReturnsDetail
     */
    public List<LastReturnsDetail> getLastReturnsDetail() {
        return lastReturnsDetail;
    }

    /**
     *
     * @param lastReturnsDetail
     *     The last_returns_detail
     */
    public void setLastReturnsDetail(List<LastReturnsDetail> lastReturnsDetail) {
        this.lastReturnsDetail = lastReturnsDetail;
    }

    /**
     *
     * @return
     *     The balanceChargerValidity
     */
    public List<BalanceChargerValidity> getBalanceChargerValidity() {
        return balanceChargerValidity;
    }

    /**
     *
     * @param balanceChargerValidity
     *     The balance_charger_validity
     */
    public void setBalanceChargerValidity(List<BalanceChargerValidity> balanceChargerValidity) {
        this.balanceChargerValidity = balanceChargerValidity;
    }

    /**
     *
     * @return
     *     The balanceCharger
     */
    public List<BalanceCharger> getBalanceCharger() {
        return balanceCharger;
    }

    /**
     *
     * @param balanceCharger
     *     The balance_charger
     */
    public void setBalanceCharger(List<BalanceCharger> balanceCharger) {
        this.balanceCharger = balanceCharger;
    }

    /**
     *
     * @return
     *     The lastReturns
     */
    public List<LastReturns> getLastReturns() {
        return lastReturns;
    }

    /**
     *
     * @param lastReturns
     *     The last_returns
     */
    public void setLastReturns(List<LastReturns> lastReturns) {
        this.lastReturns = lastReturns;
    }

    public List<Facturas> getFacturas() {
        return facturas;
    }

}
