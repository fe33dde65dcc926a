package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Filter body for the pending and sent request lists. Unset filters stay null, and Gson's default
 * settings leave null fields out of the JSON, so only the filters the user filled are sent.
 */
public class SolicitudesPendientesRequest implements Serializable {

    @SerializedName("week")
    private String week;

    @SerializedName("date")
    private String date;

    @SerializedName("assoc")
    private String assoc;

    public void setWeek(String week) {
        this.week = week;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAssoc(String assoc) {
        this.assoc = assoc;
    }
}
