/*
 * Keeps up to three recent recharge numbers as JSON in Preferences under one key. addRecentNumber
 * loads the list, drops a matching entry, trims, appends the new item, sorts newest first and
 * saves the list back, so each call does a full read and write.
 */
package com.ixvoza.android.features.recharge.helper;

import com.google.gson.Gson;
import com.ixvoza.android.features.recharge.business.RecentRechargeItem;
import com.ixvoza.android.features.recharge.business.RecentRechargeItemsList;
import com.ixvoza.android.utils.Preferences;

import java.util.Collections;

public class RecentRechargeNumbersHelper {

    // helper class, no instance necessary
    private RecentRechargeNumbersHelper() {

    }

    /**
     * A null item leaves the stored list unchanged.
     */
    public static void addRecentNumber(RecentRechargeItem item) {
        if(item != null) {
            RecentRechargeItemsList list = loadRecentNumbers();

            // search if id already exists
            boolean exists = false;
            int existingId =0;
            // The match is by substring: a stored number that contains the new one counts as the
            // same, and only the first match is removed.
            for(int i =0; i < list.getItems().size(); i++) {
                if(list.getItems().get(i).getMsisdn().contains(item.getMsisdn())) {
                    exists = true;
                    existingId = i;
                    break;
                }
            }

            if(exists) {
                // remove existing object
                list.getItems().remove(existingId);
            }
            // remove last element
            if(list.getItems().size() >= 3) {
                list.getItems().remove(list.getItems().size() - 1);
            }
            list.getItems().add(item);

            // sort items
            Collections.sort(list.getItems());

            saveRecentNumbers(list);
        }
    }

    public static RecentRechargeItemsList loadRecentNumbers() {
        RecentRechargeItemsList items;

        // Missing or unreadable JSON gives an empty list instead of an error.
        try {
            Gson gson = new Gson();
            items = gson.fromJson(Preferences.getString("RECENT_RECHARGE_MSISDNS_HISTORY"), RecentRechargeItemsList.class);
            if(items == null) {
                items = new RecentRechargeItemsList();
            }
        }
        catch(Exception e) {
            items = new RecentRechargeItemsList();
        }

        return items;
    }

    public static void saveRecentNumbers(RecentRechargeItemsList list) {
        if(list != null) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            Preferences.putString("RECENT_RECHARGE_MSISDNS_HISTORY", json);
        }
    }
}
