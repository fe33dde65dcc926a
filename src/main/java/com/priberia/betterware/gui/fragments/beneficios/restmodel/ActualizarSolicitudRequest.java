/*
 * Gson request model for updating a benefit request, using the JSON keys given in each annotation.
 * The constructor fills only the address id and entrada. The request id, associate key, products
 * and the three images are set afterwards through setters or the addNew methods.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ActualizarSolicitudRequest implements Serializable {

    @SerializedName("direccion_id")
    String direccionId;

    @SerializedName("clave_asociada")
    String claveAsociada;

    @SerializedName("solicitud_id")
    int solicitudId;

    @SerializedName("entrada")
    int entrada;

    /**
     * Null after construction; setProductos must supply a list before addNewProduct is used.
     */
    @SerializedName("products")
    List<Producto> productos;

    @SerializedName("foto_1")
    Foto fotoFrontal;

    @SerializedName("foto_2")
    Foto fotoTrasera;

    @SerializedName("firma")
    Foto firma;


    public ActualizarSolicitudRequest(String direccionId, int entrada) {
        this.direccionId = direccionId;
        this.entrada = entrada;
    }

    public int getSolicitudId() {
        return solicitudId;
    }

    public void setSolicitudId(int solicitudId) {
        this.solicitudId = solicitudId;
    }

    public String getClaveAsociada() {
        return claveAsociada;
    }

    public void setClaveAsociada(String claveAsociada) {
        this.claveAsociada = claveAsociada;
    }

    public void setProductos(List<Producto> productos) {
        this.productos = productos;
    }

    public List<Producto> getProductos() {
        return productos;
    }

    /**
     * Appends to the existing list, so calling this before setProductos throws
     * NullPointerException.
     */
    public void addNewProduct(String productoId, String cantidad) {
        productos.add(new Producto(productoId,cantidad));
    }

    /**
     * Each addNew image method replaces any image set before, so only the last front, back or
     * signature image is kept.
     */
    public void addNewFront(String fotoId,String base64) {
        fotoFrontal = new Foto(fotoId,base64);
    }

    public void addNewBack(String fotoId,String base64) {
        fotoTrasera = new Foto(fotoId,base64);
    }

    public void addNewSign(String fotoId,String base64) {
        firma = new Foto(fotoId,base64);
    }

    /**
     * Non-static inner class, so instances are created through an outer request instance, as
     * addNewProduct does.
     */
    public class Producto implements Serializable
    {
        @SerializedName("id")
        String productoId;

        @SerializedName("cantidad")
        String cantidad;

        public Producto(String productoId, String cantidad) {
            this.productoId = productoId;
            this.cantidad = cantidad;
        }
    }

    /**
     * Used for both photos and the signature: a name plus the content encoded as a base64 string.
     */
    public class Foto implements  Serializable
    {
        @SerializedName("nombre")
        String fotoId;

        @SerializedName("base64")
        String base64;

        public Foto(String fotoId, String base64) {
            this.fotoId = fotoId;
            this.base64 = base64;
        }
    }
}
