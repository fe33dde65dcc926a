package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Product category inside a Familia, holding its subcategories. The color is not read from the
 * JSON; CategoriaAdapter sets the family color before binding.
 */
public class Categoria implements Parcelable {

    private int id;
    private String nombre;
    private String icono;
    private String imagen;
    private String color;
    private ArrayList<SubCategoria> subCategorias;

    /**
     * A JSON null in "icono" or "imagen" stays null. A missing "subcategorias" array leaves the
     * list empty.
     */
    public Categoria(JSONObject object) {
        this.id = object.optInt("id");
        this.nombre = object.optString("nombre");
        this.icono = object.isNull("icono") ? null : object.optString("icono");
        this.imagen = object.isNull("imagen") ? null : object.optString("imagen");
        this.subCategorias = new ArrayList<>();
        JSONArray subcategorias = object.optJSONArray("subcategorias");
        if (subcategorias != null) {
            for (int i = 0; i < subcategorias.length(); i++) {
                this.subCategorias.add(new SubCategoria(subcategorias.optJSONObject(i)));
            }
        }
    }

    /**
     * Builds a row with only id and name, like the "Seleccione una categoría" placeholder. It has
     * no subcategories.
     */
    public Categoria(int id, String nombre) {
        this.id = id;
        this.nombre = nombre;
        this.subCategorias = new ArrayList<>();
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

    public ArrayList<SubCategoria> getSubCategorias() {
        return subCategorias;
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
        dest.writeTypedList(this.subCategorias);
    }

    protected Categoria(Parcel in) {
        this.id = in.readInt();
        this.nombre = in.readString();
        this.icono = in.readString();
        this.imagen = in.readString();
        this.color = in.readString();
        this.subCategorias = in.createTypedArrayList(SubCategoria.CREATOR);
    }

    public static final Parcelable.Creator<Categoria> CREATOR = new Parcelable.Creator<Categoria>() {
        @Override
        public Categoria createFromParcel(Parcel source) {
            return new Categoria(source);
        }

        @Override
        public Categoria[] newArray(int size) {
            return new Categoria[size];
        }
    };
}
