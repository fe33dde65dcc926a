/*
 * Builds one prospect tracking record from a JSON object: id, parent distributor, name, status,
 * comment, a parsed status time and a "parametros" value. The constructor reads "parametros"
 * twice, once as an array of strings and once as an object, each inside its own try. Whichever
 * shape is present fills parametrosArray or parametro; the other is left empty or null. isHidden
 * starts true and only changes through setHidden.
 */
package com.priberia.betterware.dto.operacion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeguiminetoAlta {

    /**
     * Fixed status texts exposed as constants; nothing in this class compares estatus against
     * them.
     */
    public static final String ESTATUS_ALTA = "PROCESADA";
    public static final String ESTATUS_RECHAZO = "NO APROBADA";
    public static final String ESTATUS_CREDITO = "RETENIDA";


    /**
     * The parser is shared by every instance. It expects a pattern like
     * year-month-dayThour:minute:second with no zone, so the device default time zone is applied.
     */
    private static final SimpleDateFormat simple_data = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    private int id_prospecto;
    private String dist_madre;
    private String nombre_prospecto;
    private String estatus;
    private String comentario;
    private Date fecha_status;
    private ArrayList<String> parametrosArray;
    private ParametrosSeguimiento parametro;
    private Boolean isHidden;

    public SeguiminetoAlta(JSONObject json){

        isHidden = true;
        parametrosArray = new ArrayList<>();

        // optInt and optString give 0 and "" for absent keys, so these fields never hold null.
        id_prospecto = json.optInt("id_prospecto");
        dist_madre = json.optString("dist_madre");
        nombre_prospecto = json.optString("nombre_prospecto");
        estatus = json.isNull("status") ? "" : json.optString("status");
        comentario = json.isNull("comentarios") ? "" : json.optString("comentarios");
        // optString returns "" instead of null for a missing key. Parsing is therefore always
        // attempted, and an empty or malformed value is swallowed by the catch, leaving
        // fecha_status null.
        String date_json = json.optString("fecha_status");
        if(date_json != null){
            try {
                fecha_status = simple_data.parse(date_json);
            } catch (ParseException e) {
            }            // Catch to unparseable date
        }

        try{
            // When "parametros" is an object, optJSONArray returns null and length() throws. The
            // catch absorbs this, so parametrosArray stays empty.
            JSONArray array = json.optJSONArray("parametros");
            for (int i=0; i<array.length(); i++) {
                parametrosArray.add(array.getString(i));
            }
        }catch (Exception e){}

        try{
            // When "parametros" is an array or missing, optJSONObject returns null and the
            // ParametrosSeguimiento constructor throws. parametro then stays null, so callers must
            // null-check getParametro.
            JSONObject parametros = json.optJSONObject("parametros");
            parametro = new ParametrosSeguimiento(parametros);
        }catch (Exception e){

        }

    }

    public String getDist_madre() {
        return dist_madre;
    }

    public int getId_prospecto() {
        return id_prospecto;
    }

    public String getNombre_prospecto() {
        return nombre_prospecto;
    }

    public Date getFecha_status() {
        return fecha_status;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    /**
     * Returns the live list, so a caller's changes alter this record.
     */
    public ArrayList<String> getParametrosArray() {
        return parametrosArray;
    }

    /**
     * Builds a new list each call and leaves parametrosArray untouched. The LinkedHashSet drops
     * repeats and keeps first-seen order; for example, [A, B, A, C] becomes [A, B, C].
     */
    public ArrayList<String> getParametrosNoDuplicate(){
        LinkedHashSet<String> newHs = new LinkedHashSet<>(parametrosArray);
        ArrayList<String> newAl = new ArrayList<String>(newHs);
        return newAl;
    }

    public ParametrosSeguimiento getParametro() {
        return parametro;
    }

    public String getComentario() {
        return comentario;
    }

    public Boolean getHidden() {
        return isHidden;
    }

    public void setHidden(Boolean hidden) {
        isHidden = hidden;
    }
}
