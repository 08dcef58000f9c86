/*
 * Describes one identifier as a value plus its scheme id, scheme name and scheme agency name. The
 * no-arg constructor leaves all four fields as empty strings, while the four-argument form sets
 * them in field order.
 */
package com.ixvoza.android.service.dxl.model;

import com.google.gson.annotations.SerializedName;

public class RequestIdElement {
    /**
     * The empty-string defaults mean a default instance is written with all four keys present and
     * empty. Gson omits null fields by default, so null ones would not appear at all.
     */
    @SerializedName("value")
    private String value = "";
    @SerializedName("schemeID")
    private String schemeID = "";
    @SerializedName("schemeName")
    private String schemeName = "";
    @SerializedName("schemeAgencyName")
    private String schemeAgencyName = "";

    public RequestIdElement() {
    }

    public String getSchemeAgencyName() {
        return schemeAgencyName;
    }

    public String getSchemeID() {
        return schemeID;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getValue() {
        return value;
    }

    public void setSchemeAgencyName(String schemeAgencyName) {
        this.schemeAgencyName = schemeAgencyName;
    }

    public void setSchemeID(String schemeID) {
        this.schemeID = schemeID;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The arguments follow field order: value, schemeID, schemeName, schemeAgencyName. Null
     * arguments replace the empty-string defaults.
     */
    public RequestIdElement(String value, String schemeID, String schemeName, String schemeAgencyName) {
        this.value = value;
        this.schemeID = schemeID;
        this.schemeName = schemeName;
        this.schemeAgencyName = schemeAgencyName;
    }
}
