/*
 * Carries a prospect's login data between Android components. It is built either from a JSON
 * object whose "data" member holds the values, or from a Parcel written by writeToParcel. Fields
 * start at empty, false or zero defaults, and these remain when "data" is absent. The Parcel
 * constructor and writeToParcel must keep the same field order and types, because Parcel values
 * are read back by position.
 */
package com.priberia.betterware.dto.biometrico;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginProspecto implements Parcelable {

    private String nombre = "";
    private String email = "";
    private String apellido = "";
    private String asociada = "";
    private String celular = "";
    private String curp = "";
    private Boolean zip = false;
    private String temporal = "";
    private int status = 0;
    private String firma = "";

    /**
     * Reads the fields in order. A missing required key makes getString or getInt throw
     * JSONException, which is swallowed, so fields read before that point keep their new values
     * and later fields keep their defaults.
     */
    public LoginProspecto(JSONObject jsonObject) {
        try {
            if (jsonObject.has("data")) {
                JSONObject jsonObjectDetail = jsonObject.getJSONObject("data");

                nombre = jsonObjectDetail.getString("nombre");
                email = jsonObjectDetail.getString("email");
                apellido = jsonObjectDetail.getString("apellido");
                // Checked with has and isNull, so a missing key or a JSON null gives "" instead of
                // throwing.
                asociada = !jsonObjectDetail.has("asociada") || jsonObjectDetail.isNull("asociada") ? "" : jsonObjectDetail.getString("asociada");
                celular = jsonObjectDetail.getString("celular");
                curp = jsonObjectDetail.getString("curp");
                // True whenever the zip value is a non-empty string.
                zip = !jsonObjectDetail.getString("zip").equals("");
                temporal = jsonObjectDetail.getString("temporal");
                status = jsonObjectDetail.getInt("status");
                firma = !jsonObjectDetail.has("firma") || jsonObjectDetail.isNull("firma") ? "" : jsonObjectDetail.getString("firma");
            }
        } catch (JSONException ignored) {

        }
    }

    public LoginProspecto(Parcel in) {
        nombre = in.readString();
        email = in.readString();
        apellido = in.readString();
        asociada = in.readString();
        celular = in.readString();
        curp = in.readString();
        // The boolean travels as the text "true" or "false" written by writeToParcel, and any
        // other text reads back as false.
        zip = in.readString().equals("true");
        temporal = in.readString();
        // status is the only int field; it sits between temporal and firma in both this
        // constructor and writeToParcel.
        status = in.readInt();
        firma = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nombre);
        dest.writeString(email);
        dest.writeString(apellido);
        dest.writeString(asociada);
        dest.writeString(celular);
        dest.writeString(curp);
        dest.writeString(zip ? "true":"false");
        dest.writeString(temporal);
        dest.writeInt(status);
        dest.writeString(firma);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances through the Parcel constructor and to create typed
     * arrays.
     */
    public static final Creator<LoginProspecto> CREATOR = new Creator<LoginProspecto>() {
        @Override
        public LoginProspecto createFromParcel(Parcel in) {
            return new LoginProspecto(in);
        }

        @Override
        public LoginProspecto[] newArray(int size) {
            return new LoginProspecto[size];
        }
    };

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAsociada() {
        return asociada;
    }

    public void setAsociada(String asociada) {
        this.asociada = asociada;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getCurp() {
        return curp;
    }

    public void setCurp(String curp) {
        this.curp = curp;
    }

    public String getTemporal() {
        return temporal;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFirma() {
        return firma;
    }
}
