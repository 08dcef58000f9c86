/*
 * Amount of a recharge kept as text, together with its unit code and code list id, mapped to the
 * JSON keys "$", "@unit-code" and "@unit-code-list-id".
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

public class RechargeQuantity {
    @SerializedName("$")
    private String quantity;
    @SerializedName("@unit-code")
    private String unitCode;
    @SerializedName("@unit-code-list-id")
    private String unitCodeListId;

    /**
     * All three values are stored as given with no parsing or checks, so the caller alone decides
     * the amount's format and whether the unit code matches it.
     */
    public RechargeQuantity(String quantity, String unitCode, String unitCodeListId) {
        this.quantity = quantity;
        this.unitCode = unitCode;
        this.unitCodeListId = unitCodeListId;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUnitCodeListId() {
        return unitCodeListId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUnitCodeListId(String unitCodeListId) {
        this.unitCodeListId = unitCodeListId;
    }
}
