/*
 * One product of a GanarMas offer, holding an id, code, description and image string. It is filled
 * from JSON, where optString turns missing keys into "", or from a Parcel. The Parcel constructor
 * and writeToParcel must keep the same four-field order.
 */
package com.priberia.betterware.dto.producto;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GanarMasProducto implements Parcelable {

    public static final Creator<GanarMasProducto> CREATOR = new Creator<GanarMasProducto>() {
        @Override
        public GanarMasProducto createFromParcel(Parcel in) {
            return new GanarMasProducto(in);
        }

        @Override
        public GanarMasProducto[] newArray(int size) {
            return new GanarMasProducto[size];
        }
    };

    private String id;
    private String codigo;
    private String descripcion;
    private String imagen;

    /**
     * Each missing key yields "", so a JSON-built product has no null fields.
     */
    public GanarMasProducto(JSONObject json) {
        id = json.optString("id");
        codigo = json.optString("codigo");
        descripcion = json.optString("descripcion");
        imagen = json.optString("imagen");
    }

    /**
     * Field order must match writeToParcel, or values end up in the wrong fields.
     */
    public GanarMasProducto(Parcel in) {
        id = in.readString();
        codigo = in.readString();
        descripcion = in.readString();
        imagen = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, codigo, descripcion, imagen in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(codigo);
        dest.writeString(descripcion);
        dest.writeString(imagen);
    }

    public String getId() {
        return id;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getImagen() {
        return imagen;
    }

}
