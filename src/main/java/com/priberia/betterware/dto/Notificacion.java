/*
 * Holds one notification, built either from a JSON object or from explicit values, and passed
 * between Android components as a Parcelable. Incoming dates are parsed as year-month-day text by
 * sdf, and getFechaStr formats them for display with sdfInverso. writeToParcel and the private
 * Parcel constructor must handle the same fields in the same order, with fecha carried as epoch
 * milliseconds and -1 standing for no date.
 */
package com.priberia.betterware.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class Notificacion implements Parcelable {

    private static final String TAG = "Notificacion";
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Display pattern: unpadded day, abbreviated month name in the device's default locale, and
     * four-digit year, joined by slashes.
     */
    private static final SimpleDateFormat sdfInverso = new SimpleDateFormat("d/MMM/yyyy", Locale.getDefault());

    private int pk;
    private String titulo;
    private String mensaje;
    private String link;
    private String link2;
    private String encuesta;
    private Date fecha;
    private Boolean vista;
    private String inappLink;


    /**
     * Missing keys take the org.json defaults: 0 for id, "" for strings and false for vista. That
     * leaves fecha as the only field this constructor can leave null.
     */
    public Notificacion(JSONObject object) {
        this.pk = object.optInt("id");
        this.titulo = object.optString("titulo");
        this.mensaje = object.optString("mensaje");
        this.link = object.optString("link");
        this.link2 = object.optString("link2");
        this.encuesta = object.optString("encuesta");

        // optString returns "" rather than null for a missing key, so an absent "fecha" still
        // reaches parse, which throws ParseException; the warning is logged and fecha stays null.
        String fech = object.optString("fecha");
        if(fech != null) {
            try {
                fecha = sdf.parse(fech);
            } catch (ParseException e) {
                Log.w(TAG, "Error parseando fechas", e);
            }
        }
        this.vista = object.optBoolean("vista");
        this.inappLink=object.optString("inapp_link");
    }

    /**
     * pk stays 0 and inappLink stays null; vista starts as false.
     */
    public Notificacion(String mensaje, String link,String link2, String titulo, String encuesta, Date fecha) {
        this.titulo = titulo;
        this.mensaje = mensaje;
        this.link = link;
        this.link2=link2;
        this.encuesta = encuesta;
        this.fecha = fecha;
        this.vista = false;
    }

    public String getInappLink() {
        return inappLink;
    }

    public void setInappLink(String inappLink) {
        this.inappLink = inappLink;
    }

    /**
     * Needs fecha to be non-null, which it is not when the JSON date was missing or unparseable.
     */
    public String getFechaStr(){ return sdfInverso.format(this.fecha);}

    public int getPk() {
        return pk;
    }

    public void setPk(int pk) {
        this.pk = pk;
    }

    public Boolean isVista() {
        return vista;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Boolean getVista() {
        return vista;
    }

    public void setVista(Boolean vista) {
        this.vista = vista;
    }

    public String getLink() {
        return link.isEmpty()?"":link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink2() {
        return link2 ;
    }

    public void setLink2(String link2) {
        this.link2 = link2;
    }

    public String getEncuesta() {
        return encuesta.isEmpty()? "" : encuesta;
    }

    public void setEncuesta(String encuesta) {
        this.encuesta = encuesta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pk);
        dest.writeString(this.titulo);
        dest.writeString(this.mensaje);
        dest.writeString(this.link);
        dest.writeString(this.link2);
        dest.writeString(this.encuesta);
        dest.writeLong(this.fecha != null ? this.fecha.getTime(): -1);
        // writeValue keeps a null vista distinct from false across the parcel.
        dest.writeValue(this.vista);
        dest.writeString(this.inappLink);
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone shifts every later
     * field.
     */
    private Notificacion(Parcel parcel) {
        this.pk = parcel.readInt();
        this.titulo = parcel.readString();
        this.mensaje = parcel.readString();
        this.link = parcel.readString();
        this.link2 = parcel.readString();
        this.encuesta = parcel.readString();
        long tmpFecha = parcel.readLong();
        this.fecha = tmpFecha == -1 ? null : new Date(tmpFecha);
        this.vista = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.inappLink = parcel.readString();
    }

    /**
     * Android looks this field up by name to rebuild instances from a Parcel.
     */
    public static final Creator<Notificacion> CREATOR = new Creator<Notificacion>() {
        @Override
        public Notificacion createFromParcel(Parcel source) {
            return new Notificacion(source);
        }

        @Override
        public Notificacion[] newArray(int size) {
            return new Notificacion[size];
        }
    };
}
