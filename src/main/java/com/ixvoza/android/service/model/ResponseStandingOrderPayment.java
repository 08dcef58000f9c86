/*
 * Carries the bank details of a standing-order payment as read from JSON. The account number, IBAN
 * and sort code are number objects, the BIC and holder name are value objects, and a period gives
 * the span the details apply to. Gson fills the fields by key after the no-argument constructor
 * runs, while the six-argument constructor builds the same object by hand. Missing keys leave
 * their fields null.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseStandingOrderPayment {
    @SerializedName("account-number")
    @Expose
    private ResponseNumber accountNumber;
    @SerializedName("bic")
    @Expose
    private ResponseValue bic;
    @SerializedName("holder-name")
    @Expose
    private ResponseValue holderName;
    @SerializedName("iban")
    @Expose
    private ResponseNumber iban;
    @SerializedName("sort-code")
    @Expose
    private ResponseNumber sortCode;
    @SerializedName("validity-period")
    @Expose
    private ResponsePeriod validityPeriod;

    /**
     * Arguments follow the field order. Because accountNumber, iban and sortCode share
     * ResponseNumber, and bic and holderName share ResponseValue, swapped arguments still compile.
     */
    public ResponseStandingOrderPayment(ResponseNumber accountNumber, ResponseValue bic, ResponseValue holderName, ResponseNumber iban, ResponseNumber sortCode, ResponsePeriod validityPeriod) {
        this.accountNumber = accountNumber;
        this.bic = bic;
        this.holderName = holderName;
        this.iban = iban;
        this.sortCode = sortCode;
        this.validityPeriod = validityPeriod;
    }

    /**
     * Gson calls this when it creates an instance from JSON; every field stays null until Gson
     * sets it from a matching key.
     */
    public ResponseStandingOrderPayment() {
    }

    /**
     * @return The accountNumber
     */
    public ResponseNumber getAccountNumber() {
        return accountNumber;
    }

    /**
     * @param accountNumber The account-number
     */
    public void setAccountNumber(ResponseNumber accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * @return The bic
     */
    public ResponseValue getBic() {
        return bic;
    }

    /**
     * @param bic The bic
     */
    public void setBic(ResponseValue bic) {
        this.bic = bic;
    }

    /**
     * @return The holderName
     */
    public ResponseValue getHolderName() {
        return holderName;
    }

    /**
     * @param holderName The holder-name
     */
    public void setHolderName(ResponseValue holderName) {
        this.holderName = holderName;
    }

    /**
     * @return The iban
     */
    public ResponseNumber getIban() {
        return iban;
    }

    /**
     * @param iban The iban
     */
    public void setIban(ResponseNumber iban) {
        this.iban = iban;
    }

    /**
     * @return The sortCode
     */
    public ResponseNumber getSortCode() {
        return sortCode;
    }

    /**
     * @param sortCode The sort-code
     */
    public void setSortCode(ResponseNumber sortCode) {
        this.sortCode = sortCode;
    }

    /**
     * @return The validityPeriod
     */
    public ResponsePeriod getValidityPeriod() {
        return validityPeriod;
    }

    /**
     * @param validityPeriod The validity-period
     */
    public void setValidityPeriod(ResponsePeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

}
