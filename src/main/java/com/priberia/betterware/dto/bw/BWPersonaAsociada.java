/*
 * Holds one associate record parsed from a JSON object and passes it between Android components as
 * a Parcelable. The JSON constructor fills every field from fixed, case-sensitive keys, and the
 * getters and setters expose those fields. writeToParcel and the Parcel constructor copy the same
 * nine fields in one fixed order, so CREATOR can rebuild an equal object on the receiving side.
 */
package com.priberia.betterware.dto.bw;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BWPersonaAsociada implements Parcelable {

    private int ventaCatalogo;
    private int semanasCatalogo;
    private int semanasConVenta;
    private int saldoPuntos;
    private String clave;
    private String claveDistribuidora;
    private String nombre;
    private String direccion;
    private String telefono;

    /**
     * Each opt call returns a default instead of throwing when its key is absent or holds an
     * unusable value, so a partial response still yields an object. For example, a response
     * without "VentaCatalogo" leaves ventaCatalogo at 0.
     */
    public BWPersonaAsociada(JSONObject json)
    {
        this.ventaCatalogo = json.optInt("VentaCatalogo");
        this.saldoPuntos = json.optInt("SaldoPuntos");
        this.semanasCatalogo = json.optInt("SemanasCatalogo");
        this.semanasConVenta = json.optInt("SemanasConVenta");
        this.clave = json.optString("CveAsociada");
        // The key is spelled with a lowercase d, and lookup is case-sensitive, so a response using
        // "CveDistribuidora" would not fill this field.
        this.claveDistribuidora = json.optString("Cvedistribuidora");
        this.nombre = json.optString("Nombre");
        this.direccion = json.optString("Direccion");
        this.telefono = json.optString("Telefono");
    }

    /**
     * Leaves the four counters at 0 and the five strings null until the setters are called.
     */
    public BWPersonaAsociada()
    {

    }

    public int getVentaCatalogo() {
        return ventaCatalogo;
    }

    public void setVentaCatalogo(int ventaCatalogo) {
        this.ventaCatalogo = ventaCatalogo;
    }

    public int getSemanasCatalogo() {
        return semanasCatalogo;
    }

    public void setSemanasCatalogo(int semanasCatalogo) {
        this.semanasCatalogo = semanasCatalogo;
    }

    public int getSemanasConVenta() {
        return semanasConVenta;
    }

    public void setSemanasConVenta(int semanasConVenta) {
        this.semanasConVenta = semanasConVenta;
    }

    public int getSaldoPuntos() {
        return saldoPuntos;
    }

    public void setSaldoPuntos(int saldoPuntos) {
        this.saldoPuntos = saldoPuntos;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getClaveDistribuidora() {
        return claveDistribuidora;
    }

    public void setClaveDistribuidora(String claveDistribuidora) {
        this.claveDistribuidora = claveDistribuidora;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ventaCatalogo);
        dest.writeInt(this.semanasCatalogo);
        dest.writeInt(this.semanasConVenta);
        dest.writeInt(this.saldoPuntos);
        dest.writeString(this.clave);
        dest.writeString(this.claveDistribuidora);
        dest.writeString(this.nombre);
        dest.writeString(this.direccion);
        dest.writeString(this.telefono);
    }

    /**
     * Reads values back in the sequence writeToParcel wrote them, so the two methods must change
     * together.
     */
    protected BWPersonaAsociada(Parcel in) {
        this.ventaCatalogo = in.readInt();
        this.semanasCatalogo = in.readInt();
        this.semanasConVenta = in.readInt();
        this.saldoPuntos = in.readInt();
        this.clave = in.readString();
        this.claveDistribuidora = in.readString();
        this.nombre = in.readString();
        this.direccion = in.readString();
        this.telefono = in.readString();
    }

    /**
     * Android finds this public static field by its name to unmarshal the class, and newArray
     * builds typed arrays of it.
     */
    public static final Parcelable.Creator<BWPersonaAsociada> CREATOR = new Parcelable.Creator<BWPersonaAsociada>() {
        @Override
        public BWPersonaAsociada createFromParcel(Parcel source) {
            return new BWPersonaAsociada(source);
        }

        @Override
        public BWPersonaAsociada[] newArray(int size) {
            return new BWPersonaAsociada[size];
        }
    };
}
