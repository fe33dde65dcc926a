/*
 * A retention reason with a code, a reason text and a monitoring description. Only the last two
 * carry Gson annotations.
 */
package com.priberia.betterware.dto.semanal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MotivoRetencionDetalle {

    private String CveConc;

    @SerializedName("DescripcionMonitoreo")
    @Expose
    private String DescripcionMonitoreo;
    @SerializedName("Motivo")
    @Expose
    private String Motivo;

    public void setCveConc(String cveConc) {
        CveConc = cveConc;
    }

    public String getCveConc() {
        return CveConc;
    }

    /**
     * Returns null when the JSON had no "Motivo" key.
     */
    public String getMotivo() {  return Motivo;

    }

    public String getDescripcionMonitoreo() {
        return DescripcionMonitoreo;
    }

    public void setMotivo(String motivo) {
        Motivo = motivo;
    }

    public void setDescripcionMonitoreo(String descripcionMonitoreo) {
        DescripcionMonitoreo = descripcionMonitoreo;
    }
}
