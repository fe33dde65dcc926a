/*
 * Holds one exchange record read from a JSON payload through Gson, with each field bound to its
 * JSON key by @SerializedName. Most text getters return an empty string when the field is null or
 * holds the literal text "null". The plain getters return the stored value unchanged. toText joins
 * the fields into one labelled, comma-separated line, and getUrl_guias replaces a missing list
 * with an empty one, so callers of those two need no null checks.
 */
package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExchangeInTransit {
    @SerializedName("Nombre_Asoc")
    @Expose
    private String nombreAsoc;
    @SerializedName("Folio")
    @Expose
    private String folio;
    @SerializedName("Descripcion")
    @Expose
    private String descripcion;
    @SerializedName("Codigo_Asoc")
    @Expose
    private String codigoAsoc;
    @SerializedName("Codigo_Distribuidora")
    @Expose
    private String codigoDistribuidora;
    /**
     * Integer rather than int, so a payload without SemanaCaptura leaves it null instead of 0; the
     * same holds for cantidad.
     */
    @SerializedName("SemanaCaptura")
    @Expose
    private Integer semanaCaptura;
    @SerializedName("Motivo_Rechazo")
    @Expose
    private String motivoRechazo;
    @SerializedName("Cantidad")
    @Expose
    private Integer cantidad;
    @SerializedName("Estatus")
    @Expose
    private String estatus;
    /**
     * This field and the others through fecha_intento_entrega, other than Url_guia and
     * fecha_entregado, have no setter, so they only get values when Gson writes them by
     * reflection.
     */
    @SerializedName("persona_recibio")
    @Expose
    private String persona_recibio;
    @SerializedName("fecha_programada_entrega")
    @Expose
    private String fecha_programada_entrega;
    @SerializedName("transportista")
    @Expose
    private String transportista;
    @SerializedName("domicilio_entrega")
    @Expose
    private String domicilio_entrega;
    @SerializedName("semana_liberacion_cobranza")
    @Expose
    private String semana_liberacion_cobranza;
    @SerializedName("semana_entrega")
    @Expose
    private String semana_entrega;
    @SerializedName("comentarios")
    @Expose
    private String comentarios;
    @SerializedName("firma_recepcion")
    @Expose
    private String firma_recepcion;
    @SerializedName("telefono_transportista")
    @Expose
    private String telefono_transportista;
    /**
     * Single guide link, kept apart from the Url_guias list below; each key is read on its own and
     * neither is derived from the other.
     */
    @SerializedName("Url_guia")
    @Expose
    private String Url_guia;
    @SerializedName("fecha_entregado")
    @Expose
    private String fecha_entregado;
    @SerializedName("fecha_intento_entrega")
    @Expose
    private String fecha_intento_entrega;
    @SerializedName("Codigo_premio")
    @Expose
    private String codigoPremio;
    @SerializedName("Url_guias")
    @Expose
    private List<String> url_guias;

    public String getCodigoPremio() {
        return codigoPremio;
    }

    public void setCodigoPremio(String codigoPremio) {
        this.codigoPremio = codigoPremio;
    }

    public String getNombreAsoc() {
        return nombreAsoc;
    }

    public void setNombreAsoc(String nombreAsoc) {
        this.nombreAsoc = nombreAsoc;
    }

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getCodigoAsoc() {
        return codigoAsoc;
    }

    public void setCodigoAsoc(String codigoAsoc) {
        this.codigoAsoc = codigoAsoc;
    }

    public String getCodigoDistribuidora() {
        return codigoDistribuidora;
    }

    public void setCodigoDistribuidora(String codigoDistribuidora) {
        this.codigoDistribuidora = codigoDistribuidora;
    }

    public Integer getSemanaCaptura() {
        return semanaCaptura;
    }

    public void setSemanaCaptura(Integer semanaCaptura) {
        this.semanaCaptura = semanaCaptura;
    }

    public String getMotivoRechazo() {
        return motivoRechazo;
    }

    public void setMotivoRechazo(String motivoRechazo) {
        this.motivoRechazo = motivoRechazo;
    }


    public Integer getCantidad() {
        return cantidad;
    }

    public void setCantidad(Integer cantidad) {
        this.cantidad = cantidad;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }



    /**
     * The check uses compareTo, so only the exact lowercase text "null" is blanked, while "NULL"
     * or " null" come back as stored. For example, a payload value "null" reads as "", while "ABC"
     * is returned as is.
     */
    public String getPersona_recibio() {
        if(persona_recibio == null)return "";
        if(persona_recibio.compareTo("null")==0)return "";
        return persona_recibio;
    }



    public String getFecha_programada_entrega() {
        if(fecha_programada_entrega == null)return "";
        if(fecha_programada_entrega.compareTo("null")==0)return "";
        return fecha_programada_entrega;
    }



    public String getTransportista() {
        if(transportista == null)return "";
        if(transportista.compareTo("null")==0)return "";
        return transportista;
    }



    public String getDomicilio_entrega() {
        if(domicilio_entrega == null)return "";
        if(domicilio_entrega.compareTo("null")==0)return "";
        return domicilio_entrega;
    }



    public String getSemana_liberacion_cobranza() {
        if(semana_liberacion_cobranza == null)return "";
        if(semana_liberacion_cobranza.compareTo("null")==0)return "";
        return semana_liberacion_cobranza;
    }



    /**
     * Unlike the neighbouring getters this one does not normalize, so it can return null or the
     * text "null", and toText then prints "null" after the label.
     */
    public String getSemana_entrega() {
        return semana_entrega;
    }



    public String getComentarios() {
        if(comentarios == null)return "";
        if(comentarios.compareTo("null")==0)return "";
        return comentarios;
    }



    public String getFirma_recepcion() {
        if(firma_recepcion == null)return "";
        if(firma_recepcion.compareTo("null")==0)return "";
         return firma_recepcion;
    }



    public String getTelefono_transportista() {
        if(telefono_transportista == null)return "";
        if(telefono_transportista.compareTo("null")==0)return "";
        return telefono_transportista;
    }



    public String getFecha_intento_entrega() {
        if(fecha_intento_entrega == null)return "";
        if(fecha_intento_entrega.compareTo("null")==0)return "";
        return fecha_intento_entrega;
    }


    /**
     * setFecha_entregado stores its argument unchanged, so setting null or "null" reads back here
     * as an empty string.
     */
    public String getFecha_entregado() {
        if(fecha_entregado == null)return "";
        if(fecha_entregado.compareTo("null")==0)return "";
        return fecha_entregado;
    }


    public void setFecha_entregado(String fecha_entregado) {
        this.fecha_entregado = fecha_entregado;
    }



    /**
     * Appends label:value pairs in a fixed order, most ending in ", " and some in ","; a null from
     * a plain getter such as getFolio is written as the word null by string concatenation.
     * semanaCaptura, cantidad and the guide links are not included.
     */
    public String toText(){
        String minutaTxt="";

        // Example: with codigoAsoc "A1", codigoDistribuidora "D2" and codigoPremio null, the text
        // starts "Codigo Asociada:A1,Codigo Distribuidora:D2,Codigo de Premio:null, ".
        minutaTxt+= "Codigo Asociada:"+ getCodigoAsoc()+ ",";
        minutaTxt +=  "Codigo Distribuidora:"+ getCodigoDistribuidora() + ",";
        minutaTxt +=  "Codigo de Premio:"+ getCodigoPremio() + ", ";
        minutaTxt +=  "Comentarios:"+ getComentarios() + ", ";
        minutaTxt +=  "Descripcion Premio:"+ getDescripcion() + ",";
        minutaTxt +=   "Domicilio Entrega:"+ getDomicilio_entrega()+ ",";
        minutaTxt += "Estatus:"+ getEstatus()+ ",";
        minutaTxt += "Fecha Intento Entrega:"+ getFecha_intento_entrega()+ ", ";
        minutaTxt +=  "Fecha Fecha Programada:"+ getFecha_programada_entrega()+ ", ";
        minutaTxt +=  "Firma de Recepcion URL:"+ getFirma_recepcion()+ ", ";
        minutaTxt +=  "Folio:"+ getFolio()+ ",";
        minutaTxt +=  "Motivo de Rechazo:"+ getMotivoRechazo()+ ", ";
        minutaTxt +=  "Nombre de Asociada:"+ getNombreAsoc()+ ", ";
        minutaTxt += "Persona que recibio: "+ getPersona_recibio()+ ", ";
        minutaTxt += "Semana de Entrega:"+ getSemana_entrega()+ ", ";
        minutaTxt += "Semana Liberacion de Cobranza:"+ getSemana_liberacion_cobranza()+ ", ";
        minutaTxt +=  "Telefono transportista: "+ getTelefono_transportista()+ ", ";
        // The last pair also ends with a comma, so the returned text always has a trailing ",".
        minutaTxt +=  "Transportista:"+ getTransportista() + ",";

        return minutaTxt;
    }

    public String getUrl_guia() {
        return Url_guia;
    }

    public void setUrl_guia(String url_guia) {
        this.Url_guia = url_guia;
    }

    /**
     * When no list was deserialized, each call returns a fresh empty list that is not stored, so
     * adding to it does not change this object; a stored list is returned itself and changes to it
     * show here.
     */
    public List<String> getUrl_guias() {
        if(url_guias == null)return new ArrayList<>();
        return url_guias;
    }

    public void setUrl_guias(List<String> url_guias) {
        this.url_guias = url_guias;
    }









}
