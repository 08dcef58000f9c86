/*
 * Groups the sections of an account response: the account site, billing and service accounts,
 * collections, contact people, the balance, the agreement, external references and the sales
 * account. Each field binds one hyphenated JSON key through @SerializedName and holds another
 * model type, so Gson builds the whole tree in one pass and callers reach the parts through the
 * getters. No field is checked or defaulted, so any section absent from the payload reads back as
 * null and must be tested before descending into it.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseParts {
    @Expose
    @SerializedName("account-site")
    private ResponseAccount accountSite;

    @Expose
    @SerializedName("billing-accounts")
    private ResponseBillingAccounts billingAccounts;

    @Expose
    @SerializedName("collections")
    private ResponseCollections collections;

    @Expose
    @SerializedName("contact-people")
    private ResponseContactPeople contactPeople;

    @Expose
    @SerializedName("customer-account-balance")
    private ResponseBalance customerAccountBalance;

    /**
     * customerAgreement and salesAccount share the ResponseItem type, so the same parsing shape
     * serves both keys; swapping the two annotation strings would swap their contents without any
     * error.
     */
    @Expose
    @SerializedName("customer-agreement")
    private ResponseItem customerAgreement;

    @Expose
    @SerializedName("external-references")
    private ResponseExternalReferences externalReferences;

    @Expose
    @SerializedName("sales-account")
    private ResponseItem salesAccount;

    @Expose
    @SerializedName("service-accounts")
    private ResponseServiceAccounts serviceAccounts;

    /**
     * Gson relies on this no-argument constructor, so every section starts as null.
     */
    public ResponseParts() {
    }

    /**
     * Stores the nine sections as passed, in the field order above; two parameters are
     * ResponseItem, so passing customerAgreement and salesAccount in each other's place compiles
     * and silently swaps them.
     */
    public ResponseParts(ResponseAccount accountSite, ResponseBillingAccounts billingAccounts, ResponseCollections collections, ResponseContactPeople contactPeople, ResponseBalance customerAccountBalance, ResponseItem customerAgreement, ResponseExternalReferences externalReferences, ResponseItem salesAccount, ResponseServiceAccounts serviceAccounts) {
        this.accountSite = accountSite;
        this.billingAccounts = billingAccounts;
        this.collections = collections;
        this.contactPeople = contactPeople;
        this.customerAccountBalance = customerAccountBalance;
        this.customerAgreement = customerAgreement;
        this.externalReferences = externalReferences;
        this.salesAccount = salesAccount;
        this.serviceAccounts = serviceAccounts;
    }

    public ResponseAccount getAccountSite() {
        return this.accountSite;
    }

    public ResponseBillingAccounts getBillingAccounts() {
        return this.billingAccounts;
    }

    public ResponseCollections getCollections() {
        return this.collections;
    }

    public ResponseContactPeople getContactPeople() {
        return this.contactPeople;
    }

    public ResponseBalance getCustomerAccountBalance() {
        return this.customerAccountBalance;
    }

    public ResponseItem getCustomerAgreement() {
        return this.customerAgreement;
    }

    public ResponseExternalReferences getExternalReferences() {
        return this.externalReferences;
    }

    public ResponseItem getSalesAccount() {
        return this.salesAccount;
    }

    /**
     * Returns the held object itself, so changes made through it show here.
     */
    public ResponseServiceAccounts getServiceAccounts() {
        return this.serviceAccounts;
    }

    public void setAccountSite(ResponseAccount accountSite) {
        this.accountSite = accountSite;
    }

    public void setBillingAccounts(ResponseBillingAccounts billingAccounts) {
        this.billingAccounts = billingAccounts;
    }

    public void setCollections(ResponseCollections collections) {
        this.collections = collections;
    }

    public void setContactPeople(ResponseContactPeople contactPeople) {
        this.contactPeople = contactPeople;
    }

    public void setCustomerAccountBalance(ResponseBalance customerAccountBalance) {
        this.customerAccountBalance = customerAccountBalance;
    }

    public void setCustomerAgreement(ResponseItem customerAgreement) {
        this.customerAgreement = customerAgreement;
    }

    public void setExternalReferences(ResponseExternalReferences externalReferences) {
        this.externalReferences = externalReferences;
    }

    public void setSalesAccount(ResponseItem salesAccount) {
        this.salesAccount = salesAccount;
    }

    public void setServiceAccounts(ResponseServiceAccounts serviceAccounts) {
        this.serviceAccounts = serviceAccounts;
    }
}
