/*
 * One selectable recharge amount passed to RechargeView.showRechargeValues; value stays as text
 * and selected is the only field that can change.
 */
package com.ixvoza.android.features.recharge.business;

public class RechargeValueItem {
    private String value;
    private boolean selected = false;

    public RechargeValueItem(String value, boolean selected) {
        this.value = value;
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
