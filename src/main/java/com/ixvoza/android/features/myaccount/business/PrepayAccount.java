/*
 * Holds a prepaid account's details as strings, filled field by field through setters.
 * fromResponse builds a new instance from a prepaid account response but sets only the category
 * name and the related account id. Phone number, balance, dates and emergency plan stay null
 * unless they are set elsewhere.
 */
package com.ixvoza.android.features.myaccount.business;

import com.ixvoza.android.service.responses.PrepaidAccountResponse;
import com.ixvoza.android.utils.Utils;

public class PrepayAccount {


    private String categoryName;
    private String relatedAccountId;
    private String phoneNumber;
    private String balance;
    private String balanceDueDate;
    private String lastRechargeDate;
    private String emergencyPlan;

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * The category of the prepaid account names its tariff plan.
     */
    public String getTariffPlan() {
        return categoryName;
    }

    public String getRelatedAccountId() {
        return relatedAccountId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBalance() {
        return balance;
    }

    public String getBalanceDueDate() {
        return balanceDueDate;
    }

    public String getLastRechargeDate() {
        return lastRechargeDate;
    }

    public String getEmergencyPlan() {
        return emergencyPlan;
    }

    public void setCategoryName(String value){
        this.categoryName=value;
    }

    public void setRelatedAccountId(String value){
        this.relatedAccountId=value;
    }

    public void setPhoneNumber(String value){
        this.phoneNumber=value;
    }

    public void setBalance(String value){
        this.balance=value;
    }

    public void setBalanceDueDate(String value){
        this.balanceDueDate=value;
    }

    public void setLastRechargeDate(String value){
        this.lastRechargeDate=value;
    }

    public void setEmergencyPlan(String value){
        this.emergencyPlan=value;
    }


    public static PrepayAccount fromResponse(PrepaidAccountResponse response){

        // A new account on every call, so nothing carries over between responses.
        PrepayAccount account = new PrepayAccount();

        // Get the category
        for(int i = 0; i<=(response.getCategories().size()-1);i++) {
            // Each category overwrites the one before it, so categories A then B leave B. With no
            // categories the name stays null.
            account.setCategoryName(response.getCategories().get(i).getValue());
        }
        //Get the related account Ids
        if(response.getRelatedCustomerAccounts() != null) {

            // Scans every related account and every one of its ids, skipping a null account list
            // or a null id list. The last non-blank id found wins, so ids [blank, 17] followed by
            // [42] give 42.
            for (int i = 0; i <= (response.getRelatedCustomerAccounts().size() - 1); i++) {
                if(response.getRelatedCustomerAccounts().get(i).getIds() != null) {
                    for (int j = 0; j <= (response.getRelatedCustomerAccounts().get(i).getIds().size() - 1); j++) {
                        if (!Utils.isBlank(response.getRelatedCustomerAccounts().get(i).getIds().get(j).getValue())){
                            account.setRelatedAccountId(response.getRelatedCustomerAccounts().get(i).getIds().get(j).getValue());
                        }
                    }
                }
            }
        }



        return account;


    }

}
