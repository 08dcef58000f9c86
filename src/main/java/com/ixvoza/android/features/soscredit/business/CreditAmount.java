/*
 * Holds one selectable credit amount as text, with flags for whether the server offers it and
 * whether the user has currently chosen it.
 */
package com.ixvoza.android.features.soscredit.business;

public class CreditAmount {
    private String amount;
    private boolean enabled;
    private boolean selected;

    public String getAmount() {
        return amount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
