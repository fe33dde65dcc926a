/*
 * Holds one invoice entry as Gson reads it, keeping the date, amount, number and overdue flag as
 * the raw strings from the payload.
 */
package com.priberia.betterware.dto.monitoreo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Facturas {
    /**
     * The fields are package-private with no setters, so apart from deserialization they can only
     * be set from code in this package.
     */
    @SerializedName("FechaFactura")
    @Expose
    String fechaFactura;
    @SerializedName("FechaVencimiento")
    @Expose
    String fechaVencimiento;
    @SerializedName("Monto")
    @Expose
    String monto;
    @SerializedName("NumeroFactura")
    @Expose
    String numeroFactura;
    @SerializedName("Vencido")
    @Expose
    String vencido;

    public String getVencido() {
        return vencido;
    }

    public String getFechaFactura() {
        return fechaFactura;
    }


    public String getFechaVencimiento() {
        return fechaVencimiento;
    }


    public String getMonto() {
        return monto;
    }

    public String getNumeroFactura() {
        return numeroFactura;
    }
}
