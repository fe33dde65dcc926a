/*
 * Reply whose "addresses" array is read into AddressResponse items; getAddressResponseList returns
 * null when the key is absent.
 */
package com.priberia.betterware.gui.fragments.beneficios.restmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListAddressResponse implements Serializable {

    public List<AddressResponse> getAddressResponseList() {
        return addressResponseList;
    }

    @SerializedName("addresses")List<AddressResponse> addressResponseList;

}
