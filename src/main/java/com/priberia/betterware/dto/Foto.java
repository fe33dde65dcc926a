package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * One product image from an "imagenes" array: the image URL and its caption. It is read either by
 * the JSON constructor (Producto, ProductoBeneficio) or by Gson through the same keys.
 */
public class Foto implements Parcelable {

    @SerializedName("imagen")
    private String imagen;

    @SerializedName("titulo")
    private String titulo;

    /**
     * Missing keys give "", never null.
     */
    public Foto(JSONObject object) {
        this.imagen = object.optString("imagen");
        this.titulo = object.optString("titulo");
    }

    public String getImagen() {
        return imagen;
    }

    public String getTitulo() {
        return titulo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imagen);
        dest.writeString(this.titulo);
    }

    protected Foto(Parcel in) {
        this.imagen = in.readString();
        this.titulo = in.readString();
    }

    public static final Parcelable.Creator<Foto> CREATOR = new Parcelable.Creator<Foto>() {
        @Override
        public Foto createFromParcel(Parcel source) {
            return new Foto(source);
        }

        @Override
        public Foto[] newArray(int size) {
            return new Foto[size];
        }
    };
}
