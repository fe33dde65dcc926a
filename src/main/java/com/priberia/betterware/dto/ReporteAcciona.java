/*
 * Carries one action-list entry between screens: it is built empty, filled through its three
 * setters, then written by writeToParcel and rebuilt by CREATOR through the Parcel constructor. It
 * has no JSON constructor, so any field not set stays null for the strings and 0 for conteo.
 */
package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One "Acciona" action list: its display name, how many people it holds and the code that selects
 * the screen opening it (e.g. "DistNuevas").
 */
public class ReporteAcciona implements Parcelable {

    private String nombre;
    private String codigo;
    private int conteo;

    /**
     * Filled through the setters from a counts response.
     */
    public ReporteAcciona() {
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

    public int getConteo() {
        return conteo;
    }

    public void setConteo(int conteo) {
        this.conteo = conteo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is nombre, codigo, then conteo; the Parcel constructor reads the values in
        // that order because a Parcel holds them without names.
        dest.writeString(this.nombre);
        dest.writeString(this.codigo);
        dest.writeInt(this.conteo);
    }

    protected ReporteAcciona(Parcel in) {
        this.nombre = in.readString();
        this.codigo = in.readString();
        this.conteo = in.readInt();
    }

    public static final Parcelable.Creator<ReporteAcciona> CREATOR = new Parcelable.Creator<ReporteAcciona>() {
        @Override
        public ReporteAcciona createFromParcel(Parcel source) {
            return new ReporteAcciona(source);
        }

        @Override
        public ReporteAcciona[] newArray(int size) {
            return new ReporteAcciona[size];
        }
    };
}
