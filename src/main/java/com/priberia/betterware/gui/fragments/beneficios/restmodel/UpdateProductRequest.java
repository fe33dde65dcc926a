/*
 * Builds a JSON request body: Gson writes each field under its annotated key, and nothing can
 * change after construction because there are no setters.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateProductRequest implements Serializable {

    @SerializedName("id_pedido")
    String pedido;

    @SerializedName("producto_catalogo")
    String producto;

    @SerializedName("usuario")
    String usuario;

    @SerializedName("cantidad")
    int cantidad;

    @SerializedName("entrada")
    int entrada;

    public UpdateProductRequest(String pedido, String producto, String usuario, int cantidad, int entrada) {
        this.pedido = pedido;
        this.producto = producto;
        this.usuario = usuario;
        this.cantidad = cantidad;
        this.entrada = entrada;
    }

    /**
     * Leaves cantidad at its int default, so Gson still sends "cantidad": 0 rather than omitting
     * the key. For example, new UpdateProductRequest("p", "x", "u", 1) serializes with cantidad 0
     * and entrada 1.
     */
    public UpdateProductRequest(String pedido, String producto, String usuario, int entrada) {
        this.pedido = pedido;
        this.producto = producto;
        this.usuario = usuario;
        this.entrada = entrada;
    }

    public String getPedido() {
        return pedido;
    }

    public String getProducto() {
        return producto;
    }

    public String getUsuario() {
        return usuario;
    }

    public int getCantidad() {
        return cantidad;
    }

    public int getEntrada() {
        return entrada;
    }
}
