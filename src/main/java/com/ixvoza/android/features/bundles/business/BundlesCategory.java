/*
 * Serializable named group of bundle items, identified by its key and sorted by its order value.
 */
package com.ixvoza.android.features.bundles.business;

import java.io.Serializable;
import java.util.ArrayList;

public class BundlesCategory implements Serializable {
    private String name;
    private ArrayList<BundleItem> items;
    private int order;
    private String key;

    public BundlesCategory(String name) {
        this.name = name;
    }

    /**
     * Creates the list on first use so loadBundles can add items straight to it.
     */
    public ArrayList<BundleItem> getItems() {
        if(items == null){
            items = new ArrayList<BundleItem>();
        }
        return items;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Equality depends only on key: two categories with equal keys, or both with null keys, are
     * equal whatever their names, orders or items.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        BundlesCategory that = (BundlesCategory) obj;

        return key != null ? key.equals(that.key) : that.key == null;

    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
