/*
 * Parses a version-check reply into platform, version, a title, a message, a URL and a forced
 * flag. Absent or JSON-null text fields become empty strings rather than null.
 */
package com.priberia.betterware.dto.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class VersionReportadaResp implements Serializable{

    @Expose
    @SerializedName("plataforma")
    private String plataforma;

    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("titulo")
    private String titulo;

    @Expose
    @SerializedName("mensaje")
    private String mensaje;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("forzoso")
    private int forzoso;

    public VersionReportadaResp(JSONObject json){
        this.forzoso = 0;
        this.plataforma = json.optString("plataforma");
        this.version = json.optString("version");
        // The has/isNull test makes both a missing key and an explicit JSON null give "", so
        // callers can use titulo, mensaje and url without null checks.
        this.titulo = json.has("titulo") && !json.isNull("titulo") ? json.optString("titulo") : "";
        this.mensaje = json.has("mensaje") && !json.isNull("mensaje") ? json.optString("mensaje") : "";
        this.url = json.has("url") && !json.isNull("url") ? json.optString("url") : "";
        this.forzoso = json.has("forzoso") && !json.isNull("forzoso") ? json.optInt("forzoso") : 0;
    }

    public String getPlataforma() {
        return plataforma;
    }

    public String getVersion() {
        return version;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only the exact value 1 counts as forced, so 0, 2 or a missing key all return false.
     */
    public boolean getForzoso() {
        return this.forzoso == 1;
    }
}
