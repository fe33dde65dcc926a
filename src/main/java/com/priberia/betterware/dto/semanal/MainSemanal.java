package com.priberia.betterware.dto.semanal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level page of the weekly monitoring response (ws/get_monitoreo_drilldown) for managers,
 * read with the Header and Detalle of this package.
 */
public class MainSemanal {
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

    /**
     * A missing total_pages reads as 0, as in MainAsociada, so it can be unboxed safely.
     */
    public Integer getTotalPages() {
        return (totalPages != null) ? totalPages : 0;
    }

    /**
     * A missing page reads as 1, the first page.
     */
    public Integer getPage() {
        return (page != null) ? page : 1;
    }

    public List<Header> getHeader() {
        return header;
    }

    public List<Detalle> getDetalles() {
        return detalles;
    }
}
