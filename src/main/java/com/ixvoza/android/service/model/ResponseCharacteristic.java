/*
 * Gson data holder for six JSON keys, where "name" arrives as a plain String and the others as
 * nested response objects, such as ResponseDateType for "creation-time". Gson fills the fields
 * through the empty constructor and leaves null for any omitted key, while the six-argument
 * constructor sets all fields directly.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseCharacteristic {
    @Expose
    @SerializedName("creation-time")
    private ResponseDateType creationTime;
    @Expose
    @SerializedName("description")
    private ResponseValue description;
    /**
     * Unlike "description" and "value", this is a plain String, so Gson expects a JSON string or
     * number here, and a JSON object under this key fails with a JsonSyntaxException.
     */
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("type")
    private ResponseNode type;
    @Expose
    @SerializedName("validity-period")
    private ResponsePeriod validityPeriod;
    @Expose
    @SerializedName("value")
    private ResponseValue value;

    public ResponseCharacteristic(){}

    public ResponseDateType getCreationTime() {
        return this.creationTime;
    }

    public ResponseValue getDescription() {
        return this.description;
    }

    public String getName() {
        return this.name;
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

    public void setCreationTime(ResponseDateType creationTime) {
        this.creationTime = creationTime;
    }

    public void setDescription(ResponseValue description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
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


    /**
     * description and value share the type ResponseValue, so passing them in swapped order
     * compiles without error.
     */
    public ResponseCharacteristic(ResponseDateType creationTime, ResponseValue description, String name, ResponseNode type, ResponsePeriod validityPeriod, ResponseValue value) {
        this.creationTime = creationTime;
        this.description = description;
        this.name = name;
        this.type = type;
        this.validityPeriod = validityPeriod;
        this.value = value;
    }


}
