package com.priberia.betterware.dto.biometrico;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Describes a store through its address parts, which Gson reads from JSON, plus a local selection
 * flag changed through setSelect. getFullAddress joins the null-guarded address getters into one
 * line.
 */
public class AwardCoverageStores implements Serializable {

    /**
     * Fields start as "", but Gson writes null when the JSON holds an explicit null, so the
     * address getters below turn null back into "".
     */
    @SerializedName("descripcion")
    private String descripcion  = "";

    @SerializedName("address")
    private String address  = "";

    @SerializedName("externalNumber")
    private String external_number  = "";

    @SerializedName("internalNumber")
    private String internal_number  = "";

    @SerializedName("zipCode")
    private String zip_code  = "";

    @SerializedName("state")
    private String state  = "";

    @SerializedName("municipality")
    private String municipality  = "";

    @SerializedName("colony")
    private String colony  = "";

    private boolean isSelect = false;

    public String getDescripcion() {
        return descripcion;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getExternal_number() {
        return external_number == null ? "" : external_number;
    }

    public String getInternal_number() {
        return internal_number == null ? "" : internal_number;
    }

    public String getZip_code() {
        return zip_code == null ? "" : zip_code;
    }

    public String getState() {
        return state == null ? "" : state;
    }

    public String getMunicipality() {
        return municipality == null ? "" : municipality;
    }

    public String getColony() {
        return colony == null ? "" : colony;
    }

    /**
     * Joins the parts with fixed separators, e.g. address "Calle 5", 10, 2B, colony Centro, zip
     * 06000, municipality Norte, state Sur gives "Calle 5 10 2B Col.Centro, CP:06000 Norte, Sur".
     * Empty parts still leave their spaces.
     */
    public String getFullAddress() {
        return     getAddress()+ " "+getExternal_number()+" "+getInternal_number()+" " +
                "Col."+getColony()+", CP:"+getZip_code()+" "+getMunicipality()+", "+getState();
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
