/*
 * Holds one distributor record built from a JSON object and carried between Android components as
 * a Parcelable. The constructor reads nine fields. The two remaining counters come from a second
 * JSON object passed to setSinPedidoJson, so recluto and metioPedido stay 0 until that call is
 * made after construction. writeToParcel and the Parcel constructor copy all eleven fields in one
 * matching order, and CREATOR uses that constructor to rebuild the object.
 */
package com.priberia.betterware.dto.bw;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BWPersonaDistribuidora implements Parcelable {

    private int saldo;
    private int venta;
    private int semanasCatalogo;
    private int saldoPuntos;
    private int semanasConVenta;
    private String clave;
    private String nombre;
    private String direccion;
    private String telefono;
    private int recluto;
    private int metioPedido;

    /**
     * Uses the opt methods, so missing or unusable keys give defaults rather than exceptions; for
     * example, an object without "Saldo" gets saldo 0. No field besides these nine is set here.
     */
    public BWPersonaDistribuidora(JSONObject jsonObject)
    {
        this.saldo = jsonObject.optInt("Saldo");
        this.venta = jsonObject.optInt("Venta");
        this.semanasCatalogo = jsonObject.optInt("SemanasCatalogo");
        this.saldoPuntos = jsonObject.optInt("SaldoPuntos");
        this.semanasConVenta = jsonObject.optInt("SemanasConVenta");
        // clave is read from "Cvedistribuidora" with a lowercase d, and key matching is
        // case-sensitive.
        this.clave = jsonObject.optString("Cvedistribuidora");
        this.nombre = jsonObject.optString("Nombre");
        this.direccion = jsonObject.optString("Direccion");
        this.telefono = jsonObject.optString("Telefono");
    }
    /**
     * Reads "SinReclutas" into recluto and "SinPedido" into metioPedido. If a key is absent from
     * this object, its field is overwritten with 0 rather than keeping the earlier value. A null
     * argument throws NullPointerException.
     */
    public void setSinPedidoJson(JSONObject SinPedido){
        this.recluto = SinPedido.optInt("SinReclutas");
        this.metioPedido = SinPedido.optInt("SinPedido");
    }

    public int getSaldo() {
        return saldo;
    }

    public void setSaldo(int saldo) {
        this.saldo = saldo;
    }

    public int getVenta() {
        return venta;
    }

    public void setVenta(int venta) {
        this.venta = venta;
    }

    public int getSemanasCatalogo() {
        return semanasCatalogo;
    }

    public void setSemanasCatalogo(int semanasCatalogo) {
        this.semanasCatalogo = semanasCatalogo;
    }

    public int getSaldoPuntos() {
        return saldoPuntos;
    }

    public void setSaldoPuntos(int saldoPuntos) {
        this.saldoPuntos = saldoPuntos;
    }

    public int getSemanasConVenta() {
        return semanasConVenta;
    }

    public void setSemanasConVenta(int semanasConVenta) {
        this.semanasConVenta = semanasConVenta;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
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

    public int getRecluto() {
        return recluto;
    }

    public void setRecluto(int recluto) {
        this.recluto = recluto;
    }

    public int getMetioPedido() {
        return metioPedido;
    }

    public void setMetioPedido(int metioPedido) {
        this.metioPedido = metioPedido;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.saldo);
        dest.writeInt(this.venta);
        dest.writeInt(this.semanasCatalogo);
        dest.writeInt(this.saldoPuntos);
        dest.writeInt(this.semanasConVenta);
        dest.writeString(this.clave);
        dest.writeString(this.nombre);
        dest.writeString(this.direccion);
        dest.writeString(this.telefono);
        dest.writeInt(this.recluto);
        dest.writeInt(this.metioPedido);
    }

    /**
     * Must mirror writeToParcel field for field, including the two trailing ints that the JSON
     * constructor leaves at 0.
     */
    protected BWPersonaDistribuidora(Parcel in) {
        this.saldo = in.readInt();
        this.venta = in.readInt();
        this.semanasCatalogo = in.readInt();
        this.saldoPuntos = in.readInt();
        this.semanasConVenta = in.readInt();
        this.clave = in.readString();
        this.nombre = in.readString();
        this.direccion = in.readString();
        this.telefono = in.readString();
        this.recluto = in.readInt();
        this.metioPedido = in.readInt();
    }

    /**
     * Android requires this public static CREATOR to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<BWPersonaDistribuidora> CREATOR = new Parcelable.Creator<BWPersonaDistribuidora>() {
        @Override
        public BWPersonaDistribuidora createFromParcel(Parcel source) {
            return new BWPersonaDistribuidora(source);
        }

        @Override
        public BWPersonaDistribuidora[] newArray(int size) {
            return new BWPersonaDistribuidora[size];
        }
    };
}
