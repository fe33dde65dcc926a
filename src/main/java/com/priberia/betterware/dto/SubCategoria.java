package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Product subcategory, the last level under Familia and Categoria. The color is not part of the
 * JSON: the adapter sets the one of the family being browsed.
 */
public class SubCategoria implements Parcelable {

    private int id;
    private String nombre;
    private String icono;
    private String imagen;
    private String color;

    /**
     * A JSON null in "icono" or "imagen" is kept as null, not as the text "null", so callers can
     * skip loading a missing image.
     */
    public SubCategoria(JSONObject object) {
        this.id = object.optInt("id");
        this.nombre = object.optString("nombre");
        this.icono = object.isNull("icono") ? null : object.optString("icono");
        this.imagen = object.isNull("imagen") ? null : object.optString("imagen");
    }

    /**
     * Builds a row with only id and name, like the "Seleccione una subcategoría" placeholder.
     */
    public SubCategoria(int id, String nombre) {
        this.id = id;
        this.nombre = nombre;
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

    public String getIcono() {
        return icono;
    }

    public String getImagen() {
        return imagen;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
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
        dest.writeString(this.icono);
        dest.writeString(this.imagen);
        dest.writeString(this.color);
    }

    protected SubCategoria(Parcel in) {
        this.id = in.readInt();
        this.nombre = in.readString();
        this.icono = in.readString();
        this.imagen = in.readString();
        this.color = in.readString();
    }

    public static final Parcelable.Creator<SubCategoria> CREATOR = new Parcelable.Creator<SubCategoria>() {
        @Override
        public SubCategoria createFromParcel(Parcel source) {
            return new SubCategoria(source);
        }

        @Override
        public SubCategoria[] newArray(int size) {
            return new SubCategoria[size];
        }
    };
}
