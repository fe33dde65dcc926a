/*
 * Models one catalogue product entry and carries it between Android components as a Parcelable.
 * The JSON constructor reads from two levels. The outer object supplies the price, page number and
 * offer fields, while its nested "producto" object supplies identity, descriptive text and the
 * "imagenes" list turned into Foto objects. color and idCatalogo are never read from JSON and are
 * set only through their setters or a Parcel. writeToParcel and the protected Parcel constructor
 * must handle fields in the same order.
 */
package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Producto implements Parcelable {
    private Integer id;
    private Double precio;
    private Integer numPagina;
    private String nombre;
    private String codigo;
    private String descripcion;
    private String categoria;
    private String subcategoria;
    private String video;
    private String instructivo;
    private ArrayList<Foto> fotos;
    private String claim;
    /**
     * Offer price from "precio_oferta"; NaN when the key is missing, since optDouble defaults to
     * NaN.
     */
    private Double promocion;
    private String detallePromo;
    private String color;
    private int idCatalogo;



    /**
     * Both the nested "producto" object and its "imagenes" array must be present: optJSONObject
     * and optJSONArray return null for a missing key, and the next call on that null throws
     * NullPointerException. Example: {"precio": 199.0, "num_pagina": 12, "producto": {"id": 5,
     * "imagenes": []}} gives precio 199.0, numPagina 12, id 5, an empty fotos list and "" for
     * every missing string.
     */
    public Producto(JSONObject object) {
        JSONObject producto=object.optJSONObject("producto");
        this.id = producto.optInt("id");
        // precio comes from the outer object, not from "producto"; optDouble yields NaN if it is
        // missing, and optInt below yields 0 for a missing page.
        this.precio =  object.optDouble("precio");
        this.numPagina=object.optInt("num_pagina");
        this.nombre = producto.optString("nombre");
        this.codigo = producto.optString("codigo");
        this.categoria = producto.optString("categoria");
        this.subcategoria = producto.optString("subcategoria");
        this.descripcion = producto.optString("descripcion");
        this.video = producto.optString("link_video");
        this.instructivo=producto.optString("instructivo");
        this.claim=producto.optString("claim");
        this.promocion=object.optDouble("precio_oferta");
        this.detallePromo=object.optString("descripcion_oferta");

        JSONArray fot = producto.optJSONArray("imagenes");
        JSONObject jsonFoto;
        this.fotos = new ArrayList<>();
        Foto foto;
        // Each array element becomes one Foto, in array order; an element that is not an object
        // reaches the Foto constructor as null.
        for (int j = 0; j < fot.length(); j++) {
            jsonFoto = fot.optJSONObject(j);
            foto = new Foto(jsonFoto);
            this.fotos.add(foto);
        }
    }




    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) { this.nombre = nombre; }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getSubcategoria() {
        return subcategoria;
    }

    public void setSubcategoria(String subcategoria) {
        this.subcategoria = subcategoria;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getInstructivo() {
        return instructivo;
    }

    public void setInstructivo(String instructivo) {
        this.instructivo = instructivo;
    }

    public ArrayList<Foto> getFotos() {
        return fotos;
    }

    public void setFotos(ArrayList<Foto> fotos) {
        this.fotos = fotos;
    }

    public Double getPrecio() {
        return precio;
    }

    public void setPrecio(Double precio) {
        this.precio = precio;
    }

    public Integer getNumPagina() {
        return numPagina;
    }

    public void setNumPagina(Integer numPagina) {
        this.numPagina = numPagina;
    }

    public String getDetallePromo() {
        return detallePromo;
    }

    public void setDetallePromo(String detallePromo) {
        this.detallePromo = detallePromo;
    }

    public String getClaim() {
        return claim;
    }

    public Double getPromocion() {
        return promocion;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }

    public void setPromocion(Double promocion) {
        this.promocion = promocion;
    }

    public int getIdCatalogo() {
        return idCatalogo;
    }

    public void setIdCatalogo(int idCatalogo) {
        this.idCatalogo = idCatalogo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue on the boxed fields keeps nulls, which readValue restores as null rather than
        // 0.
        dest.writeValue(this.id);
        dest.writeValue(this.precio);
        dest.writeValue(this.numPagina);
        dest.writeString(this.nombre);
        dest.writeString(this.codigo);
        dest.writeString(this.descripcion);
        dest.writeString(this.categoria);
        dest.writeString(this.subcategoria);
        dest.writeString(this.video);
        dest.writeString(this.instructivo);
        // Foto items are written with their own writeToParcel and read back through Foto.CREATOR.
        dest.writeTypedList(this.fotos);
        dest.writeString(this.claim);
        dest.writeValue(this.promocion);
        dest.writeString(this.detallePromo);
        dest.writeString(this.color);
        // idCatalogo is an int, so it is boxed here and unboxed after the Integer cast on read.
        dest.writeValue(this.idCatalogo);
    }

    /**
     * Reads in the same order writeToParcel writes; a mismatch shifts every later field.
     */
    protected Producto(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.precio = (Double) in.readValue(Double.class.getClassLoader());
        this.numPagina = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nombre = in.readString();
        this.codigo = in.readString();
        this.descripcion = in.readString();
        this.categoria = in.readString();
        this.subcategoria = in.readString();
        this.video = in.readString();
        this.instructivo = in.readString();
        this.fotos = in.createTypedArrayList(Foto.CREATOR);
        this.claim = in.readString();
        this.promocion = (Double) in.readValue(Double.class.getClassLoader());
        this.detallePromo = in.readString();
        this.color = in.readString();
        this.idCatalogo = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks this field up by name to recreate products from a Parcel.
     */
    public static final Creator<Producto> CREATOR = new Creator<Producto>() {
        @Override
        public Producto createFromParcel(Parcel source) {
            return new Producto(source);
        }

        @Override
        public Producto[] newArray(int size) {
            return new Producto[size];
        }
    };
}
