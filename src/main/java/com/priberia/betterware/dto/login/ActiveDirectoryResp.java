/*
 * Holds a single validity flag that Gson maps to the "isValid" key. It starts false, so getValid
 * returns false until deserialization sets it.
 */
package com.priberia.betterware.dto.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActiveDirectoryResp implements Serializable{

    @Expose
    @SerializedName("isValid")
    private Boolean isValid;

    public ActiveDirectoryResp(){
        this.isValid = false;
    }

    public Boolean getValid() {
        return isValid;
    }
}
