/*
 * Gson response wrapper that unpacks the updated address from its "beneficios_direccion" key.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressUpdatedResponse implements Serializable {

    @SerializedName("beneficios_direccion")
    AddressResponse address;

    public AddressResponse getAddress() {
        return address;
    }
}
