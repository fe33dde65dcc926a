package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A performance report type available to a person. Its id selects the weekly files in
 * get_semanas_reporte and is the id logged when one is downloaded.
 */
public class ReporteDesempeno implements Parcelable {

    private int id;
    private String nombre;

    /**
     * A missing id gives 0 and a missing name gives "".
     */
    public ReporteDesempeno(JSONObject object) {
        this.id = object.optInt("id");
        this.nombre = object.optString("nombre");
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.nombre);
    }

    protected ReporteDesempeno(Parcel in) {
        this.id = in.readInt();
        this.nombre = in.readString();
    }

    public static final Parcelable.Creator<ReporteDesempeno> CREATOR = new Parcelable.Creator<ReporteDesempeno>() {
        @Override
        public ReporteDesempeno createFromParcel(Parcel source) {
            return new ReporteDesempeno(source);
        }

        @Override
        public ReporteDesempeno[] newArray(int size) {
            return new ReporteDesempeno[size];
        }
    };
}
