/*
 * Request body for Gson whose fields serialize under the key names given in the annotations. It
 * carries a username, a version type number and a version name.
 */
package com.priberia.betterware.dto;

import com.google.gson.annotations.SerializedName;

public class RegisterFromUser {

    @SerializedName("inputUsername")
    private String inputUsername;
    /**
     * Boxed Integer, so it stays null until set, and Gson leaves it out of the output by default.
     */
    @SerializedName("inputTypeVersion")
    private Integer inputTypeVersion;
    @SerializedName("inputVersionName")
    private String inputVersionName;

    public String getInputUsername() {
        return inputUsername;
    }

    public void setInputUsername(String inputUsername) {
        this.inputUsername = inputUsername;
    }

    public Integer getInputTypeVersion() {
        return inputTypeVersion;
    }

    public void setInputTypeVersion(Integer inputTypeVersion) {
        this.inputTypeVersion = inputTypeVersion;
    }

    public String getInputVersionName() {
        return inputVersionName;
    }

    public void setInputVersionName(String inputVersionName) {
        this.inputVersionName = inputVersionName;
    }

}
