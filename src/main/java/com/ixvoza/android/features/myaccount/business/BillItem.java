/*
 * Holds one bill's display name and amount text; PostpayAccount builds these from history entries
 * and the bill adapter shows them.
 */
package com.ixvoza.android.features.myaccount.business;

public class BillItem {
    private String name;
    private String amount;

    public BillItem(String name, String amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }
}
