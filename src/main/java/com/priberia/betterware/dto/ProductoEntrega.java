/*
 * Holds one delivered product line: its code, quantity and description. It can be filled from a
 * JSON object whose code key is "codigoProducto", or sent between Android components as a
 * Parcelable that writes and reads the three fields in a fixed order.
 */
package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ProductoEntrega implements Parcelable {

    private String codigo;
    private int cantidad;
    private String descripcion;

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    /**
     * The empty constructor leaves codigo and descripcion null and cantidad 0, so callers fill
     * them through the setters.
     */
    public ProductoEntrega(){}

    public ProductoEntrega(Parcel in) {
        this.codigo = in.readString();
        this.cantidad = in.readInt();
        this.descripcion = in.readString();
    }


    /**
     * A missing "cantidad" gives 0 and missing text gives "", through optInt and optString.
     */
    public ProductoEntrega(JSONObject body) {
        this.codigo = body.optString("codigoProducto");
        this.cantidad = body.optInt("cantidad");
        this.descripcion = body.optString("descripcion");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codigo);
        dest.writeInt(this.cantidad);
        dest.writeString(this.descripcion);
    }

    public static final Parcelable.Creator<ProductoEntrega> CREATOR = new Parcelable.Creator<ProductoEntrega>() {
        @Override
        public ProductoEntrega createFromParcel(Parcel parcel) {
            return new ProductoEntrega(parcel);
        }

        @Override
        public ProductoEntrega[] newArray(int i) {
            return new ProductoEntrega[i];
        }
    };
}
