/*
 * Holds an id and clave pair that can be built from an org.json object and passed between Android
 * components as a Parcelable.
 */
package com.priberia.betterware.dto.beneficio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class Hijos implements Parcelable {

    @SerializedName("id")
    int hijoId;
    @SerializedName("clave")
    String clave;


    public String getClave() {
        return clave;
    }

    public int getHijoId() {
        return hijoId;
    }

    /**
     * optInt and optString do not throw: a missing id becomes 0 and a missing clave becomes an
     * empty string.
     */
    public Hijos(JSONObject jsonObject) {
        hijoId = jsonObject.optInt("id");
        clave = jsonObject.optString("clave");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is boxed by writeValue and read back with an Integer cast, and the private
        // constructor must read the fields in the same order they are written here.
        dest.writeValue(hijoId);
        dest.writeString(clave);
    }

    private Hijos(Parcel in) {
        hijoId = (Integer) in.readValue(Integer.class.getClassLoader());
        clave = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Hijos> CREATOR = new Parcelable.Creator<Hijos>() {
        @Override
        public Hijos createFromParcel(Parcel source) {
            return new Hijos(source);
        }

        @Override
        public Hijos[] newArray(int size) {
            return new Hijos[size];
        }
    };
}
