/*
 * Wrapper that RecentSharedNumbersHelper stores as Gson JSON; it holds the recent shared items,
 * newest first after each add.
 */
package com.ixvoza.android.features.sharing.business;

import java.util.ArrayList;
import java.util.List;

public class RecentShareItemsList {

    private List<RecentSharedItem> items;

    public RecentShareItemsList() {
        items = new ArrayList<>(4);
    }

    public List<RecentSharedItem> getItems() {
        return items;
    }
}
