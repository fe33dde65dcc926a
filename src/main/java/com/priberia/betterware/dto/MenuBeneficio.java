/*
 * Menu entry holding a name and two optional integers for color and icon. It can travel as a
 * Parcelable or through Java serialization. The Integer fields may be null, which is why the
 * Parcel methods use writeValue and readValue instead of writeInt and readInt.
 */
package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MenuBeneficio implements Parcelable, Serializable {

    private String nombre;
    private Integer color;
    private Integer icono;

    /**
     * All three fields start null until the setters are called.
     */
    public MenuBeneficio() {

    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public Integer getIcono() {
        return icono;
    }

    public void setIcono(Integer icono) {
        this.icono = icono;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nombre);
        // writeValue records the type along with the value, so a null color or icon survives the
        // round trip.
        dest.writeValue(this.color);
        dest.writeValue(this.icono);
    }

    protected MenuBeneficio(Parcel in) {
        this.nombre = in.readString();
        // readValue returns either the stored Integer or null, so the cast keeps a null value
        // unchanged.
        this.color = (Integer) in.readValue(Integer.class.getClassLoader());
        this.icono = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<MenuBeneficio> CREATOR = new Parcelable.Creator<MenuBeneficio>() {
        @Override
        public MenuBeneficio createFromParcel(Parcel source) {
            return new MenuBeneficio(source);
        }

        @Override
        public MenuBeneficio[] newArray(int size) {
            return new MenuBeneficio[size];
        }
    };
}
