/*
 * Holds three tracking codes read from a JSON object as strings, with getters and setters. A
 * missing or JSON-null key becomes an empty string, so JSON-built fields are not null.
 */
package com.priberia.betterware.dto.operacion;

import org.json.JSONObject;

public class ParametrosSeguimiento {
    private String codigo_asignado;
    private String codigo_referencia;
    private String condicion_credito;

    /**
     * Calling this with a null JSONObject throws NullPointerException. SeguiminetoAlta relies on
     * that exception when its "parametros" value is not an object.
     */
    public ParametrosSeguimiento(JSONObject parametros){

        // isNull is true both for an absent key and for JSON null, so either case stores "" rather
        // than whatever optString would return.
        codigo_asignado = parametros.isNull("codigo_asignado") ? "" : parametros.optString("codigo_asignado");
        codigo_referencia = parametros.isNull("codigo_referencia") ? "" : parametros.optString("codigo_referencia");
        condicion_credito = parametros.isNull("condicion_credito") ? "" : parametros.optString("condicion_credito");

    }

    public String getCondicion_credito() {
        return condicion_credito;
    }

    public void setCondicion_credito(String condicion_credito) {
        this.condicion_credito = condicion_credito;
    }

    public String getCodigo_asignado() {
        return codigo_asignado;
    }

    public void setCodigo_asignado(String codigo_asignado) {
        this.codigo_asignado = codigo_asignado;
    }

    public String getCodigo_referencia() {
        return codigo_referencia;
    }

    public void setCodigo_referencia(String codigo_referencia) {
        this.codigo_referencia = codigo_referencia;
    }
}
