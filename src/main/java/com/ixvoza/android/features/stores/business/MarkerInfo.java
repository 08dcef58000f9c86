/*
 * Holds the shop behind a map marker, used as the value in the marker maps.
 */
package com.ixvoza.android.features.stores.business;

public class MarkerInfo {
    private Shop shop;

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }
}
