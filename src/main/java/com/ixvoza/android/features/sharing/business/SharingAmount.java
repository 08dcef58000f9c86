/*
 * Mutable holder for one shareable amount. VFSharingModel.fromResponses fills the name, extra,
 * amount, unit code, currency, description and enabled fields, and VFSharingRecyclerAdapter
 * renders them. VFSHaringDataHelper finds and clears the selected flag and copies amount, currency
 * and unit code into a request.
 */
package com.ixvoza.android.features.sharing.business;

public class SharingAmount {
    private String name;
    private String extra;
    private int amount;
    private String unitCode;
    private String currency;
    private String description;
    /**
     * Both flags start false, so an amount whose response has no status stays disabled, and
     * nothing is selected until a caller sets it.
     */
    private boolean enabled = false;
    private boolean selected = false;

    public String getName() {
        return name;
    }

    public String getExtra() {
        return extra;
    }

    public int getAmount() {
        return amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }
}
