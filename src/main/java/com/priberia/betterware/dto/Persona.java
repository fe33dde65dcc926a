package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * A person in the sales hierarchy (the user or one of their subordinates) whose reports are
 * viewed. It travels between the performance screens under the "superior_clave" extra.
 */
public class Persona implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("nombre")
    private String nombre;
    @SerializedName("apellido")
    private String apellido;
    @SerializedName("clave")
    private String clave;
    /**
     * Read from "imagen", the same key Usuario reads its photo from.
     */
    @SerializedName("imagen")
    private String foto;

    /**
     * All fields stay at their defaults until set.
     */
    public Persona() {
    }

    /**
     * Same keys as Usuario(JSONObject). Missing strings give "", so getNombre().trim() and
     * getApellido().trim() are safe. clave is trimmed because it is put into request URLs.
     */
    public Persona(JSONObject object) {
        this.id = object.optInt("id");
        this.nombre = object.optString("nombre");
        this.apellido = object.optString("apellido");
        this.clave = object.optString("clave").trim();
        this.foto = object.optString("imagen");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match this write order.
        dest.writeInt(this.id);
        dest.writeString(this.nombre);
        dest.writeString(this.apellido);
        dest.writeString(this.clave);
        dest.writeString(this.foto);
    }

    protected Persona(Parcel in) {
        this.id = in.readInt();
        this.nombre = in.readString();
        this.apellido = in.readString();
        this.clave = in.readString();
        this.foto = in.readString();
    }

    public static final Parcelable.Creator<Persona> CREATOR = new Parcelable.Creator<Persona>() {
        @Override
        public Persona createFromParcel(Parcel source) {
            return new Persona(source);
        }

        @Override
        public Persona[] newArray(int size) {
            return new Persona[size];
        }
    };
}
