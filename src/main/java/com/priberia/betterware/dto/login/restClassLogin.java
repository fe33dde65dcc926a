/*
 * Parses the login service reply: result code, message, user flags, an optional nested data object
 * and an optional login_progress object. The constructor sets three defaults first, then reads
 * keys in a fixed order inside one try block. The first required key that is missing or mistyped
 * therefore stops parsing and leaves every later field at its default or null. Some getters turn a
 * null flag into false, but getContract and getFirstTime can return null.
 */
package com.priberia.betterware.dto.login;

import com.priberia.betterware.gui.fragments.survey.DataResponseLogin;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class restClassLogin implements Serializable {

    /**
     * Status codes kept in pending_documents. EXP_VALIDADO ("1") is the value left when the key is
     * absent or parsing stops before it.
     */
    public static final String EXP_PENDIENTE_VALIDAR = "0";
    public static final String EXP_VALIDADO = "1";
    public static final String EXP_NO_APROBADO = "2";

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("rc")
    private Integer rc;

    @Expose
    @SerializedName("user_attributes")
    private String user_attributes;

    @Expose
    @SerializedName("data")
    private DataResponseLogin data;

    @Expose
    @SerializedName("service_now")
    private String service_now;

    @Expose
    @SerializedName("contract")
    private Boolean contract;

    @Expose
    @SerializedName("first_time")
    private Boolean first_time;

    @Expose
    @SerializedName("codigo_asociada")
    private String codigo_asociada;

    @Expose
    @SerializedName("ask_by_email")
    private Boolean ask_by_email;

    @Expose
    @SerializedName("pending_documents")
    private String pending_documents;

    @Expose
    @SerializedName("master_password")
    private Boolean master_password;

    /**
     * Mapped to the "ecommerce_allowed" key although the field is named prospecto_compra.
     */
    @Expose
    @SerializedName("ecommerce_allowed")
    private Boolean prospecto_compra;

    @Expose
    @SerializedName("firma_diferida")
    private Boolean firma_diferida;

    @Expose
    @SerializedName("skip_doble_auth")
    private Boolean skip_doble_auth;

    @Expose
    @SerializedName("url_inediti")
    private String url_inediti;

    @Expose
    @SerializedName("login_progress")
    private LoginProgress login_progress;

    public restClassLogin(JSONObject jsonResponse) {
        // These defaults are set before the try, so they survive a JSONException thrown by any
        // read below.
        this.pending_documents = EXP_VALIDADO;
        this.skip_doble_auth = false;
        this.url_inediti = "";
        try {
            // rc, msg, first_time, contract, service_now and ask_by_email are read without a has
            // check. If any of them is missing, getInt, getString or getBoolean throws and every
            // read after it is skipped. A reply without "contract" leaves user_attributes,
            // service_now, codigo_asociada, ask_by_email and all later fields unset. In that case
            // url_inediti stays "", pending_documents stays "1" and skip_doble_auth stays false.
            this.rc = jsonResponse.getInt("rc");
            this.msg = jsonResponse.getString("msg");
            this.first_time = jsonResponse.getBoolean("first_time");
            this.contract = jsonResponse.getBoolean("contract");
            this.user_attributes = jsonResponse.has("user_attributes") ? jsonResponse.getString("user_attributes") : "";
            this.service_now = jsonResponse.getString("service_now");
            this.codigo_asociada = jsonResponse.has("codigo_asociada") ? jsonResponse.getString("codigo_asociada") : "";
            this.ask_by_email = jsonResponse.getBoolean("ask_by_email");
            this.master_password = jsonResponse.has("master_password") ? jsonResponse.getBoolean("master_password") : false;
            this.prospecto_compra = jsonResponse.has("ecommerce_allowed") ? jsonResponse.getBoolean("ecommerce_allowed") : false;
            this.firma_diferida = jsonResponse.has("firma_diferida") ? jsonResponse.getBoolean("firma_diferida") : false;

            // url_inediti keeps its "" default when the key is absent or JSON null.
            if (jsonResponse.has("url_inediti") && !jsonResponse.isNull("url_inediti")) {
                this.url_inediti = jsonResponse.getString("url_inediti");
            }

            if (jsonResponse.has("pending_documents")) {
                this.pending_documents = jsonResponse.getString("pending_documents");
            }

            if(jsonResponse.has("skip_doble_auth")){
                this.skip_doble_auth = jsonResponse.getBoolean("skip_doble_auth");
            }

            // data and login_progress stay null when their keys are absent. A present
            // login_progress is parsed by LoginProgress, which applies its own default-true rule
            // to each missing flag.
            if (jsonResponse.has("data")) {
                JSONObject data = jsonResponse.getJSONObject("data");
                this.data = new DataResponseLogin(data);
            }
            if (jsonResponse.has("login_progress")) {
                JSONObject loginProgress = jsonResponse.getJSONObject("login_progress");
                this.login_progress = new LoginProgress(loginProgress);
            }
        } catch (JSONException e) {
        }
    }

    public Boolean getContract() {
        return contract;
    }

    public Boolean getFirstTime() {
        return first_time;
    }

    public Integer getRc() {
        return rc;
    }

    public String getUserAttributes() {
        return user_attributes;
    }

    public DataResponseLogin getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getServiceNow() {
        return service_now;
    }

    public String getCodigo_asociada() {
        return codigo_asociada;
    }

    /**
     * Returns false when parsing stopped before ask_by_email was read. The three getters below do
     * the same for their own flags.
     */
    public Boolean getAsk_by_email() {
        return this.ask_by_email == null ? false : this.ask_by_email;
    }

    public String getPending_documents() {
        return this.pending_documents;
    }

    public Boolean getMaster_password() {
        return this.master_password == null ? false : this.master_password;
    }

    public Boolean getProspecto_compra() {
        return this.prospecto_compra == null ? false : this.prospecto_compra;
    }

    public Boolean getFirma_diferida() {
        return this.firma_diferida == null ? false : this.firma_diferida;
    }

    public Boolean getSkip_doble_auth() {
        return skip_doble_auth;
    }

    public String getUrl_inediti() {
        return url_inediti;
    }

    public LoginProgress getLogin_progress() {
        return login_progress;
    }
}
