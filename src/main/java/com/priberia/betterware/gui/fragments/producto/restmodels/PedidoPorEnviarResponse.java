/*
 * Gson model for one order waiting to be sent, with its id, folio, status, user, item count,
 * total, catalog and order date.
 */
package com.priberia.betterware.gui.fragments.producto.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PedidoPorEnviarResponse implements Serializable {
    /**
     * Primitive int fields read as 0 when their key is missing from the JSON.
     */
    @SerializedName("id")
    int id;

    @SerializedName("folio")
    String folio;

    @SerializedName("estatus")
    String estatus;

    @SerializedName("usuario")
    String usuario;

    @SerializedName("articulos")
    int articulos;

    @SerializedName("total")
    String total;

    @SerializedName("catalogo")
    String catalogo;

    /**
     * Filled from the "fecha_pedido" key, not from "fecha".
     */
    @SerializedName("fecha_pedido")
    String fecha;

    public int getId() {
        return id;
    }

    public String getFolio() {
        return folio;
    }

    public String getEstatus() {
        return estatus;
    }

    public String getUsuario() {
        return usuario;
    }

    public int getArticulos() {
        return articulos;
    }

    public String getTotal() {
        return total;
    }

    public String getCatalogo() {
        return catalogo;
    }

    public String getFecha() {
        return fecha;
    }
}
