/*
 * Reply whose "favorite_products_list" array is read into FavoritosResponse items, returned as is,
 * or null if the key is absent.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListadoFavoritosResponse implements Serializable {

    public List<FavoritosResponse> getListaFavoritos() {
        return listaFavoritos;
    }

    @SerializedName("favorite_products_list")List<FavoritosResponse> listaFavoritos;
}
