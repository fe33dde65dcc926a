package com.priberia.betterware.dto.semanal.distribuidora;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level page of a distribuidora weekly response, read with the Header and Detalle of this
 * package. Values are returned as received: DistribuidoraActivity treats a null totalPages as a
 * failed reply.
 */
public class MainDistribuidora {
    @SerializedName("page")
    @Expose
    private Integer page;

    @SerializedName("total_pages")
    @Expose
    private Integer totalPages;

    @SerializedName("header")
    @Expose
    private List<Header> header = null;

    @SerializedName("detalles")
    @Expose
    private List<Detalle> detalles = null;

    public Integer getTotalPages() {
        return totalPages;
    }

    public Integer getPage() {
        return page;
    }

    public List<Header> getHeader() {
        return header;
    }

    public List<Detalle> getDetalles() {
        return detalles;
    }
}
