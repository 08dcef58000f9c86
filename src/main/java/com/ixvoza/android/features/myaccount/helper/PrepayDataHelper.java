package com.ixvoza.android.features.myaccount.helper;

import com.ixvoza.android.features.myaccount.business.PrepayAccount;
import com.ixvoza.android.features.myaccount.business.PrepayEventItem;
import com.ixvoza.android.utils.Utils;

import java.util.Collections;
import java.util.List;

public class PrepayDataHelper {

    private List<PrepayEventItem> events;
    private PrepayAccount account;



    public void setEvents(List<PrepayEventItem> events){
        this.events = events;
    }

    public List<PrepayEventItem> getEvents(){
        // Sorts the stored list in place, oldest first, so the caller's list is reordered too.
        // setEvents must be called first, or sorting the null list throws.
        Collections.sort(this.events, new DateComparator());
        return this.events;
    }

    /**
     * The account is created once, but its phone number is rewritten on every call. It is set to
     * an empty string when the international number is blank.
     */
    public PrepayAccount getAccount(){

        if (account == null){
            // Create new prepaid account
            account = new PrepayAccount();
        }

        if (!Utils.isBlank(Utils.getInternationalMsisdn())) {
            account.setPhoneNumber(Utils.getCachedNationalNumber());
        }else{
            account.setPhoneNumber("");
        }
        return this.account;
    }


}
