/*
 * Holds one named characteristic from a login response as Gson binds it: a name, a value and a
 * description, a type and a status code, a creation time and a validity period. Gson fills the
 * private fields by reflection through the @SerializedName keys. The getters and setters then read
 * and replace those fields one at a time with no checks, so any key missing from the JSON stays
 * null.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseLoginCharacteristic {
    /**
     * The JSON key is hyphenated, so the annotation decides the binding, not the Java name;
     * renaming the field changes nothing for parsing, but editing the key string does.
     */
    @Expose
    @SerializedName("characteristic-name")
    private String characteristicName;

    @Expose
    @SerializedName("value")
    private ResponseValue value;

    /**
     * type and status share the ResponseNode shape, so each carries a code string together with
     * its list attributes rather than a bare text.
     */
    @Expose
    @SerializedName("type")
    private ResponseNode type;

    @Expose
    @SerializedName("status")
    private ResponseNode status;

    @Expose
    @SerializedName("description")
    private ResponseValue description;

    @Expose
    @SerializedName("creation-time")
    private ResponseTime creationTime;

    @Expose
    @SerializedName("validity-period")
    private ResponsePeriod validityPeriod;

    /**
     * Gson uses this no-argument constructor when it builds instances, so every field starts as
     * null until its matching key is read.
     */
    public ResponseLoginCharacteristic() {
    }

    /**
     * Arguments are stored as given, null included, with no copying or validation; their order
     * follows the field order above.
     */
    public ResponseLoginCharacteristic( String characteristicName, ResponseValue value, ResponseNode type, ResponseNode status, ResponseValue description, ResponseTime creationTime, ResponsePeriod validityPeriod) {
        this.characteristicName = characteristicName;
        this.value = value;
        this.type = type;
        this.status = status;
        this.description = description;
        this.creationTime = creationTime;
        this.validityPeriod = validityPeriod;
    }

    public String getCharacteristicName() {
        return this.characteristicName;
    }

    public ResponseTime getCreationTime() {
        return this.creationTime;
    }

    public ResponseValue getDescription() {
        return this.description;
    }

    public ResponseNode getStatus() {
        return this.status;
    }

    public ResponseNode getType() {
        return this.type;
    }

    public ResponsePeriod getValidityPeriod() {
        return this.validityPeriod;
    }

    public ResponseValue getValue() {
        return this.value;
    }

    public void setCharacteristicName(String characteristicName) {
        this.characteristicName = characteristicName;
    }

    public void setCreationTime(ResponseTime creationTime) {
        this.creationTime = creationTime;
    }

    public void setDescription(ResponseValue description) {
        this.description = description;
    }

    public void setStatus(ResponseNode status) {
        this.status = status;
    }

    public void setType(ResponseNode type) {
        this.type = type;
    }

    public void setValidityPeriod(ResponsePeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public void setValue(ResponseValue value) {
        this.value = value;
    }
}
