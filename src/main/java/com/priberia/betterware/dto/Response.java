/*
 * Gson model of a version record: id, number, title, description, dates and a list of detail
 * entries. Each field carries @Expose, which only takes effect when Gson is built to exclude
 * fields that lack it. Without that setting, Gson maps every field by the name in its annotation.
 */
package com.priberia.betterware.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("numero_version")
    @Expose
    private String numeroVersion;
    @SerializedName("titulo_version")
    @Expose
    private String tituloVersion;
    @SerializedName("descripcion")
    @Expose
    private String descripcion;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    /**
     * Typed as Object, so Gson keeps whatever JSON type arrives: null, a string, a number or a
     * map.
     */
    @SerializedName("published_date")
    @Expose
    private Object publishedDate;
    /**
     * Stays null when the JSON has no "detalle_version" key, so callers must check before
     * iterating.
     */
    @SerializedName("detalle_version")
    @Expose
    private List<DetalleVersion> detalleVersion = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumeroVersion() {
        return numeroVersion;
    }

    public void setNumeroVersion(String numeroVersion) {
        this.numeroVersion = numeroVersion;
    }

    public String getTituloVersion() {
        return tituloVersion;
    }

    public void setTituloVersion(String tituloVersion) {
        this.tituloVersion = tituloVersion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public Object getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(Object publishedDate) {
        this.publishedDate = publishedDate;
    }

    public List<DetalleVersion> getDetalleVersion() {
        return detalleVersion;
    }

    public void setDetalleVersion(List<DetalleVersion> detalleVersion) {
        this.detalleVersion = detalleVersion;
    }

}
