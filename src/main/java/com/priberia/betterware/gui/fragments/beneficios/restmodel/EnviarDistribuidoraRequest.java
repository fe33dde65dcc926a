/*
 * Request body holding a list of request ids, written under the key requests_Ids; the list is
 * stored as passed and has no getter.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EnviarDistribuidoraRequest implements Serializable {

    @SerializedName("requests_Ids")
    private List<String> request;

    public EnviarDistribuidoraRequest(List<String> request) {
        this.request = request;
    }
}
