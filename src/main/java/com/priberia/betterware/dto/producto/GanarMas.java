/*
 * Carries an offer made of a total amount, a catalogue week, two price strings, two flags and a
 * list of GanarMasProducto items. It is built from JSON or restored from an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and the
 * product list travels through GanarMasProducto.CREATOR. The int option constants are not read
 * anywhere in this class.
 */
package com.priberia.betterware.dto.producto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GanarMas implements Parcelable {

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<GanarMas> CREATOR = new Creator<GanarMas>() {
        @Override
        public GanarMas createFromParcel(Parcel in) {
            return new GanarMas(in);
        }

        @Override
        public GanarMas[] newArray(int size) {
            return new GanarMas[size];
        }
    };

    private String monto_total;
    private int semana_cat;
    private String precio_real;
    private String precio_regalo;
    private boolean cambio_rango;
    /**
     * This default stays false when the JSON has no "notificar" key.
     */
    private boolean notificar =  false;
    private ArrayList<GanarMasProducto> productos;

    /**
     * Option codes kept as public constants; this class never reads them.
     */
    public static final int ALEATORIO = 1;
    public static final int NO_QUIERO = 2;
    public static final int ELEGIR = 4;
    public static final int POSTERIOR = 5;

    /**
     * Reads in exactly the order writeToParcel writes: string, int, byte, byte, string, string,
     * typed list. Reordering one side without the other shifts every later field.
     */
    public GanarMas(Parcel in) {
        productos = new ArrayList<>();
        monto_total = in.readString();
        semana_cat = in.readInt();
        // Booleans travel as one byte, and any nonzero value reads back as true.
        cambio_rango = in.readByte() != 0;
        notificar = in.readByte() != 0;
        precio_real = in.readString();
        precio_regalo = in.readString();
        // Replaces the list made above with the one rebuilt from the parcel.
        productos = in.createTypedArrayList(GanarMasProducto.CREATOR);
    }

    public GanarMas(JSONObject json) {
        productos = new ArrayList<>();

        monto_total = json.optString("monto_total");
        semana_cat = json.optInt("semana_cat");
        cambio_rango = json.optBoolean("cambio_rango");
        precio_real = json.optString("precio_real");
        precio_regalo = json.optString("precio_regalo");

        // The has check leaves the field at its false default when the key is absent.
        if(json.has("notificar")) {
            notificar = json.optBoolean("notificar");
        }

        // Products are appended in the array's order, each converted by GanarMasProducto's JSON
        // constructor.
        if (json.has("productos")) {
            JSONArray productosArray = json.optJSONArray("productos");
            for (int i = 0; i < productosArray.length(); i++) {
                JSONObject objJSON = productosArray.optJSONObject(i);
                productos.add(new GanarMasProducto(objJSON));
            }
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(monto_total);
        dest.writeInt(semana_cat);
        // Writes the flag as 1 or 0 so the Parcel constructor's nonzero test restores it.
        dest.writeByte((byte) (cambio_rango ? 1 : 0));
        dest.writeByte((byte) (notificar ? 1 : 0));
        dest.writeString(precio_real);
        dest.writeString(precio_regalo);
        dest.writeTypedList(productos);
    }

    public String getPrecio_real() {
        return precio_real;
    }

    public String getPrecio_regalo() {
        return precio_regalo;
    }

    public String getMonto() {
        return monto_total;
    }

    public int getSemana_cat() {
        return semana_cat;
    }

    public boolean isCambio_rango() {
        return cambio_rango;
    }

    public boolean isNotificar() {
        return notificar;
    }

    public ArrayList<GanarMasProducto> getProductos() {
        return productos;
    }

}
