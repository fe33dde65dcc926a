package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Top level of the product catalogue: a family with its categories. The JSON key "color" is the
 * card background color, handed on to the category and subcategory screens.
 */
public class Familia implements Parcelable {

    private int id;
    private String nombre;
    private String icono;
    private String imagen;
    private String colorFondo;
    private ArrayList<Categoria> categorias;

    /**
     * A JSON null in "icono" or "imagen" stays null, so the view holders skip loading it. A
     * missing "categorias" array leaves the list empty.
     */
    public Familia(JSONObject object) {
        this.id = object.optInt("id");
        this.nombre = object.optString("nombre");
        this.icono = object.isNull("icono") ? null : object.optString("icono");
        this.imagen = object.isNull("imagen") ? null : object.optString("imagen");
        this.colorFondo = object.optString("color");
        this.categorias = new ArrayList<>();
        JSONArray array = object.optJSONArray("categorias");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                this.categorias.add(new Categoria(array.optJSONObject(i)));
            }
        }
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

    public String getImagen() {
        return imagen;
    }

    public String getColorFondo() {
        return colorFondo;
    }

    public ArrayList<Categoria> getCategorias() {
        return categorias;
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
        dest.writeString(this.colorFondo);
        dest.writeTypedList(this.categorias);
    }

    protected Familia(Parcel in) {
        this.id = in.readInt();
        this.nombre = in.readString();
        this.icono = in.readString();
        this.imagen = in.readString();
        this.colorFondo = in.readString();
        this.categorias = in.createTypedArrayList(Categoria.CREATOR);
    }

    public static final Parcelable.Creator<Familia> CREATOR = new Parcelable.Creator<Familia>() {
        @Override
        public Familia createFromParcel(Parcel source) {
            return new Familia(source);
        }

        @Override
        public Familia[] newArray(int size) {
            return new Familia[size];
        }
    };
}
