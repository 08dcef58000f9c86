/*
 * Gson data holder for a JSON object with its text under "$" and an "@dialect" key beside it, both
 * kept as Strings.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

public class ResponseCode {

    @SerializedName("$")
    private String value;
    @SerializedName("@dialect")
    private String dialect;

    /**
     * Takes the "$" text first, then the dialect; either may be null.
     */
    public ResponseCode(String value, String dialect) {
        this.value = value;
        this.dialect = dialect;
    }

    public String getDialect() {
        return this.dialect;
    }

    public String getValue() {
        return this.value;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
