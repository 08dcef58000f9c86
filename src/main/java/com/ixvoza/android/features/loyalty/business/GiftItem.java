/*
 * A single loyalty gift held as display-ready strings. It is Serializable, so it can travel in an
 * Intent or Bundle extra, for example as the selected gift handed to a details screen.
 */
package com.ixvoza.android.features.loyalty.business;

import java.io.Serializable;

/**
 * Loyalty gift item
 */
public class GiftItem implements Serializable {
    private String desc;
    private String name;
    private String id;
    private String expiry;
    /**
     * Display text, not a number. LoyaltyDataHelper.buildGifts joins the balance value and its
     * unit with a space, so "500" and "pts" become "500 pts".
     */
    private String points;
    private String type;

    public String getExpiry() {
        return expiry;
    }

    public String getDescription() {
        return desc;
    }

    public void setDescription(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    /**
     * The body is empty, so the string passed in is not stored in any field.
     */
    public void reset(String s) {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoints() {
        return points;
    }

    public String getType() {
        return type;
    }
}
