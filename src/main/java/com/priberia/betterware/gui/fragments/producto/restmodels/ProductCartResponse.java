/*
 * Gson model of a product line in a cart or an order. Two fields accept other key names, so the
 * same class can read payloads whose product keys differ. Images arrive as a list of URL holders.
 */
package com.priberia.betterware.gui.fragments.producto.restmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductCartResponse implements Serializable {
    @SerializedName("nombre")
    private String nombre;

    /**
     * Gson reads "precio", or "precio_unitario" if that key appears instead. The price stays a
     * string.
     */
    @SerializedName(value = "precio", alternate = "precio_unitario")
    private String precio;

    @SerializedName("descripcion")
    private String descripcion;

    @SerializedName("ofertado")
    private boolean ofertado;

    /**
     * Filled from either "codigo" or "clave_producto"; the value must fit an int.
     */
    @SerializedName(value = "codigo", alternate = "clave_producto")
    private int codigo;

    @SerializedName("id")
    private int id;

    /**
     * Kept apart from id, under the key "id_producto_agregado".
     */
    @SerializedName("id_producto_agregado")
    private int idProducto;

    @SerializedName("imagenes")
    private List<Imagenes> imagenes;

    @SerializedName("cantidad")
    private int cantidad;

    @SerializedName("probable_oferta")
    private boolean probable_oferta;

    public String getNombre() {
        return nombre;
    }

    public String getPrecio() {
        return precio;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public boolean isOfertado() {
        return ofertado;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getId() {
        return id;
    }

    public int getIdProducto() {
        return idProducto;
    }

    public List<Imagenes> getImagenes() {
        return imagenes;
    }

    public int getCantidad() {
        return cantidad;
    }

    public boolean isProbable_oferta() {
        return probable_oferta;
    }

    /**
     * One image entry; only its "url" value is mapped.
     */
    public class Imagenes implements Serializable{

        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
