/*
 * Holds a postpaid account's summary and bill history as display strings. parseResponses fills it
 * from an array of bill responses: a "lastBill" entry supplies the billing period and the last
 * billed and overdue amounts, and each "historyBill" entry adds one BillItem. The other fields are
 * set from outside through setters. Several getters read the same fields under other names, so one
 * setter can change the result of more than one getter.
 */
package com.ixvoza.android.features.myaccount.business;

import com.ixvoza.android.service.responses.GetCustomerBillResponse;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;

public class PostpayAccount {
    private String description;
    private String lastOverdueAmount;
    /**
     * parseResponses never sets this flag, so it stays false until setOverdue is called.
     */
    private boolean overdue;
    private String lastBilledAmount;
    private String accountNumber;
    private String fromDate;
    private String toDate;

    /**
     * Null until parseResponses or setBills runs; parseResponses replaces it with a new list each
     * time.
     */
    private ArrayList<BillItem> bills;

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public PostpayAccount(){

    }

    public void setFromDate(String date){
        this.fromDate = date;
    }

    public void setToDate(String date){
        this.toDate = date;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
    public ArrayList<BillItem> getBills() {
        return bills;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public boolean isOverdue() {
        return overdue;
    }

    public String getLastOverdueAmount() {
        return lastOverdueAmount;
    }

    public String getLastBilledAmount() {
        return lastBilledAmount;
    }

    public String getDescription(){
        return description;
    }

    /**
     * The presenter stores the account's category, which names its tariff plan, as the account
     * number.
     */
    public String getTariffPlan() {
        return accountNumber;
    }

    /**
     * The presenter stores the related customer account id as the description.
     */
    public String getCustomerId() {
        return description;
    }

    public String getBillingPeriodStart() {
        return fromDate;
    }

    public String getBillingPeriodEnd() {
        return toDate;
    }

    /**
     * The amount of the last bill, with its currency.
     */
    public String getAmount() {
        return lastBilledAmount;
    }

    /**
     * The last bill is issued at the end of its billing period.
     */
    public String getLastBillDate() {
        return toDate;
    }
    public void setLastOverdueAmount(String amount) {
        this.lastOverdueAmount = amount;
    }

    public void setBills(ArrayList<BillItem> bills) {
        this.bills = bills;
    }

    /**
     * Returns this so the call can be chained after construction. The bill list starts empty on
     * every call, but dates and amounts keep their earlier values unless a lastBill entry carries
     * non-blank replacements. An empty array leaves only an empty bill list.
     */
    public PostpayAccount parseResponses(GetCustomerBillResponse[] responses){

        bills = new ArrayList<BillItem>();

        for (int i = 0; i<=responses.length-1;i++) {


            // Type text is matched exactly, including case, and entries whose type is neither
            // string are skipped. If several lastBill entries appear, later non-blank values
            // overwrite earlier ones.
            if (!Utils.isBlank(responses[i].getType().getText()) && responses[i].getType().getText().equals("lastBill")) {

                // Set the last account status
                if (!Utils.isBlank(responses[i].getValidityPeriod().getFromDate().getDate())) {
                    fromDate = responses[i].getValidityPeriod().getFromDate().getDate();
                }
                if (!Utils.isBlank(responses[i].getValidityPeriod().getToDate().getDate())) {
                    toDate = responses[i].getValidityPeriod().getToDate().getDate();
                }

                // An amount is kept only when both its number text and its currency id are
                // non-blank. The two parts are joined with one space, so text 12.50 with currency
                // EUR becomes "12.50 EUR".
                if (!Utils.isBlank(responses[i].getDetails().getLastOverdueAmount().getText()) && !Utils.isBlank(responses[i].getDetails().getLastOverdueAmount().getCurrencyId())) {
                    lastOverdueAmount = responses[i].getDetails().getLastOverdueAmount().getText() + " " + responses[i].getDetails().getLastOverdueAmount().getCurrencyId();
                }
                if (!Utils.isBlank(responses[i].getDetails().getLastBilledAmount().getCurrencyId()) && !Utils.isBlank(responses[i].getDetails().getLastBilledAmount().getText())) {
                    lastBilledAmount = responses[i].getDetails().getLastBilledAmount().getText() + " " + responses[i].getDetails().getLastBilledAmount().getCurrencyId();
                }

            } else if (!Utils.isBlank(responses[i].getType().getText()) && responses[i].getType().getText().equals("historyBill")) {

                // A history entry missing its name or either amount part is dropped rather than
                // added with blanks. Kept bills follow the order of the response array.
                if (!Utils.isBlank(responses[i].getName().getValue()) && !Utils.isBlank(responses[i].getDetails().getLastBilledAmount().getCurrencyId()) && !Utils.isBlank(responses[i].getDetails().getLastBilledAmount().getText())) {
                    String name = responses[i].getName().getValue();
                    String amount = responses[i].getDetails().getLastBilledAmount().getText() + " " + responses[i].getDetails().getLastBilledAmount().getCurrencyId();
                    bills.add(new BillItem(name, amount));
                }
            }
        }

        return this;

    }

}
