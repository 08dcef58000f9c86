/*
 * Describes one usage entry as a plain mutable bean: used and total amounts with their unit, the
 * name, label, category and description, a numeric id and count, and the active, exceeded and
 * over-limit flags. Every field has both a getter and a setter, and no method derives anything.
 */
package com.ixvoza.android.features.home.business;

import com.google.gson.internal.LazilyParsedNumber;

public class HomeUsageItem {

    /**
     * Exceeded and overLimit are independent flags; nothing here keeps them consistent with used
     * and total.
     */
    private boolean exceeded;
    private boolean overLimit;

    /**
     * Gson's LazilyParsedNumber keeps the value as its source string and parses it only when a
     * method such as intValue or doubleValue is called, so a malformed number fails at that point
     * rather than when it is set.
     */
    private LazilyParsedNumber used;
    private LazilyParsedNumber total;

    private String name;
    private String label;
    private String category;
    private String unit;

    /**
     * These are primitive ints, so an item built without setId or setCount reports 0 for them.
     */
    private int id;
    private int count;

    private boolean active;

    private String description;

    public void setUsed(LazilyParsedNumber used) {
        this.used = used;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public String getUnit() {
        return unit;
    }

    public int getCount() {
        return count;
    }

    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public LazilyParsedNumber getUsed() {
        return used;
    }

    public LazilyParsedNumber getTotal() {
        return total;
    }

    public boolean isOverLimit() {
        return overLimit;
    }

    public boolean isActive() { return active; }

    public boolean isExceeded() {
        return exceeded;
    }

    public String getName() {
        return name;
    }

    public void setTotal(LazilyParsedNumber total) {
        this.total=total;
    }

    public void setLabel(String label) {
        this.label=label;
    }

    public void setUnit(String unit) {
        this.unit=unit;
    }

    public void setCategory(String category) {
        this.category=category;
    }

    public void setName(String name) {
        this.name=name;
    }

    public void setOverLimit(boolean overLimit) {
        this.overLimit=overLimit;
    }

    public void setExceeded(boolean exceeded) {
        this.exceeded=exceeded;
    }

    public void setCount(int count) {
        this.count=count;
    }

    public String getDescription() { return description;  }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
