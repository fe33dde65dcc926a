/*
 * Describes one weekly report entry with an id, a week label and a file value. It can be filled
 * from JSON, passed between Android components as a Parcelable, or stored with Java serialization.
 * The Parcel form writes and reads the three fields in one fixed order.
 */
package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

public class ReporteSemana implements Parcelable, Serializable {

    private int id;
    private String semana;
    private String archivo;

    /**
     * A missing "id" gives 0, and missing text keys give "".
     */
    public ReporteSemana(JSONObject zObject){
        this.id = zObject.optInt("id");
        this.semana = zObject.optString("semana");
        this.archivo = zObject.optString("archivo");
    }

    public ReporteSemana(){}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSemana() {
        return semana;
    }

    public void setSemana(String semana) {
        this.semana = semana;
    }

    public String getArchivo() {
        return archivo;
    }

    public void setArchivo(String archivo) {
        this.archivo = archivo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.semana);
        dest.writeString(this.archivo);
    }

    protected ReporteSemana(Parcel in) {
        this.id = in.readInt();
        this.semana = in.readString();
        this.archivo = in.readString();
    }

    /**
     * Android uses this to rebuild entries from a Parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<ReporteSemana> CREATOR = new Parcelable.Creator<ReporteSemana>() {
        @Override
        public ReporteSemana createFromParcel(Parcel source) {
            return new ReporteSemana(source);
        }

        @Override
        public ReporteSemana[] newArray(int size) {
            return new ReporteSemana[size];
        }
    };
}
