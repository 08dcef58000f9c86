/*
 * Collects the payment options for an account: bank, card, cheque, direct debit and standing order
 * payment details, plus a preferred method code. Each option binds its own JSON key and object
 * type, so Gson fills only the options present in the payload and leaves the rest null. Nothing
 * here links the preferred code to any option field or checks that the option it names is present.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponsePaymentMethod {
    @Expose
    @SerializedName("bank-payment")
    private ResponseBankPayment bankPayment;

    @Expose
    @SerializedName("card-payment")
    private ResponseCardPayment cardPayment;

    @Expose
    @SerializedName("cheque-payment")
    private ResponseChequePayment chequePayment;

    @Expose
    @SerializedName("direct-debit-payment")
    private ResponseDirectDebitPayment directDebitPayment;

    /**
     * The preferred method is a coded ResponseNode, so its code text sits in that node's value,
     * with list attributes beside it.
     */
    @Expose
    @SerializedName("preferred-method-code")
    private ResponseNode preferredMethodCode;

    @Expose
    @SerializedName("standing-order-payment")
    private ResponseStandingOrderPayment standingOrderPayment;

    /**
     * Gson uses this no-argument constructor, so every option starts as null.
     */
    public ResponsePaymentMethod() {
    }

    /**
     * The options are stored as passed, null included; any number of them can be set at once,
     * because nothing here enforces a single choice.
     */
    public ResponsePaymentMethod( ResponseBankPayment bankPayment, ResponseCardPayment cardPayment, ResponseChequePayment chequePayment, ResponseDirectDebitPayment directDebitPayment, ResponseNode preferredMethodCode, ResponseStandingOrderPayment standingOrderPayment) {
        this.bankPayment = bankPayment;
        this.cardPayment = cardPayment;
        this.chequePayment = chequePayment;
        this.directDebitPayment = directDebitPayment;
        this.preferredMethodCode = preferredMethodCode;
        this.standingOrderPayment = standingOrderPayment;
    }

    public ResponseBankPayment getBankPayment() {
        return this.bankPayment;
    }

    public ResponseCardPayment getCardPayment() {
        return this.cardPayment;
    }

    public ResponseChequePayment getChequePayment() {
        return this.chequePayment;
    }

    public ResponseDirectDebitPayment getDirectDebitPayment() {
        return this.directDebitPayment;
    }

    public ResponseNode getPreferredMethodCode() {
        return this.preferredMethodCode;
    }

    public ResponseStandingOrderPayment getStandingOrderPayment() {
        return this.standingOrderPayment;
    }

    public void setBankPayment(ResponseBankPayment bankPayment) {
        this.bankPayment = bankPayment;
    }

    public void setCardPayment(ResponseCardPayment cardPayment) {
        this.cardPayment = cardPayment;
    }

    public void setChequePayment(ResponseChequePayment chequePayment) {
        this.chequePayment = chequePayment;
    }

    public void setDirectDebitPayment(ResponseDirectDebitPayment directDebitPayment) {
        this.directDebitPayment = directDebitPayment;
    }

    public void setPreferredMethodCode(ResponseNode preferredMethodCode) {
        this.preferredMethodCode = preferredMethodCode;
    }

    public void setStandingOrderPayment(ResponseStandingOrderPayment standingOrderPayment) {
        this.standingOrderPayment = standingOrderPayment;
    }
}
