/*
 * Gson model of a user's notification record, holding id, user id, notification id and status. It
 * has no accessors, so Gson fills it through reflection.
 */
package com.priberia.betterware.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseNotificacionEmergente implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("usuario_id")
    @Expose
    private String usuario_id;
    @SerializedName("notificacion_id")
    @Expose
    private String notificacion_id;
    @SerializedName("estatus")
    @Expose
    private int estatus;
}
