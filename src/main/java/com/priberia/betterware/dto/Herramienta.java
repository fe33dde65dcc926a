/*
 * Holds one sales tool read from a JSON object and lets it cross screens as a Parcelable: the JSON
 * constructor fills it, writeToParcel flattens its three fields and CREATOR rebuilds it through
 * the Parcel constructor.
 */
package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A sales tool: a named link opened in WebViewActivity. Some ids (110, 111, 114) get the user's
 * token or key appended by HerramientasFragment.
 */
public class Herramienta implements Parcelable {

    /**
     * No setters exist, so id, nombre and link keep the values set by whichever constructor built
     * the object.
     */
    private int id;
    private String nombre;
    private String link;

    /**
     * A missing id gives 0 and missing strings give "".
     */
    public Herramienta(JSONObject object) {
        this.id = object.optInt("id");
        this.nombre = object.optString("nombre");
        this.link = object.optString("link");
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads id, nombre and link in this same order; a Parcel keeps no
        // field names, so both sides must change together.
        dest.writeInt(this.id);
        dest.writeString(this.nombre);
        dest.writeString(this.link);
    }

    protected Herramienta(Parcel in) {
        this.id = in.readInt();
        this.nombre = in.readString();
        this.link = in.readString();
    }

    public static final Parcelable.Creator<Herramienta> CREATOR = new Parcelable.Creator<Herramienta>() {
        @Override
        public Herramienta createFromParcel(Parcel source) {
            return new Herramienta(source);
        }

        @Override
        public Herramienta[] newArray(int size) {
            return new Herramienta[size];
        }
    };
}
