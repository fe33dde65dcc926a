package com.priberia.betterware.dto.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of api/ActiveDirectory: an employee's directory credentials, checked before letting a
 * corporate user in.
 */
public class ActiveDirectory implements Serializable {

    @Expose
    @SerializedName("user")
    private String user;

    @Expose
    @SerializedName("password")
    private String password;

    public ActiveDirectory(String user, String password) {
        this.user = user;
        this.password = password;
    }
}
