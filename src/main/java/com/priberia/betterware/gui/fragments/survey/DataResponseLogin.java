/*
 * Login response data that can be filled in two ways. Gson can populate it through the field
 * annotations, and the JSONObject constructor copies the same keys by hand. Callers read the
 * session token, the optional service_now token, profile fields, user type, clave and staff flag
 * through getters.
 */
package com.priberia.betterware.gui.fragments.survey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DataResponseLogin implements Serializable {

    @SerializedName("token")
    private String token;

    @SerializedName("service_now")
    private  String service_now;

    @SerializedName("nombre")
    private String nombre;

    @SerializedName("email")
    private String email;

    @SerializedName("apellido")
    private String apellido;

    @SerializedName("imagen")
    private String imagen;

    @SerializedName("tipo_usuario")
    private Integer tipo_usuario;

    @SerializedName("clave")
    private String clave;

    @SerializedName("is_staff")
    private boolean is_staff;

    public String getToken() {
        return token;
    }

    /**
     * Returns the value of the "service_now" key, which may be null.
     */
    public String getTokenServiceNow() {
        return service_now;
    }

    public String getNombre() {
        return nombre;
    }

    public String getEmail() {
        return email;
    }

    public String getApellido() {
        return apellido;
    }

    public String getImagen() {
        return imagen;
    }

    public Integer getTipoUsuario() {
        return tipo_usuario;
    }

    public String getClave() {
        return clave;
    }

    /**
     * The primitive flag is boxed on return, so the result is never null; it is false when the
     * flag was never set.
     */
    public Boolean getIsStaff() {
        return is_staff;
    }

    /**
     * Reads the keys one by one in the order shown. A missing or mistyped key throws
     * JSONException, which stops the copy. Any fields after that key keep their defaults: null for
     * objects and false for is_staff. For example, if "email" is absent, token, service_now and
     * nombre are set and the rest stay empty.
     */
    public DataResponseLogin(JSONObject object) {
        try {
            this.token = object.getString("token");
            // optString with a null fallback makes "service_now" the only optional key; its
            // absence does not end the copy.
            this.service_now = object.optString("service_now", null);
            this.nombre = object.getString("nombre");
            this.email = object.getString("email");
            this.apellido = object.getString("apellido");
            this.imagen = object.getString("imagen");
            this.tipo_usuario = object.getInt("tipo_usuario");
            this.clave = object.getString("clave");
            this.is_staff = object.getBoolean("is_staff");
        } catch (JSONException e) {
        }
    }
}
