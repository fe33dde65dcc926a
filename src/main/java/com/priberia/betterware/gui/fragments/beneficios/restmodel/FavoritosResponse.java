/*
 * One favorite product as parsed by Gson: id, name, code, description, a nested Categoria, a
 * catalog product id, image entries and extras. getExtras and getLimite substitute defaults when
 * their keys are absent, while the other getters return null for missing values.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.priberia.betterware.dto.beneficio.ProductoExtra;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavoritosResponse implements Serializable {

    public String getFavoritoId() {
        return favoritoId;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    /**
     * Returns the whole Categoria object from the "categoria" key, not an id; call getCatId on it
     * to get the id.
     */
    public Categoria getCategoriaId() {
        return categoriaId;
    }

    public String getProductoId() {
        return productoId;
    }

    @SerializedName("id")private String favoritoId;
    @SerializedName("nombre")private String nombre;
    @SerializedName("codigo")private String codigo;
    @SerializedName("descripcion")private String descripcion;
    @SerializedName("categoria")private Categoria categoriaId;
    /**
     * favoritoId comes from "id" and productoId from "id_producto_catalogo", so the two hold
     * distinct values.
     */
    @SerializedName("id_producto_catalogo")private String productoId;
    @SerializedName("imagenes") private List<Imagenes> imagenes;

    public List<Imagenes> getImagenes() {
        return imagenes;
    }

    /**
     * Returns a new empty list on each call when extras is null, so items added to that returned
     * list are not kept.
     */
    public ArrayList<ProductoExtra> getExtras() {
        return (extras) == null ? new ArrayList<>() : extras;
    }

    @SerializedName("extra") private ArrayList<ProductoExtra> extras;


    /**
     * Unboxes to 0 when limite is missing, so a reply without "limite" gives getLimite() == 0 and
     * cannot be told apart from an explicit 0.
     */
    public Integer getLimite() {
        return (limite) == null ? 0 : limite;
    }

    @SerializedName("limite") private Integer limite;

    public class Categoria implements Serializable{

        public String getCatId() {
            return catId;
        }

        public String getCatNombre() {
            return catNombre;
        }

        @SerializedName("id")private String catId;
        @SerializedName("nombre")private String catNombre;
    }

    public class Imagenes implements Serializable{

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        @SerializedName("id") private String id;
        @SerializedName("image_url") private String url;

    }
}
