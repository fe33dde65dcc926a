/*
 * Holds one rewards category that is built from server JSON. It can be passed between screens as a
 * Parcelable, which writes and reads its three fields in the same order.
 */
package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Category of the rewards catalogue. Its id filters the reward product search.
 */
public class CategoriaBeneficio implements Parcelable {

    private int id;
    private String nombre;
    private String icono;

    /**
     * A missing id gives 0 and missing strings give "". A JSON null icon stays null.
     */
    public CategoriaBeneficio(JSONObject object) {
        this.id = object.optInt("id");
        this.nombre = object.optString("nombre");
        // isNull is also true when the key is absent, so a missing icon gives null, not "".
        // Without the check, optString would turn a JSON null into the text "null".
        this.icono = object.isNull("icono") ? null : object.optString("icono");
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getIcono() {
        return icono;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below must read id, nombre and icono in this same order, or the fields
        // get swapped.
        dest.writeInt(this.id);
        dest.writeString(this.nombre);
        dest.writeString(this.icono);
    }

    protected CategoriaBeneficio(Parcel in) {
        this.id = in.readInt();
        this.nombre = in.readString();
        this.icono = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild the object from a Parcel, for example an Intent extra, and
     * newArray for typed arrays.
     */
    public static final Parcelable.Creator<CategoriaBeneficio> CREATOR = new Parcelable.Creator<CategoriaBeneficio>() {
        @Override
        public CategoriaBeneficio createFromParcel(Parcel source) {
            return new CategoriaBeneficio(source);
        }

        @Override
        public CategoriaBeneficio[] newArray(int size) {
            return new CategoriaBeneficio[size];
        }
    };
}
