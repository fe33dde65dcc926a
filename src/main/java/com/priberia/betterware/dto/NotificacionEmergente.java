/*
 * Holds a pop-up notification's id, title, image and file strings. They are filled either by a
 * JSON mapping through the SerializedName keys or from a Parcel, and exposed only through getters.
 * writeToParcel and the Parcel constructor must keep the same id, titulo, imagen, archivo order.
 */
package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificacionEmergente implements Serializable,Parcelable {
    public NotificacionEmergente(Parcel parcel) {
        this.id = parcel.readInt();
        this.titulo = parcel.readString();
        this.imagen = parcel.readString();
        this.archivo = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes the Integer id, so id must be non-null before parceling.
        dest.writeInt(this.id);
        dest.writeString(this.titulo);
        dest.writeString(this.imagen);
        dest.writeString(this.archivo);
    }

    @SerializedName("id")
    private Integer id;

    /**
     * Android looks this field up by name when recreating instances from a Parcel.
     */
    public static final Creator<NotificacionEmergente> CREATOR = new Creator<NotificacionEmergente>() {
        @Override
        public NotificacionEmergente createFromParcel(Parcel source) {
            return new NotificacionEmergente(source);
        }

        @Override
        public NotificacionEmergente[] newArray(int size) {
            return new NotificacionEmergente[size];
        }
    };

    @SerializedName("titulo")
    private String titulo;

    @SerializedName("imagen")
    private String imagen;

    @SerializedName("archivo")
    private String archivo;

    public Integer getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getImagen() {
        return imagen;
    }

    public String getArchivo() {
        return archivo;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
