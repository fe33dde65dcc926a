/*
 * Wraps a profile update for Gson: a user key, a numeric tracking code and a free-text info
 * string, each tagged @Expose.
 */
package com.priberia.betterware.dto.surveys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetProfileRequest {

    /**
     * Serialized under "clave_user", not the "clave_usuario" key the other survey requests use.
     */
    @Expose
    @SerializedName("clave_user")
    private String clave;

    /**
     * Boxed Integer, so when it is unset a default Gson omits the key rather than sending 0.
     */
    @Expose
    @SerializedName("codigo_seguimiento")
    private Integer codigo_seguimiento;

    @Expose
    @SerializedName("info")
    private String info;


    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public Integer getCodigo_seguimiento() {
        return codigo_seguimiento;
    }

    public void setCodigo_seguimiento(Integer codigo_seguimiento) {
        this.codigo_seguimiento = codigo_seguimiento;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
