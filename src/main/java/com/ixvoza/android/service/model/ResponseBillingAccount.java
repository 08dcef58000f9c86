/*
 * Gson data holder for one element of the "billing-account" array, mapping fifteen JSON keys onto
 * nested response objects, two of which are lists. Each field is filled by reflection after the
 * empty constructor runs, so a missing key leaves it null, while an empty JSON array gives an
 * empty list rather than null. Getters return the stored references, so a caller who edits a
 * returned list or nested object changes this instance too. Setters replace the reference without
 * copying it.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseBillingAccount {
    @Expose
    @SerializedName("artefacts")
    private ResponseArtefacts artefacts;
    @Expose
    @SerializedName("bill-type-code")
    private ResponseNode billTypeCode;
    @Expose
    @SerializedName("billing-address")
    private ResponseBillingAddress billingAddress;
    @Expose
    @SerializedName("billing-recipient")
    private ResponseAccount billingRecipient;
    /**
     * Gson builds this as an ArrayList of ResponseNode from the JSON array. If the JSON has a
     * single object here in place of an array, Gson throws a JsonSyntaxException rather than
     * wrapping the object in a list.
     */
    @Expose
    @SerializedName("categories")
    private List<ResponseNode> categories;
    @Expose
    @SerializedName("desc")
    private ResponseValue desc;
    @Expose
    @SerializedName("external-references")
    private ResponseExternalReferences externalReferences;
    /**
     * Follows the same list rules as categories: null when the key is absent, empty when the JSON
     * array is empty, and elements kept in JSON order.
     */
    @Expose
    @SerializedName("ids")
    private List<ResponseScheme> ids;
    @Expose
    @SerializedName("name")
    private ResponseValue name;
    @Expose
    @SerializedName("payment-instructions")
    private ResponsePaymentInstructions paymentInstructions;
    @Expose
    @SerializedName("payment-method")
    private ResponsePaymentMethod paymentMethod;
    @Expose
    @SerializedName("status")
    private ResponseNode status;
    @Expose
    @SerializedName("template-settings")
    private ResponseTemplateSettings templateSettings;
    @Expose
    @SerializedName("type")
    private ResponseNode type;
    @Expose
    @SerializedName("validity-period")
    private ResponsePeriod validityPeriod;

    /**
     * Gson uses this constructor, which leaves every field null until the JSON values are applied.
     */
    public ResponseBillingAccount() {

    }

    public ResponseArtefacts getArtefacts() {
        return this.artefacts;
    }

    public ResponseNode getBillTypeCode() {
        return this.billTypeCode;
    }

    public ResponseBillingAddress getBillingAddress() {
        return this.billingAddress;
    }

    public ResponseAccount getBillingRecipient() {
        return this.billingRecipient;
    }

    /**
     * Returns the live list, not a copy, and returns null when the response had no "categories"
     * key.
     */
    public List<ResponseNode> getCategories() {
        return this.categories;
    }

    public ResponseValue getDesc() {
        return this.desc;
    }

    public ResponseExternalReferences getExternalReferences() {
        return this.externalReferences;
    }

    /**
     * Returns the stored list of ResponseScheme entries as it is, or null if "ids" was absent.
     */
    public List<ResponseScheme> getIds() {
        return this.ids;
    }

    public ResponseValue getName() {
        return this.name;
    }

    public ResponsePaymentInstructions getPaymentInstructions() {
        return this.paymentInstructions;
    }

    public ResponsePaymentMethod getPaymentMethod() {
        return this.paymentMethod;
    }

    public ResponseNode getStatus() {
        return this.status;
    }

    public ResponseTemplateSettings getTemplateSettings() {
        return this.templateSettings;
    }

    public ResponseNode getType() {
        return this.type;
    }

    public ResponsePeriod getValidityPeriod() {
        return this.validityPeriod;
    }

    public void setArtefacts(ResponseArtefacts artefacts) {
        this.artefacts = artefacts;
    }

    public void setBillTypeCode(ResponseNode billTypeCode) {
        this.billTypeCode = billTypeCode;
    }

    public void setBillingAddress(ResponseBillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setBillingRecipient(ResponseAccount billingRecipient) {
        this.billingRecipient = billingRecipient;
    }

    public void setCategories(List<ResponseNode> categories) {
        this.categories = categories;
    }

    public void setDesc(ResponseValue desc) {
        this.desc = desc;
    }

    public void setExternalReferences(ResponseExternalReferences externalReferences) {
        this.externalReferences = externalReferences;
    }

    public void setIds(List<ResponseScheme> ids) {
        this.ids = ids;
    }

    public void setName(ResponseValue name) {
        this.name = name;
    }

    public void setPaymentInstructions(ResponsePaymentInstructions paymentInstructions) {
        this.paymentInstructions = paymentInstructions;
    }

    public void setPaymentMethod(ResponsePaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setStatus(ResponseNode status) {
        this.status = status;
    }

    public void setTemplateSettings(ResponseTemplateSettings templateSettings) {
        this.templateSettings = templateSettings;
    }

    public void setType(ResponseNode type) {
        this.type = type;
    }

    public void setValidityPeriod(ResponsePeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * Positional arguments follow the field order above. billTypeCode, status and type are all
     * ResponseNode, and desc and name are both ResponseValue, so a swapped pair compiles without
     * any error. The lists are stored as passed, so later changes made by the caller show through
     * getCategories and getIds.
     */
    public ResponseBillingAccount(ResponseArtefacts artefacts, ResponseNode billTypeCode, ResponseBillingAddress billingAddress, ResponseAccount billingRecipient, List<ResponseNode> categories, ResponseValue desc, ResponseExternalReferences externalReferences, List<ResponseScheme> ids, ResponseValue name, ResponsePaymentInstructions paymentInstructions, ResponsePaymentMethod paymentMethod, ResponseNode status, ResponseTemplateSettings templateSettings, ResponseNode type, ResponsePeriod validityPeriod) {
        this.artefacts = artefacts;
        this.billTypeCode = billTypeCode;
        this.billingAddress = billingAddress;
        this.billingRecipient = billingRecipient;
        this.categories = categories;
        this.desc = desc;
        this.externalReferences = externalReferences;
        this.ids = ids;
        this.name = name;
        this.paymentInstructions = paymentInstructions;
        this.paymentMethod = paymentMethod;
        this.status = status;
        this.templateSettings = templateSettings;
        this.type = type;
        this.validityPeriod = validityPeriod;
    }
}
