/*
 * Creates one PostpayAccount on the first getAccount call and returns that same instance
 * afterwards, so all callers share and change one account.
 */
package com.ixvoza.android.features.myaccount.helper;

import com.ixvoza.android.features.myaccount.business.BillItem;
import com.ixvoza.android.features.myaccount.business.PostpayAccount;

import java.util.ArrayList;

public class PostpayDataHelper {
    /**
     * Null until the first getAccount call.
     */
    private PostpayAccount account;


    public PostpayDataHelper(){

    }

    public PostpayAccount getAccount() {

        if (account == null) {
            // Create new postpay account
            account = new PostpayAccount();
        }
        return this.account;
    }

    public void setBills(ArrayList<BillItem> bills){

    }

}
