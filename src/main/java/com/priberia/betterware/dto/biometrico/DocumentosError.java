/*
 * Holds a document review result read by Gson: a status code, a comment and a list of detail
 * entries.
 */
package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DocumentosError implements Serializable {

    /**
     * Values for status. Because status defaults to 0, a response without "status" equals
     * PENDIENTE_VALIDAR.
     */
    public static final int PENDIENTE_VALIDAR = 0;
    public static final int EXPEDIENTE_VALIDADO = 1;

    @SerializedName("status")
    private int status = 0;

    @SerializedName("comment")
    private String comment = "";

    /**
     * Has no default, so it is null when its key is absent.
     */
    @SerializedName("data")
    private ArrayList<DocumentosErrorDetalle> data;

    public ArrayList<DocumentosErrorDetalle> getData() {
        return data;
    }

    public void setData(ArrayList<DocumentosErrorDetalle> data) {
        this.data = data;
    }

    public String getComment() {
        return comment;
    }

    public int getStatus() {
        return status;
    }
}
