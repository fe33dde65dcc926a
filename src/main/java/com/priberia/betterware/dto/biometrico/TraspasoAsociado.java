package com.priberia.betterware.dto.biometrico;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An asociada referred by the prospect (api/Traspasos/GetReferidos) that may be transferred to
 * the new distribuidora. The selection flag is local only and is never sent.
 */
public class TraspasoAsociado implements Parcelable {

    @SerializedName("codigo")
    private String codigo;

    @SerializedName("nombre")
    private String nombre;

    /**
     * transient keeps Gson from reading or writing it.
     */
    private transient boolean select;

    public String getCodigo() {
        return codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean is_select() {
        return select;
    }

    public void set_select(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codigo);
        dest.writeString(this.nombre);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    protected TraspasoAsociado(Parcel in) {
        this.codigo = in.readString();
        this.nombre = in.readString();
        this.select = in.readByte() != 0;
    }

    public static final Creator<TraspasoAsociado> CREATOR = new Creator<TraspasoAsociado>() {
        @Override
        public TraspasoAsociado createFromParcel(Parcel source) {
            return new TraspasoAsociado(source);
        }

        @Override
        public TraspasoAsociado[] newArray(int size) {
            return new TraspasoAsociado[size];
        }
    };
}
