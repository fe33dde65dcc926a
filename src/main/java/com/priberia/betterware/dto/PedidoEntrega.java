/*
 * Models a delivery order and its product lines, parsed from a JSON object or restored from a
 * Parcel. The JSON constructor fills the scalar fields, reads the UTC order timestamp through the
 * shared simple_data formatter, and builds one ProductoEntrega per element of "productos".
 * writeToParcel and the Parcel constructor must list fields in the same order. That order puts
 * codigoAsociada before codigoPedido and differs from the declaration order, so follow the two
 * methods, not the field list, when adding a field.
 */
package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class PedidoEntrega implements Parcelable{
    private static final String TAG = "PEDIDO PENDIENTE";
    /**
     * 'Z' is matched as literal text, so the timestamp is read in UTC as set below.
     */
    private static final SimpleDateFormat simple_data = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    static {
        // Runs once when the class loads, before any constructor uses the formatter.
        simple_data.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public String comentario;
    public String direccion;
    private String folioPedido;
    private String codigoPedido;
    private String codigoAsociada;
    private String codigoProspecto;
    private String telefono;
    private String nombre;
    private String paymentStatus;
    private String paymentMode;
    private String postalCode;
    private String reference;
    public float totalPedido;
    private Date fecha;

    private ArrayList<ProductoEntrega> productos;


    /**
     * String fields use optString, so a missing key yields "" rather than null.
     */
    public PedidoEntrega(JSONObject object){
        this.folioPedido=object.optString("idPedido");
        this.codigoPedido=object.optString("codigoPedido");
        this.codigoAsociada=object.optString("codAsoc");
        this.codigoProspecto=object.optString("prospectid");
        this.nombre=object.optString("prospectName");
        this.telefono=object.optString("telefonoAsociada");
        this.direccion=object.optString("direccionAsociada");
        this.postalCode = object.optString("postalCode");
        this.reference = object.optString("reference");
        this.comentario=object.optString("comentarios");
        this.paymentStatus=object.optString("paymentStatus");
        this.paymentMode=object.optString("paymentMode");
        // optString turns a JSON number into text, so 150.5 becomes "150.5" and then 150.5f. A
        // missing key gives "", and parseFloat then throws NumberFormatException, which this
        // constructor does not catch.
        this.totalPedido= Float.parseFloat(object.optString("totalPedido"));

        // A missing "fechaPedido" reaches parse as "" and fails. The warning is logged and fecha
        // stays null, as it does for any text not matching the pattern.
        String fech = object.optString("fechaPedido");
        if(fech!=null){
            try{
                this.fecha=simple_data.parse(fech);
            } catch (ParseException e) {
                Log.w(TAG, "Error parseando fechas", e);
            }
        }

        // The list is created even when "productos" is absent, so objects from this constructor
        // always have a list, possibly empty.
        this.productos= new ArrayList<>();
        // has() checks only that the key exists, so the value must be a JSON array: optJSONArray
        // gives null for anything else, and length() would then fail.
        if(object.has("productos")){
            JSONArray jsonArray =object.optJSONArray("productos");
            JSONObject producto;
            for(int i=0;i<jsonArray.length();i++){
                producto=jsonArray.optJSONObject(i);
                ProductoEntrega pro= new ProductoEntrega(producto);
                this.productos.add(pro);
            }

        }
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public  String getFolioPedido() {
        return folioPedido;
    }

    public void setFolioPedido(String folioPedido) {
        this.folioPedido = folioPedido;
    }

    public String getCodigoPedido() {
        return codigoPedido;
    }

    public void setCodigoPedido(String codigoPedido) {
        this.codigoPedido = codigoPedido;
    }

    public String getCodigoAsociada() {
        return codigoAsociada;
    }

    public void setCodigoAsociada(String codigoAsociada) {
        this.codigoAsociada = codigoAsociada;
    }

    public String getCodigoProspecto() {
        return codigoProspecto;
    }

    public void setCodigoProspecto(String codigoProspecto) {
        this.codigoProspecto = codigoProspecto;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public float getTotalPedido() {
        return totalPedido;
    }

    public void setTotalPedido(float totalPedido) {
        this.totalPedido = totalPedido;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public ArrayList<ProductoEntrega> getProductos() {
        return productos;
    }

    public void setProductos(ArrayList<ProductoEntrega> productos) {
        this.productos = productos;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getReference() {
        return reference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.folioPedido);
        dest.writeString(this.codigoAsociada);
        dest.writeString(this.codigoPedido);
        dest.writeString(this.codigoProspecto);
        dest.writeString(this.nombre);
        dest.writeString(this.telefono);
        dest.writeString(this.direccion);
        dest.writeString(this.postalCode);
        dest.writeString(this.reference);
        dest.writeString(this.comentario);
        dest.writeString(this.paymentStatus);
        dest.writeString(this.paymentMode);
        dest.writeFloat(this.totalPedido);
        // -1 marks a missing date; the reader turns it back into null.
        dest.writeLong(this.fecha != null ? this.fecha.getTime() : -1L);
        // writeTypedList also accepts a null list, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.productos);
    }

    /**
     * Leaves every field at its default, including a null productos list and a zero totalPedido.
     */
    public PedidoEntrega() {
    }

    /**
     * Must read in the same order writeToParcel writes; ProductoEntrega.CREATOR rebuilds each
     * product line.
     */
    public PedidoEntrega(Parcel in) {
        this.folioPedido = in.readString();
        this.codigoAsociada = in.readString();
        this.codigoPedido = in.readString();
        this.codigoProspecto = in.readString();
        this.nombre = in.readString();
        this.telefono = in.readString();
        this.direccion = in.readString();
        this.postalCode = in.readString();
        this.reference = in.readString();
        this.comentario = in.readString();
        this.paymentStatus = in.readString();
        this.paymentMode = in.readString();
        this.totalPedido = in.readFloat();
        long tmpFecha = in.readLong();
        this.fecha = tmpFecha == -1 ? null : new Date(tmpFecha);
        this.productos = in.createTypedArrayList(ProductoEntrega.CREATOR);
    }

    /**
     * Android looks this field up by name to recreate orders from a Parcel.
     */
    public static final Parcelable.Creator<PedidoEntrega> CREATOR = new Parcelable.Creator<PedidoEntrega>() {
        @Override
        public PedidoEntrega createFromParcel(Parcel source) {
            return new PedidoEntrega(source);
        }

        @Override
        public PedidoEntrega[] newArray(int size) {
            return new PedidoEntrega[size];
        }
    };
}
