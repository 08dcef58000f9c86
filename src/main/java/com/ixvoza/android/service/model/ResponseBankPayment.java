/*
 * Gson data holder that maps six JSON keys, such as "account-number", "iban" and
 * "validity-period", onto nested response objects, each with a plain getter and setter. Gson fills
 * the fields by reflection after the no-argument constructor runs, so any key missing from the
 * JSON leaves its field null and callers must check before dereferencing. The six-argument
 * constructor is for building an instance directly in code.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseBankPayment {
    @Expose
    @SerializedName("account-number")
    private ResponseNumber accountNumber;
    @Expose
    @SerializedName("bic")
    private ResponseValue bic;
    @Expose
    @SerializedName("direct-debit-verified")
    private ResponseIndicator directDebitVerified;
    @Expose
    @SerializedName("iban")
    private ResponseNumber iban;
    @Expose
    @SerializedName("sort-code")
    private ResponseNumber sortCode;
    @Expose
    @SerializedName("validity-period")
    private ResponsePeriod validityPeriod;

    public ResponseBankPayment(){}

    public ResponseNumber getAccountNumber() {
        return this.accountNumber;
    }

    public ResponseValue getBic() {
        return this.bic;
    }

    public ResponseIndicator getDirectDebitVerified() {
        return this.directDebitVerified;
    }

    public ResponseNumber getIban() {
        return this.iban;
    }

    public ResponseNumber getSortCode() {
        return this.sortCode;
    }

    public ResponsePeriod getValidityPeriod() {
        return this.validityPeriod;
    }

    public void setAccountNumber(ResponseNumber accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBic(ResponseValue bic) {
        this.bic = bic;
    }

    public void setDirectDebitVerified(ResponseIndicator directDebitVerified) {
        this.directDebitVerified = directDebitVerified;
    }

    public void setIban(ResponseNumber iban) {
        this.iban = iban;
    }

    public void setSortCode(ResponseNumber sortCode) {
        this.sortCode = sortCode;
    }

    public void setValidityPeriod(ResponsePeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * Arguments are positional, and accountNumber, iban and sortCode all have the type
     * ResponseNumber, so swapping two of them still compiles; keep each call in the same order as
     * this parameter list.
     */
    public ResponseBankPayment(ResponseNumber accountNumber, ResponseValue bic, ResponseIndicator directDebitVerified, ResponseNumber iban, ResponseNumber sortCode, ResponsePeriod validityPeriod) {
        this.accountNumber = accountNumber;
        this.bic = bic;
        this.directDebitVerified = directDebitVerified;
        this.iban = iban;
        this.sortCode = sortCode;
        this.validityPeriod = validityPeriod;
    }

}
