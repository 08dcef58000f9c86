/*
 * Holds one out-of-bundle entry as a type, a name and an integer amount; HomeDataModel keeps a
 * list of these, and its hasContent counts them.
 */
package com.ixvoza.android.features.home.business;

public class OutOfBundleItem {

    private String type;
    private String name;
    private int amount;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

}
