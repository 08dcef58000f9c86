/*
 * Holds an error code as a value together with the dialect it is expressed in, mapped to JSON by
 * Gson. There is no no-arg constructor, so Java callers must supply both strings up front.
 */
package com.ixvoza.android.service.dxl.model;

import com.google.gson.annotations.SerializedName;

public class ErrorCode {
    @SerializedName("value")
    private String value;
    @SerializedName("dialect")
    private String dialect;

    public ErrorCode(String value, String dialect) {
        this.value = value;
        this.dialect = dialect;
    }

    public String getDialect() {
        return dialect;
    }

    public String getValue() {
        return value;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
