/*
 * Mutable record of an id, a name and three integer counts that can be sent between Android
 * components through a Parcel. Values are set through setters after the no-argument constructor.
 * writeToParcel and the protected Parcel constructor handle the five fields in one fixed order,
 * and CREATOR joins the two sides.
 */
package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class DetalleDdDr implements Parcelable {

    private int id;
    private String nombre;
    private int ventaCatalogo;
    private int nombramiento;
    private int reclutamiento;

    /**
     * Leaves the integer fields at 0 and nombre null until the setters are called.
     */
    public DetalleDdDr() {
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

    public int getVentaCatalogo() {
        return ventaCatalogo;
    }

    public void setVentaCatalogo(int ventaCatalogo) {
        this.ventaCatalogo = ventaCatalogo;
    }

    public int getNombramiento() {
        return nombramiento;
    }

    public void setNombramiento(int nombramiento) {
        this.nombramiento = nombramiento;
    }

    public int getReclutamiento() {
        return reclutamiento;
    }

    public void setReclutamiento(int reclutamiento) {
        this.reclutamiento = reclutamiento;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as id, nombre, ventaCatalogo, nombramiento, reclutamiento. Adding or
        // reordering a field requires the same change in the Parcel constructor, or the values
        // will be read into the wrong fields.
        dest.writeInt(this.id);
        dest.writeString(this.nombre);
        dest.writeInt(this.ventaCatalogo);
        dest.writeInt(this.nombramiento);
        dest.writeInt(this.reclutamiento);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected DetalleDdDr(Parcel in) {
        this.id = in.readInt();
        this.nombre = in.readString();
        this.ventaCatalogo = in.readInt();
        this.nombramiento = in.readInt();
        this.reclutamiento = in.readInt();
    }

    /**
     * Required by Parcelable so that Android can recreate objects and arrays of this type.
     */
    public static final Parcelable.Creator<DetalleDdDr> CREATOR = new Parcelable.Creator<DetalleDdDr>() {
        @Override
        public DetalleDdDr createFromParcel(Parcel source) {
            return new DetalleDdDr(source);
        }

        @Override
        public DetalleDdDr[] newArray(int size) {
            return new DetalleDdDr[size];
        }
    };
}
