/*
 * Request body that reports the app version through Gson. It pairs the given version string with a
 * platform that the constructor always sets to "Android".
 */
package com.priberia.betterware.dto.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionReportada implements Serializable {

    @Expose
    @SerializedName("platform")
    private String platform;

    @Expose
    @SerializedName("version")
    private String version;

    public VersionReportada(String version){
        this.version = version;
        this.platform = "Android";
    }
}
