/*
 * Holds one service account as Gson reads it from JSON. Each field is bound to a plain or
 * hyphenated key by @SerializedName. Gson creates the object through the no-argument constructor
 * and then sets the private fields directly, without calling the setters. The parts are other
 * response types: nodes for type, status and categories; value objects for name, description and
 * pin; plus a period, a currency amount, an item and a list of id schemes. Every field starts null
 * and stays null when its key is missing, so callers must check each getter before use.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ResponseServiceAccounts wraps a list of these objects under the service-account key.
 */
public class ResponseServiceAccount {
    @SerializedName("type")
    @Expose
    private ResponseNode type;
    /**
     * The explicit null matches the default value, so a response without a categories key leaves
     * this list null rather than empty.
     */
    @SerializedName("categories")
    @Expose
    private List<ResponseNode> categories = null;
    @SerializedName("validity-period")
    @Expose
    private ResponsePeriod validityPeriod;
    @SerializedName("credit-limit")
    @Expose
    private ResponseCurrencyValue creditLimit;
    @SerializedName("name")
    @Expose
    private ResponseValue name;
    @SerializedName("desc")
    @Expose
    private ResponseValue desc;
    @SerializedName("status")
    @Expose
    private ResponseNode status;
    @SerializedName("pin")
    @Expose
    private ResponseValue pin;
    @SerializedName("service-agreement")
    @Expose
    private ResponseItem serviceAgreement;
    @SerializedName("ids")
    @Expose
    private List<ResponseScheme> ids = null;

    /**
     * Gson calls this constructor when it builds an instance from JSON, then fills the fields by
     * key.
     */
    public ResponseServiceAccount() {
    }

    /**
     * @return The type
     */
    public ResponseNode getType() {
        return type;
    }

    /**
     * @return The categories
     */
    public List<ResponseNode> getCategories() {
        // Returns the stored list itself rather than a copy, so any change the caller makes shows
        // up in this object.
        return categories;
    }

    /**
     * @return The validityPeriod
     */
    public ResponsePeriod getValidityPeriod() {
        return validityPeriod;
    }

    /**
     * @return The creditLimit
     */
    public ResponseCurrencyValue getCreditLimit() {
        return creditLimit;
    }

    /**
     * @return The name
     */
    public ResponseValue getName() {
        return name;
    }

    /**
     * @return The desc
     */
    public ResponseValue getDesc() {
        return desc;
    }

    /**
     * @return The status
     */
    public ResponseNode getStatus() {
        return status;
    }

    /**
     * @return The pin
     */
    public ResponseValue getPin() {
        return pin;
    }

    /**
     * @return The serviceAgreement
     */
    public ResponseItem getServiceAgreement() {
        return serviceAgreement;
    }

    /**
     * @return The ids
     */
    public List<ResponseScheme> getIds() {
        return ids;
    }

    /**
     * @param categories The categories
     */
    public void setCategories(List<ResponseNode> categories) {
        this.categories = categories;
    }

    /**
     * @param creditLimit The credit-limit
     */
    public void setCreditLimit(ResponseCurrencyValue creditLimit) {
        this.creditLimit = creditLimit;
    }

    /**
     * @param desc The desc
     */
    public void setDesc(ResponseValue desc) {
        this.desc = desc;
    }

    /**
     * @param ids The ids
     */
    public void setIds(List<ResponseScheme> ids) {
        this.ids = ids;
    }

    /**
     * @param name The name
     */
    public void setName(ResponseValue name) {
        this.name = name;
    }

    /**
     * @param pin The pin
     */
    public void setPin(ResponseValue pin) {
        this.pin = pin;
    }

    /**
     * @param serviceAgreement The service-agreement
     */
    public void setServiceAgreement(ResponseItem serviceAgreement) {
        this.serviceAgreement = serviceAgreement;
    }

    /**
     * @param status The status
     */
    public void setStatus(ResponseNode status) {
        this.status = status;
    }

    /**
     * @param type The type
     */
    public void setType(ResponseNode type) {
        this.type = type;
    }

    /**
     * @param validityPeriod The validity-period
     */
    public void setValidityPeriod(ResponsePeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * Assigns all ten fields in one step, with arguments in alphabetical order (categories,
     * creditLimit, desc, ids and so on) rather than field order. Because desc, name and pin share
     * ResponseValue, and status and type share ResponseNode, swapped arguments still compile and
     * silently store values in the wrong fields.
     */
    public ResponseServiceAccount(List<ResponseNode> categories, ResponseCurrencyValue creditLimit, ResponseValue desc, List<ResponseScheme> ids, ResponseValue name, ResponseValue pin, ResponseItem serviceAgreement, ResponseNode status, ResponseNode type, ResponsePeriod validityPeriod) {

        this.categories = categories;
        this.creditLimit = creditLimit;
        this.desc = desc;
        this.ids = ids;
        this.name = name;
        this.pin = pin;
        this.serviceAgreement = serviceAgreement;
        this.status = status;
        this.type = type;
        this.validityPeriod = validityPeriod;
    }

}
