/*
 * Gson model for one benefit catalog entry as it appears in cart data. It holds the product,
 * points, page number, favorite flag, children and extras. Two getters shield callers from missing
 * values: getExtra yields an empty list and getLimite yields 0 when the JSON has no value.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.priberia.betterware.dto.ProductoBeneficio;
import com.priberia.betterware.dto.beneficio.Hijos;
import com.priberia.betterware.dto.beneficio.ProductoExtra;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CartItem implements Serializable {

    @SerializedName("id")
    private int id;

    /**
     * Boxed so that a missing "limite" can be told apart on parsing; getLimite then maps null to
     * 0.
     */
    @SerializedName("limite")
    private Integer limite;

    @SerializedName("favorito")
    boolean favorito;

    @SerializedName("puntos")
    int puntos;

    @SerializedName("producto")
    private ProductoBeneficio productoBeneficio;

    @SerializedName("hijos")
    ArrayList<Hijos> hijos;

    @SerializedName("num_pagina")
    int numeroPagina;

    @SerializedName("extra")
    ArrayList<ProductoExtra> extra;

    public CartItem() {
    }

    public int getId() {
        return id;
    }

    public ProductoBeneficio getProductoBeneficio() {
        return productoBeneficio;
    }

    public int getPuntos() {
        return puntos;
    }

    public int getNumeroPagina() {
        return numeroPagina;
    }

    public boolean isFavorito() {
        return favorito;
    }

    public ArrayList<Hijos> getHijos() {
        return hijos;
    }

    /**
     * When extra is null, a fresh empty list is returned on every call and is never stored, so
     * items added to it are lost.
     */
    public ArrayList<ProductoExtra> getExtra() {
        if(extra==null)
            return new ArrayList<>();
        else
            return extra;
    }

    /**
     * For example, JSON without "limite" gives 0, while "limite": 5 gives 5.
     */
    public Integer getLimite() {
        return limite==null?0:limite;
    }
}
