/*
 * Reads five step flags (contract, notice_privacy, password, email_phone, secret_questions) from a
 * JSON sub-object, and declares the same keys for Gson. Each getter returns the boxed flag as
 * parsed.
 */
package com.priberia.betterware.dto.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginProgress implements Serializable {

    @Expose
    @SerializedName("contract")
    private Boolean contract;

    @Expose
    @SerializedName("notice_privacy")
    private Boolean notice_privacy;

    @Expose
    @SerializedName("password")
    private Boolean password;

    @Expose
    @SerializedName("email_phone")
    private Boolean email_phone;

    @Expose
    @SerializedName("secret_questions")
    private Boolean secret_questions;

    public LoginProgress(JSONObject jsonResponse){
        try {
            // A missing key defaults to true. If a present value is not a boolean, getBoolean
            // throws and the catch below swallows it. That field and every field after it then
            // stay null: a bad "password" leaves password, email_phone and secret_questions null,
            // while contract and notice_privacy keep their values.
            this.contract = jsonResponse.has("contract") ? jsonResponse.getBoolean("contract") : true;
            this.notice_privacy = jsonResponse.has("notice_privacy") ? jsonResponse.getBoolean("notice_privacy") : true;
            this.password = jsonResponse.has("password") ? jsonResponse.getBoolean("password") : true;
            this.email_phone = jsonResponse.has("email_phone") ? jsonResponse.getBoolean("email_phone") : true;
            this.secret_questions = jsonResponse.has("secret_questions") ? jsonResponse.getBoolean("secret_questions") : true;
        }catch (JSONException e){}
    }

    public Boolean getContract() {
        return contract;
    }

    public Boolean getNotice_privacy() {
        return notice_privacy;
    }

    public Boolean getPassword() {
        return password;
    }

    public Boolean getEmailPhone() {
        return email_phone;
    }

    public Boolean getSecret_questions() {
        return secret_questions;
    }
}
