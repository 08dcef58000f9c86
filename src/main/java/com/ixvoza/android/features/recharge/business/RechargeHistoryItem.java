/*
 * One row of the recharge history, filled by RechargeHistoryPresenter.buildHistoryItems from a
 * prepay event and shown by RechargeHistoryAdapter; every field is display text, and amount is
 * already joined to its type.
 */
package com.ixvoza.android.features.recharge.business;

public class RechargeHistoryItem {
    private String title;
    private String amount;
    private String date;
    private String transactionId;

    public String getAmount() {
        return amount;
    }
    public String getDate() {
        return date;
    }
    public String getTitle() {
        return title;
    }
    public String getTransactionId() { return transactionId; }

    public void setAmount(String amount) {
        this.amount = amount;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setTransactionId(String txId) { this.transactionId = txId; }
}
