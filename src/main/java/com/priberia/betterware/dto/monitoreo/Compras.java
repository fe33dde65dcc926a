/*
 * Gson container for two lists read from the shoppings_view and shoppings_view_detail keys of one
 * reply.
 */
package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Compras {

    /**
     * Both lists start as empty ArrayLists, so a reply without the key yields an empty list rather
     * than null.
     */
    @SerializedName("shoppings_view")
    @Expose
    private List<ShoppingsView> shoppingsView = new ArrayList<>();
    @SerializedName("shoppings_view_detail")
    @Expose
    private List<ShoppingsViewDetail> shoppingsViewDetail = new ArrayList<>();

    /**
     *
     * @return
     *     The shoppingsView
     */
    public List<ShoppingsView> getShoppingsView() {
        // Returns the stored list itself, so changes the caller makes show up in this object.
        return shoppingsView;
    }

    /**
     *
     * @param shoppingsView
     *     The shoppings_view
     */
    public void setShoppingsView(List<ShoppingsView> shoppingsView) {
        this.shoppingsView = shoppingsView;
    }

    /**
     *
     * @return
     *     The shoppingsViewDetail
     */
    public List<ShoppingsViewDetail> getShoppingsViewDetail() {
        return shoppingsViewDetail;
    }

    /**
     *
     * @param shoppingsViewDetail
     *     The shoppings_view_detail
     */
    public void setShoppingsViewDetail(List<ShoppingsViewDetail> shoppingsViewDetail) {
        this.shoppingsViewDetail = shoppingsViewDetail;
    }

}
