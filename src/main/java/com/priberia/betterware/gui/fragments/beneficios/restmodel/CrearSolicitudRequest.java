/*
 * Collects the body for creating a benefit request: entrada, clave_asociada, direccion_id,
 * solicitud_id, a products list and three images. The constructor sets direccionId and entrada,
 * and the other values come from setters and the add methods. Each addNew image method wraps a
 * name and a base64 string in a Foto and replaces any earlier image in its slot. addNewProduct
 * appends a Producto to the list given through setProductos. The File fields and asociadaID are
 * kept alongside the annotated values and carry no SerializedName.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class CrearSolicitudRequest implements Serializable {

    @SerializedName("entrada")int entrada;
    @SerializedName("clave_asociada") String claveAsociada;
    @SerializedName("direccion_id") String direccionId;
    private File pathFront;
    private File pathBack;
    private File pathSign;
    @SerializedName("solicitud_id") String solicitudId;

    public String getSolicitudId() {
        return solicitudId;
    }

    public void setSolicitudId(String solicitudId) {
        this.solicitudId = solicitudId;
    }
    public String getClaveAsociada() {
        return claveAsociada;
    }

    public void setClaveAsociada(String claveAsociada) {
        this.claveAsociada = claveAsociada;
    }
    /**
     * Call this with a list that accepts add before using addNewProduct, since productos starts
     * with no list.
     */
    public void setProductos(List<Producto> productos) {
        this.productos = productos;
    }
    List<ConcentradoResponse.Products> productosConcentrado;
    public String getDireccionId() {
        return direccionId;
    }

    /**
     * direccionId is a String here, although DeleteAddresRequest and ConcentradoResponse hold the
     * address id as an int.
     */
    public CrearSolicitudRequest(String direccionId, int entrada){
        this.direccionId = direccionId;
        this.entrada = entrada;
    }

    public void setDireccionId(String direccionId) {
        this.direccionId = direccionId;
    }

    @SerializedName("products") List<Producto> productos;

    public File getPathFront() {
        return pathFront;
    }

    public void setPathFront(File pathFront) {
        this.pathFront = pathFront;
    }

    public File getPathBack() {
        return pathBack;
    }

    public void setPathBack(File pathBack) {
        this.pathBack = pathBack;
    }

    public File getPathSign() {
        return pathSign;
    }

    public void setPathSign(File pathSign) {
        this.pathSign = pathSign;
    }
    /**
     * foto1, foto2 and firma are each written as an object with name and base64 keys; each stays
     * null until its addNew method runs.
     */
    @SerializedName("foto1") Foto fotoFrontal;
    @SerializedName("foto2") Foto fotoTrasera;
    @SerializedName("firma") Foto firma;

    public List<Producto> getProductos() {
        return productos;
    }

    /**
     * Appends without checking for an existing entry with the same id, so adding id "5" twice
     * sends two entries for it.
     */
    public void addNewProduct(String id, String cantidad){
        productos.add(new Producto(id,cantidad));
    }

    /**
     * Replaces any previous front image, so calling it twice keeps only the last name and data.
     */
    public void addNewFront(String name, String bytes){
        fotoFrontal = new Foto(name, bytes);
    }

    private String asociadaID;

    public String getAsociadaID() {
        return asociadaID;
    }

    public void setAsociadaID(String asociadaID) {
        this.asociadaID = asociadaID;
    }

    public void addNewBack(String name, String bytes){
        this.fotoTrasera = new Foto(name, bytes);
    }

    public void addNewSign(String name, String bytes){ this.firma = new Foto(name, bytes); }

    /**
     * Image payload: fotoId is written as name, and base64 holds the encoded text exactly as
     * passed in, with no encoding done here.
     */
    public class Foto implements Serializable {
        @SerializedName("name") String fotoId;
        @SerializedName("base64") String base64;
        public Foto(String fotoId, String base64) {
            this.fotoId = fotoId;
            this.base64 = base64;
        }
    }

    /**
     * Product line of the request, with id and cantidad both sent as strings.
     */
    public class Producto implements Serializable{
        @SerializedName("id") String productoId;
        @SerializedName("cantidad") String cantidad;

        public Producto(String productoId, String cantidad) {
            this.productoId = productoId;
            this.cantidad = cantidad;
        }
    }
}
