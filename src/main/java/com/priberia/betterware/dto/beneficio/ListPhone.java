/*
 * Represents one phone entry, or a header row when built with the alias/is_section constructor,
 * filled from an org.json object, from Gson through the annotated keys, or from a Parcel. The
 * Parcel path covers only id through active in a fixed order, so the device fields and the section
 * flag are not carried across a round trip and come back as their defaults.
 */
package com.priberia.betterware.dto.beneficio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class ListPhone implements Parcelable, Serializable {

    @SerializedName("id")
    private Integer id;
    @SerializedName("nombre")
    private String nombre = "";
    @SerializedName("alias")
    private String alias = "";
    @SerializedName("phone")
    private String phone = "";
    @SerializedName("phone_secret")
    private String phone_secret = "";
    @SerializedName("created_by")
    private String created_by = "";
    @SerializedName("active")
    private boolean active = true;
    @SerializedName("device_uuid")
    private String device_uuid = "";
    @SerializedName("device_type")
    private String device_type = "";

    private boolean is_section = false;

    public ListPhone() {
    }

    private ListPhone(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        nombre = in.readString();
        alias = in.readString();
        phone = in.readString();
        phone_secret = in.readString();
        created_by = in.readString();
        active = (in.readInt() == 1);
    }

    /**
     * Builds a header row: id stays null and the other strings keep their empty defaults, so only
     * alias carries the header text.
     */
    public ListPhone(String alias, boolean is_section) {
        this.alias = alias;
        this.is_section = is_section;
    }

    public ListPhone(JSONObject jsonObject) {
        // optInt turns a missing id into 0 rather than null, and optBoolean makes a missing active
        // false, overriding the field's default of true. device_uuid and device_type are not read
        // here and stay empty.
        id = jsonObject.optInt("id");
        nombre = jsonObject.optString("nombre");
        alias = jsonObject.optString("alias");
        phone = jsonObject.optString("phone");
        phone_secret = jsonObject.optString("phone_secret");
        created_by = jsonObject.optString("created_by");
        active = jsonObject.optBoolean("active");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(nombre);
        dest.writeString(alias);
        dest.writeString(phone);
        dest.writeString(phone_secret);
        dest.writeString(created_by);
        // The boolean is stored as 1 or 0 and decoded by the Parcel constructor comparing with 1,
        // so any change to the write order here must be mirrored there.
        dest.writeInt(active ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getAlias() {
        return alias;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone_secret() {
        return phone_secret;
    }

    public String getCreated_by() {
        return created_by;
    }

    public boolean isActive() {
        return active;
    }

    public boolean is_section() {
        return is_section;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    @Override
    public String toString() {
        // Omits phone_secret, created_by and the device fields, so logging this string does not
        // show them.
        return "ListPhone{" +
                "id=" + id +
                ", alias='" + alias + '\'' +
                ", nombre='" + nombre + '\'' +
                ", phone='" + phone + '\'' +
                ", active=" + active +
                ", is_section=" + is_section +
                '}';
    }

    public static final Parcelable.Creator<ListPhone> CREATOR = new Parcelable.Creator<ListPhone>() {
        @Override
        public ListPhone createFromParcel(Parcel source) {
            return new ListPhone(source);
        }

        @Override
        public ListPhone[] newArray(int size) {
            return new ListPhone[size];
        }

    };
}
