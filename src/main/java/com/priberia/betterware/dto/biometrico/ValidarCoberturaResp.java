/*
 * Holds the coverage details for a postal code, read by Gson and exposed through getters only. No
 * field has a default, so any key absent from the JSON reads back as null.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidarCoberturaResp implements Serializable {

    @SerializedName("cp")
    private String cp;

    @SerializedName("gerente_zona")
    private String gerente_zona;

    @SerializedName("director")
    private String director;

    @SerializedName("dia_facturacion")
    private String dia_facturacion;

    /**
     * Returned exactly as received; unlike CoverageResp.getGarantia, it is not reformatted.
     */
    @SerializedName("garantia")
    private String garantia;

    @SerializedName("dia_entrega")
    private String dia_entrega;

    @SerializedName("ruta_ax")
    private String ruta_ax;

    /**
     * The key here is "precio_flete", while CoverageResp reads "precio_Flete", so neither class
     * picks up this field from the other's JSON.
     */
    @SerializedName("precio_flete")
    private String precio_flete;

    @SerializedName("dia_captura")
    private String dia_captura;

    public String getCp() {
        return cp;
    }

    public String getGerente_zona() {
        return gerente_zona;
    }

    public String getDirector() {
        return director;
    }

    public String getDia_facturacion() {
        return dia_facturacion;
    }

    public String getGarantia() {
        return garantia;
    }

    public String getDia_entrega() {
        return dia_entrega;
    }

    public String getRuta_ax() {
        return ruta_ax;
    }

    public String getPrecio_flete() {
        return precio_flete;
    }

    public String getDia_captura() {
        return dia_captura;
    }
}
