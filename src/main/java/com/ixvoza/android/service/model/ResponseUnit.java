/*
 * Holds a measured value with its unit, as read from JSON. The number sits under the $ key, and
 * the unit code and its code-list details sit under @-prefixed keys, the form used when XML
 * attributes and element text are written as JSON. All six fields are strings, so the number is
 * never parsed here.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseUnit {
    @SerializedName("$")
    @Expose
    private String value;
    @SerializedName("@unit-code")
    @Expose
    private String unitCode;
    @SerializedName("@unit-code-list-agency-id")
    @Expose
    private String unitCodeListAgencyId;
    @SerializedName("@unit-code-list-agency-name")
    @Expose
    private String unitCodeListAgencyName;
    @SerializedName("@unit-code-list-id")
    @Expose
    private String unitCodeListId;
    @SerializedName("@unit-points")
    @Expose
    private String unitPoints;

    public ResponseUnit() {
    }

    /**
     * @return The value
     */
    public String getValue() {
        // Returns the number as text, for example "51.5"; callers parse it when they need
        // arithmetic.
        return value;
    }

    /**
     * @param value The $
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return The unitCode
     */
    public String getUnitCode() {
        return unitCode;
    }

    /**
     * @param unitCode The @unit-code
     */
    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    /**
     * @return The unitCodeListAgencyId
     */
    public String getUnitCodeListAgencyId() {
        return unitCodeListAgencyId;
    }

    /**
     * @param unitCodeListAgencyId The @unit-code-list-agency-id
     */
    public void setUnitCodeListAgencyId(String unitCodeListAgencyId) {
        this.unitCodeListAgencyId = unitCodeListAgencyId;
    }

    /**
     * @return The unitCodeListAgencyName
     */
    public String getUnitCodeListAgencyName() {
        return unitCodeListAgencyName;
    }

    /**
     * @param unitCodeListAgencyName The @unit-code-list-agency-name
     */
    public void setUnitCodeListAgencyName(String unitCodeListAgencyName) {
        this.unitCodeListAgencyName = unitCodeListAgencyName;
    }

    /**
     * @return The unitCodeListId
     */
    public String getUnitCodeListId() {
        return unitCodeListId;
    }

    /**
     * @param unitCodeListId The @unit-code-list-id
     */
    public void setUnitCodeListId(String unitCodeListId) {
        this.unitCodeListId = unitCodeListId;
    }

    /**
     * @return The unitPoints
     */
    public String getUnitPoints() {
        return unitPoints;
    }

    /**
     * @param unitPoints The @unit-points
     */
    public void setUnitPoints(String unitPoints) {
        this.unitPoints = unitPoints;
    }

    /**
     * Arguments follow the field order up to unitCodeListId. All are strings, so their position is
     * the only thing that keeps the value apart from the codes.
     */
    public ResponseUnit(String value, String unitCode, String unitCodeListAgencyId, String unitCodeListAgencyName, String unitCodeListId) {
        this.value = value;
        this.unitCode = unitCode;
        this.unitCodeListAgencyId = unitCodeListAgencyId;
        this.unitCodeListAgencyName = unitCodeListAgencyName;
        this.unitCodeListId = unitCodeListId;
    }
}
