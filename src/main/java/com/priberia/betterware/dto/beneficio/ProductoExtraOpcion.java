/*
 * Holds one key/value choice for a ProductoExtra, built from an org.json object, by Gson, or from
 * a Parcel.
 */
package com.priberia.betterware.dto.beneficio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductoExtraOpcion implements Parcelable, Serializable {

    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    /**
     * A missing key or value becomes an empty string because optString returns "" rather than
     * throwing.
     */
    public ProductoExtraOpcion(JSONObject jsonObject) {
        key = jsonObject.optString("key");
        value = jsonObject.optString("value");
    }

    public ProductoExtraOpcion() {
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns only value, so anything that renders items through toString shows the value and
     * never the key. An instance made with the no-arg constructor returns null here.
     */
    @Override
    public String toString() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key is written before value, and the Parcel constructor reads them in that same order.
        dest.writeString(key);
        dest.writeString(value);
    }

    private ProductoExtraOpcion(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductoExtraOpcion> CREATOR = new Creator<ProductoExtraOpcion>() {
        @Override
        public ProductoExtraOpcion createFromParcel(Parcel source) {
            return new ProductoExtraOpcion(source);
        }

        @Override
        public ProductoExtraOpcion[] newArray(int size) {
            return new ProductoExtraOpcion[size];
        }
    };

}
