/*
 * Models a benefit product that is built either by hand from a JSON object, by Gson through the
 * annotated field names, or by reading it back from an Android Parcel. The JSON constructor takes
 * identifiers, points, page and limit from the outer object, and catalogue details from its nested
 * "producto" object. Images, children and extras become lists of their own parcelable types.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because
 * Parcel data carries no field names.
 */
package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.priberia.betterware.dto.beneficio.Hijos;
import com.priberia.betterware.dto.beneficio.ProductoExtra;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductoBeneficio implements Parcelable {
    private Integer id;
    private Integer puntos;
    /**
     * Gson maps the JSON key named here onto the field. The JSON constructor reads the same keys
     * by name, so renaming a key means changing both places.
     */
    @SerializedName("limite")
    private Integer limite;
    @SerializedName("num_pagina")
    private Integer numPagina;
    private String nombre;
    private String codigo;
    private String descripcion;
    private String categoria;
    private String flete;
    private String tipo_beneficio;
    private String color;
    /**
     * Kept apart from id: neither constructor nor the parcel sets it, so it holds 0 unless set_id
     * is called.
     */
    private int _id;
    @SerializedName("isFavorite")
    private Boolean favorito;

    @SerializedName("imagenes")
    private ArrayList<Foto> fotos;
    @SerializedName("hijos")
    private ArrayList<Hijos> hijos;
    @SerializedName("extra")
    private ArrayList<ProductoExtra> extras;

    /**
     * A missing numeric key reads as 0 and a missing text key as "", because every scalar goes
     * through the opt* getters. Fields split across two levels: for example
     * {"id":5,"puntos":20,"producto":{"nombre":"X","imagenes":[]},"hijos":[]} gives id 5, puntos
     * 20, nombre "X", limite 0 and empty lists.
     */
    public ProductoBeneficio(JSONObject zJSON) {
        // Name, code, category, description, freight, benefit type, favourite flag and images are
        // all read from this nested object, not from the outer one.
        JSONObject zProduct = zJSON.optJSONObject("producto");
        this.id = zJSON.optInt("id");
        this.puntos = zJSON.optInt("puntos");
        this.numPagina = zJSON.optInt("num_pagina");

        this.nombre = zProduct.optString("nombre");
        this.codigo = zProduct.optString("codigo");
        this.categoria = zProduct.optString("categoria");
        this.descripcion = zProduct.optString("descripcion");
        this.flete = zProduct.optString("flete");
        this.tipo_beneficio = zProduct.optString("tipo_beneficio");
        // limite comes from the outer object even though it is assigned among the inner fields.
        this.limite = zJSON.optInt("limite");
        this.favorito =  zProduct.optBoolean("isFavorite");

        // Each array element goes to the Foto JSON constructor, in array order.
        JSONArray imagenes = zProduct.optJSONArray("imagenes");
        this.fotos = new ArrayList<Foto>();

        for(int i = 0; i < imagenes.length();i++){
            JSONObject jsonObjectFotos = imagenes.optJSONObject(i);
            Foto oObjImagenes = new Foto(jsonObjectFotos);
            this.fotos.add(oObjImagenes);
        }

        // Children are read from the outer object, beside id and puntos.
        JSONArray hijos =   zJSON.optJSONArray("hijos");

        this.hijos =  new ArrayList<Hijos>();

        for(int i = 0; i < hijos.length();i++){
            JSONObject jsonObjectHijos = hijos.optJSONObject(i);
            Hijos oObjHijos = new Hijos(jsonObjectHijos);
            this.hijos.add(oObjHijos);
        }

        this.extras = new ArrayList<ProductoExtra>();

        // "extra" is optional. When the key is absent the list stays empty rather than null, so
        // callers can iterate it right away.
        if(zJSON.has("extra")) {
            JSONArray zJSONArray = zJSON.optJSONArray("extra");
            for (int i = 0; i < zJSONArray.length(); i++) {
                JSONObject oProductoExtra = zJSONArray.optJSONObject(i);
                this.extras.add(new ProductoExtra(oProductoExtra));
            }
        }
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPuntos() {
        return puntos;
    }

    public void setPuntos(Integer puntos) {
        this.puntos = puntos;
    }

    public Integer getNumPagina() {
        return numPagina;
    }

    public void setNumPagina(Integer numPagina) {
        this.numPagina = numPagina;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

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

    public ArrayList<Foto> getFotos() {
        return fotos;
    }

    public void setFotos(ArrayList<Foto> fotos) {
        this.fotos = fotos;
    }

    public ArrayList<Hijos> getHijos() {
        return hijos;
    }

    public void setHijos(ArrayList<Hijos> hijos) {
        this.hijos = hijos;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isFavorito() {return this.favorito;}
    public void setFavorito( boolean favorito_ ){ this.favorito = favorito_; }

    public String getFlete() {return this.flete;}
    public void setFlete( String flete_ ){ this.flete = flete_; }

    public void setTipoBeneficio( String tipo_beneficio_ ){ this.tipo_beneficio = tipo_beneficio_; }

    public String getTipoBeneficio() {return this.tipo_beneficio;}

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * A null list from Gson or from setExtras(null) comes back as a fresh empty list. Items added
     * to that list are not stored on the object.
     */
    public ArrayList<ProductoExtra> getExtras() {
        return extras == null ? new ArrayList<>() : extras;
    }

    public void setExtras(ArrayList<ProductoExtra> extras) {
        this.extras = extras;
    }

    /**
     * Gives 0 when the limit was never set, so callers can compare it without a null check.
     */
    public Integer getLimite() {
        return limite == null ? 0 : limite;
    }

    public void setLimite(Integer limite) {
        this.limite = limite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.puntos);
        dest.writeValue(this.limite);
        dest.writeValue(this.numPagina);
        dest.writeString(this.nombre);
        dest.writeString(this.codigo);
        dest.writeString(this.descripcion);
        dest.writeString(this.categoria);
        dest.writeString(this.flete);
        dest.writeString(this.tipo_beneficio);
        // The flag is stored as an Integer, 1 or 0, and the Parcel constructor turns it back into
        // a boolean with "!= 0".
        dest.writeValue(this.favorito ? 1 : 0);
        dest.writeTypedList(this.fotos);
        dest.writeTypedList(this.hijos);
        dest.writeTypedList(this.extras);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding or moving a field in
     * one method without the other shifts every later read.
     */
    protected ProductoBeneficio(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.puntos = (Integer) in.readValue(Integer.class.getClassLoader());
        this.limite = (Integer) in.readValue(Integer.class.getClassLoader());
        this.numPagina = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nombre = in.readString();
        this.codigo = in.readString();
        this.descripcion = in.readString();
        this.categoria = in.readString();
        this.flete = in.readString();
        this.tipo_beneficio = in.readString();
        this.favorito = (Integer) in.readValue(Integer.class.getClassLoader()) != 0;
        this.fotos = in.createTypedArrayList(Foto.CREATOR);
        this.hijos = in.createTypedArrayList(Hijos.CREATOR);
        this.extras = in.createTypedArrayList(ProductoExtra.CREATOR);
    }

    /**
     * Android calls createFromParcel to rebuild the object from the Parcel constructor, and
     * newArray to size arrays of it.
     */
    public static final Parcelable.Creator<ProductoBeneficio> CREATOR = new Parcelable.Creator<ProductoBeneficio>() {
        @Override
        public ProductoBeneficio createFromParcel(Parcel source) {
            return new ProductoBeneficio(source);
        }

        @Override
        public ProductoBeneficio[] newArray(int size) {
            return new ProductoBeneficio[size];
        }
    };
}
