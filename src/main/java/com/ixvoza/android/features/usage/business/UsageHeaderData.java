/*
 * Holds a usage header's title, label and amount as strings, each set and read through plain
 * accessors.
 */
package com.ixvoza.android.features.usage.business;

public class UsageHeaderData {

    private String amount;
    private String label;
    private String title;

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSubtitle(String subtitle) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
