/*
 * Category of tools that can be built from JSON or passed between Android components as a
 * Parcelable. The JSON constructor reads the id, the name and a nested array whose elements become
 * Herramienta objects. writeToParcel and the Parcel constructor must read and write the same
 * fields in the same order, and CREATOR links the two sides.
 */
package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoriaHerramienta implements Parcelable {

    private int id;
    private String nombre;
    private ArrayList<Herramienta> herramientas;

    /**
     * Expects an object with "id", "nombre" and a "herramientas" array. A missing id or name falls
     * back to 0 or "".
     */
    public CategoriaHerramienta(JSONObject obj) {
        id = obj.optInt("id");
        nombre = obj.optString("nombre");
        herramientas = new ArrayList<>();
        // length() is called on the result directly, so the "herramientas" key must hold an array.
        JSONArray herramientasArray = obj.optJSONArray("herramientas");
        for (int i = 0; i < herramientasArray.length(); i++) {
            // Each element is handed to Herramienta's own JSON constructor in the original order.
            Herramienta herramienta = new Herramienta(herramientasArray.optJSONObject(i));
            herramientas.add(herramienta);
        }
    }

    /**
     * Leaves herramientas null and nombre null, with id 0.
     */
    public CategoriaHerramienta() {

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

    public ArrayList<Herramienta> getHerramientas() {
        return herramientas;
    }

    public void setHerramientas(ArrayList<Herramienta> herramientas) {
        this.herramientas = herramientas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, tool list must match the reading order in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.nombre);
        // writeTypedList serializes each Herramienta with its own writeToParcel.
        dest.writeTypedList(this.herramientas);
    }

    protected CategoriaHerramienta(Parcel in) {
        this.id = in.readInt();
        this.nombre = in.readString();
        // Rebuilds the list through Herramienta.CREATOR, giving a new ArrayList in the written
        // order.
        this.herramientas = in.createTypedArrayList(Herramienta.CREATOR);
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CategoriaHerramienta> CREATOR = new Parcelable.Creator<CategoriaHerramienta>() {
        @Override
        public CategoriaHerramienta createFromParcel(Parcel source) {
            return new CategoriaHerramienta(source);
        }

        @Override
        public CategoriaHerramienta[] newArray(int size) {
            return new CategoriaHerramienta[size];
        }
    };
}
