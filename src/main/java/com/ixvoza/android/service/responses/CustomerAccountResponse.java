/*
 * Gson-mapped view of a customer account: ids, name, description, version, categories, status and
 * type, audit data on creation and modification, a credit-typed details block, parts, roles,
 * related accounts and a validity period, each held as a type from the service.model package.
 * Every field has @Expose as well as @SerializedName, so it stays mapped even when Gson is built
 * to skip fields lacking @Expose. Several JSON keys are hyphenated, which requires the explicit
 * names. The empty constructor serves Gson, and the other one fills all seventeen fields in
 * declaration order.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseAccount;
import com.ixvoza.android.service.model.ResponseCredit;
import com.ixvoza.android.service.model.ResponseDateType;
import com.ixvoza.android.service.model.ResponseNode;
import com.ixvoza.android.service.model.ResponseParts;
import com.ixvoza.android.service.model.ResponsePeriod;
import com.ixvoza.android.service.model.ResponseRoles;
import com.ixvoza.android.service.model.ResponseScheme;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class CustomerAccountResponse {

    public List<ResponseNode> getCategories() {
        return categories;
    }

    /**
     * created, lastActivityDate and lastModified share ResponseDateType, so all three dates are
     * read the same way.
     */
    public ResponseDateType getCreated() {
        return created;
    }

    /**
     * createdBy is a ResponseNode, while lastModifiedBy below is a ResponseScheme, so the two
     * audit fields are read through different types.
     */
    public ResponseNode getCreatedBy() {
        return createdBy;
    }

    public ResponseValue getDesc() {
        return desc;
    }

    /**
     * The details block is typed as ResponseCredit, so the account's credit data is reached
     * through this getter.
     */
    public ResponseCredit getDetails() {
        return details;
    }

    public List<ResponseScheme> getIds() {
        return ids;
    }

    public ResponseDateType getLastActivityDate() {
        return lastActivityDate;
    }

    public ResponseDateType getLastModified() {
        return lastModified;
    }

    public ResponseScheme getLastModifiedBy() {
        return lastModifiedBy;
    }

    public ResponseValue getName() {
        return name;
    }

    public ResponseParts getParts() {
        return parts;
    }

    /**
     * Read from the hyphenated key related-customer-accounts; null when absent, empty when the
     * array is empty.
     */
    public List<ResponseAccount> getRelatedCustomerAccounts() {
        return relatedCustomerAccounts;
    }

    public ResponseRoles getRoles() {
        return roles;
    }

    public ResponseNode getStatus() {
        return status;
    }

    public ResponseNode getType() {
        return type;
    }

    public ResponsePeriod getValidityPeriod() {
        return validityPeriod;
    }

    public ResponseValue getVersion() {
        return version;
    }

    /**
     * Setters keep the given reference without copying, so later edits to a passed list change
     * what the getter returns.
     */
    public void setCategories(List<ResponseNode> categories) {
        this.categories = categories;
    }

    public void setCreated(ResponseDateType created) {
        this.created = created;
    }

    public void setCreatedBy(ResponseNode createdBy) {
        this.createdBy = createdBy;
    }

    public void setDesc(ResponseValue desc) {
        this.desc = desc;
    }

    public void setDetails(ResponseCredit details) {
        this.details = details;
    }

    public void setIds(List<ResponseScheme> ids) {
        this.ids = ids;
    }

    public void setLastActivityDate(ResponseDateType lastActivityDate) {
        this.lastActivityDate = lastActivityDate;
    }

    public void setLastModified(ResponseDateType lastModified) {
        this.lastModified = lastModified;
    }

    public void setLastModifiedBy(ResponseScheme lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public void setName(ResponseValue name) {
        this.name = name;
    }

    public void setParts(ResponseParts parts) {
        this.parts = parts;
    }

    public void setRelatedCustomerAccounts(List<ResponseAccount> relatedCustomerAccounts) {
        this.relatedCustomerAccounts = relatedCustomerAccounts;
    }

    public void setRoles(ResponseRoles roles) {
        this.roles = roles;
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

    public void setVersion(ResponseValue version) {
        this.version = version;
    }

    @SerializedName("categories")
    @Expose
    private List<ResponseNode> categories;
    @SerializedName("created")
    @Expose
    private ResponseDateType created;
    /**
     * Hyphenated keys such as created-by, last-activity-date and last-modified-by need these
     * explicit names to bind.
     */
    @SerializedName("created-by")
    @Expose
    private ResponseNode createdBy;
    @SerializedName("desc")
    @Expose
    private ResponseValue desc;
    @SerializedName("details")
    @Expose
    private ResponseCredit details;
    @SerializedName("ids")
    @Expose
    private List<ResponseScheme> ids;
    @SerializedName("last-activity-date")
    @Expose
    private ResponseDateType lastActivityDate;
    @SerializedName("last-modified")
    @Expose
    private ResponseDateType lastModified;
    @SerializedName("last-modified-by")
    @Expose
    private ResponseScheme lastModifiedBy;
    @SerializedName("name")
    @Expose
    private ResponseValue name;
    @SerializedName("parts")
    @Expose
    private ResponseParts parts;
    @SerializedName("related-customer-accounts")
    @Expose
    private List<ResponseAccount> relatedCustomerAccounts;
    @SerializedName("roles")
    @Expose
    private ResponseRoles roles;
    @SerializedName("status")
    @Expose
    private ResponseNode status;
    @SerializedName("type")
    @Expose
    private ResponseNode type;
    @SerializedName("validity-period")
    @Expose
    private ResponsePeriod validityPeriod;
    @SerializedName("version")
    @Expose
    private ResponseValue version;

    /**
     * Leaves every field null; Gson calls it, then sets only the fields whose keys appear in the
     * JSON, so absent keys stay null.
     */
    public CustomerAccountResponse() {
    }

    /**
     * Assigns each argument to the field of the same name, in the fields' declaration order,
     * storing lists and objects by reference, not as copies.
     */
    public CustomerAccountResponse(List<ResponseNode> categories, ResponseDateType created, ResponseNode createdBy, ResponseValue desc, ResponseCredit details, List<ResponseScheme> ids, ResponseDateType lastActivityDate, ResponseDateType lastModified, ResponseScheme lastModifiedBy, ResponseValue name, ResponseParts parts, List<ResponseAccount> relatedCustomerAccounts, ResponseRoles roles, ResponseNode status, ResponseNode type, ResponsePeriod validityPeriod, ResponseValue version) {
        this.categories = categories;
        this.created = created;
        this.createdBy = createdBy;
        this.desc = desc;
        this.details = details;
        this.ids = ids;
        this.lastActivityDate = lastActivityDate;
        this.lastModified = lastModified;
        this.lastModifiedBy = lastModifiedBy;
        this.name = name;
        this.parts = parts;
        this.relatedCustomerAccounts = relatedCustomerAccounts;
        this.roles = roles;
        this.status = status;
        this.type = type;
        this.validityPeriod = validityPeriod;
        this.version = version;
    }
}
