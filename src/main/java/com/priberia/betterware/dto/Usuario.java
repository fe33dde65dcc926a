/*
 * Realm-stored user record with id, names, email, key, type, token and photo. It is built from a
 * JSON login payload, from a login response object, or as a public placeholder user. Realm needs
 * the public no-argument constructor to build instances itself.
 */
package com.priberia.betterware.dto;

import com.priberia.betterware.gui.fragments.survey.DataResponseLogin;

import io.realm.RealmObject;

import org.json.JSONObject;

public class Usuario extends RealmObject {

    private int id;
    private String nombre;
    private String apellido;
    private String correo;
    private String clave;
    private int tipo;
    private String token;
    private String foto;

    public Usuario(){}

    /**
     * Missing keys give 0 or "", so the trim on "clave" always has a string to work on. The JSON
     * key "tipo_usuario" fills tipo, and "imagen" fills foto.
     */
    public Usuario(JSONObject zJSON){
        this.setId(zJSON.optInt("id"));
        this.setToken(zJSON.optString("token"));
        this.setNombre(zJSON.optString("nombre"));
        this.setApellido(zJSON.optString("apellido"));
        this.setCorreo(zJSON.optString("correo"));
        this.setTipo(zJSON.optInt("tipo_usuario"));
        this.setFoto(zJSON.optString("imagen"));
        this.setClave(zJSON.optString("clave").trim());
    }

    /**
     * This path sets id to 0 instead of reading one, and copies the key without trimming it.
     */
    public Usuario( DataResponseLogin zResponseLogin ){
        this.setId(0);
        this.setToken(zResponseLogin.getToken());
        this.setNombre(zResponseLogin.getNombre());
        this.setApellido(zResponseLogin.getApellido());
        this.setCorreo(zResponseLogin.getEmail());
        this.setTipo(zResponseLogin.getTipoUsuario());
        this.setFoto(zResponseLogin.getImagen());
        this.setClave(zResponseLogin.getClave());
    }

    /**
     * Placeholder user marked by -1 for id, token and type, with "Publico" in the name and email
     * fields. Only the passed key is real data.
     */
    public Usuario(String passRaw){
        this.setId(-1);
        this.setToken("-1");
        this.setNombre("Publico");
        this.setApellido("Publico");
        this.setCorreo("Publico");
        this.setTipo(-1);
        this.setFoto("");
        this.setClave(passRaw);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }


}
