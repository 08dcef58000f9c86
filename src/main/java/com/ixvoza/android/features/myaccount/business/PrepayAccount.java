package com.ixvoza.android.features.myaccount.business;

import com.ixvoza.android.service.responses.PrepaidAccountResponse;
import com.ixvoza.android.utils.Utils;

/**
 * Prepaid account summary. fromResponse fills only the category name and the related account id,
 * leaving the other fields null until set.
 */
public class PrepayAccount {


    private String categoryName;
    private String accountName;
    private String accountStatus;
    private String relatedAccountId;
    private String lastRecharge;
    private String balance;
    private String accountType;

    public String getCategoryName() {
        return categoryName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getRelatedAccountId() {
        return relatedAccountId;
    }

    public String getLastRecharge() {
        return lastRecharge;
    }

    public String getBalance() {
        return balance;
    }

    public String getAccountType() {
        return accountType;
    }


    public void setCategoryName(String value){
        this.categoryName=value;
    }

    public void setAccountName(String value){
        this.accountName=value;
    }

    public void setAccountStatus(String value){
        this.accountStatus=value;
    }
    public void setRelatedAccountId(String value){
        this.relatedAccountId=value;
    }
    public void setLastRecharge(String value){
        this.lastRecharge=value;
    }
    public void setBalance(String value){
        this.balance=value;
    }
    public void setAccountType(String value){
        this.accountType=value;
    }


    /**
     * getCategories() must be non-null because it is read unchecked. A null related-account list,
     * or a null id list, is skipped.
     */
    public static PrepayAccount fromResponse(PrepaidAccountResponse response){

        PrepayAccount account = new PrepayAccount();

        // Get the category
        for(int i = 0; i<=(response.getCategories().size()-1);i++) {
            // Each pass overwrites the category, so only the last entry's value is kept. An empty
            // list leaves it null.
            account.setCategoryName(response.getCategories().get(i).getValue());
        }
        //Get the related account Ids
        if(response.getRelatedCustomerAccounts() != null) {

            for (int i = 0; i <= (response.getRelatedCustomerAccounts().size() - 1); i++) {
                if(response.getRelatedCustomerAccounts().get(i).getIds() != null) {
                    for (int j = 0; j <= (response.getRelatedCustomerAccounts().get(i).getIds().size() - 1); j++) {
                        if (!Utils.isBlank(response.getRelatedCustomerAccounts().get(i).getIds().get(j).getValue())){
                            // Likewise the last non-blank id across all related accounts wins.
                            // Blank ids are skipped.
                            account.setRelatedAccountId(response.getRelatedCustomerAccounts().get(i).getIds().get(j).getValue());
                        }
                    }
                }
            }
        }



        return account;


    }

}
