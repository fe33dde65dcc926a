/*
 * Gson model of an order's detail: its header data (folio, total, catalog, user, week, id, item
 * count, date, status) plus its product lines as ProductCartResponse objects. Every field is
 * read-only through getters.
 */
package com.priberia.betterware.gui.fragments.producto.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DetallePedidoResponse implements Serializable {
    @SerializedName("folio")
    private String folio;

    /**
     * Total is kept as the server's string and is not parsed into a number here.
     */
    public String getTotal() {
        return total;
    }

    @SerializedName("total")
    private String total;

    @SerializedName("catalogo")
    private String catalogo;

    @SerializedName("usuario")
    private String usuario;

    /**
     * Boxed Integer fields stay null when their key is absent, unlike primitive int fields.
     */
    @SerializedName("semana")
    private Integer semana;

    @SerializedName("id")
    private Integer id;

    @SerializedName("articulos")
    private Integer articulos;

    @SerializedName("fecha")
    private String fecha;

    @SerializedName("estatus")
    private String estatus;

    /**
     * Each product line uses the same model as a cart item; the list is null if the key is
     * missing.
     */
    @SerializedName("productos")
    private List<ProductCartResponse> productos;

    public String getCatalogo() {
        return catalogo;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getEstatus() {
        return estatus;
    }

    public List<ProductCartResponse> getProductos() {
        return productos;
    }

    public Integer getSemana() {
        return semana;
    }

    public Integer getId() {
        return id;
    }

    public Integer getArticulos() {
        return articulos;
    }

    public String getFecha() {
        return fecha;
    }

    public String getFolio() {
        return folio;
    }
}
