/*
 * Wraps the stored recent numbers so Gson reads and writes them as one object whose "items" field
 * is the list.
 */
package com.ixvoza.android.features.recharge.business;

import java.util.ArrayList;
import java.util.List;

public class RecentRechargeItemsList {

    private List<RecentRechargeItem> items;

    public RecentRechargeItemsList() {
        this.items = new ArrayList<>(4);
    }

    public List<RecentRechargeItem> getItems() {
        return items;
    }
}
