/*
 * Models a question with a titulo, pregunta, tipo and a list of ProductoExtraOpcion choices, plus
 * an answer string held on the object. It is loaded by Gson or the org.json constructor and passed
 * as a Parcelable. The answer is not written to the Parcel, so an unparceled copy starts with
 * respuesta empty.
 */
package com.priberia.betterware.dto.beneficio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductoExtra implements Parcelable, Serializable {


    @SerializedName("id")
    private Integer id;
    private String titulo;
    private String pregunta;
    private String tipo;

    /**
     * Gson fills this list from either an "opcion" or an "options" key; the org.json constructor
     * below accepts the same two names.
     */
    @SerializedName(value = "opcion", alternate = {"options"})
    private ArrayList<ProductoExtraOpcion> opcion = new ArrayList<>();

    @SerializedName("respuesta")
    private String respuesta = "";

    public ProductoExtra() {
        this.respuesta = "";
        this.opcion = new ArrayList<>();
    }

    private ProductoExtra(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        titulo = in.readString();
        pregunta = in.readString();
        tipo = in.readString();
        // Must match writeToParcel's order: the boxed id, three strings, then the typed list
        // rebuilt with ProductoExtraOpcion.CREATOR.
        opcion = in.createTypedArrayList(ProductoExtraOpcion.CREATOR);
    }

    public ProductoExtra(JSONObject jsonObject) {
        id = jsonObject.optInt("id");
        titulo = jsonObject.optString("titulo");
        pregunta = jsonObject.optString("pregunta");
        tipo = jsonObject.optString("tipo");
        opcion = new ArrayList<>();

        JSONArray array = new JSONArray();

        // "opcion" wins when both keys exist. When neither exists, the empty array set above makes
        // the loop run zero times and opcion stays empty.
        if (jsonObject.has("opcion"))
            array = jsonObject.optJSONArray("opcion");
        else if (jsonObject.has("options"))
            array = jsonObject.optJSONArray("options");

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            opcion.add(new ProductoExtraOpcion(obj));
        }
    }

    public Integer getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getPregunta() {
        return pregunta;
    }

    public String getTipo() {
        return tipo;
    }

    public ArrayList<ProductoExtraOpcion> getOpcion() {
        return opcion;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(titulo);
        dest.writeString(pregunta);
        dest.writeString(tipo);
        dest.writeTypedList(opcion);
    }

    public static final Creator<ProductoExtra> CREATOR = new Creator<ProductoExtra>() {
        @Override
        public ProductoExtra createFromParcel(Parcel source) {
            return new ProductoExtra(source);
        }

        @Override
        public ProductoExtra[] newArray(int size) {
            return new ProductoExtra[size];
        }
    };

}
