/*
 * Wraps one page of the weekly associate response: paging counters plus lists of Header, Detalle
 * and DetalleLinaje records. Gson fills it from JSON. Two getters normalize missing data, so
 * callers see 0 pages instead of null, and null instead of an empty lineage list.
 */
package com.priberia.betterware.dto.semanal.asociada;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainAsociada {
    @SerializedName("count")
    @Expose
    private Integer count;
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

    @SerializedName("detalles_linaje")
    @Expose
    private List<DetalleLinaje> detallesLinaje=null;

    /**
     * Returns 0 when "total_pages" is absent, so a page loop bounded by it runs zero times instead
     * of failing on null.
     */
    public Integer getTotalPages() {
        return (totalPages != null) ? totalPages : 0;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * count and page have no fallback and may be null.
     */
    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<Header> getHeader() {
        return header;
    }

    public void setHeader(List<Header> header) {
        this.header = header;
    }

    public List<Detalle> getDetalles() {
        return detalles;
    }

    public void setDetalles(List<Detalle> detalles) {
        this.detalles = detalles;
    }

    /**
     * Folds an empty list into null, so a single null check covers both missing and empty lineage
     * data.
     */
    public List<DetalleLinaje> getDetallesLinaje() {
        if(detallesLinaje!=null && !detallesLinaje.isEmpty()){
            return detallesLinaje;
        }else {
            return null;
        }
    }

    public void setDetallesLinaje(List<DetalleLinaje> detallesLinaje) {
        this.detallesLinaje = detallesLinaje;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }
}
