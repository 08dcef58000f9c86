/*
 * A mutable holder for one loyalty snapshot: balance, date, description and a list of gifts.
 * LoyaltyDataHelper keeps one instance per slot, and the views render it.
 */
package com.ixvoza.android.features.loyalty.business;

import java.util.ArrayList;
import java.util.List;

/**
 * Loyalty data wrapper
 */
public class LoyaltyData {
    private String description;
    private String balance;
    /**
     * Public as well as settable through setTotal, so it can be written without going through the
     * setter.
     */
    public int total;
    private String date;
    private List<GiftItem> gifts;

    /**
     * The gift list is created here, so getGifts is non-null on a new instance and callers append
     * to it directly.
     */
    public LoyaltyData() {
        gifts = new ArrayList<>();
    }

    public String getDescription() {
        return description;
    }


    public List<GiftItem> getGifts() {
        return gifts;
    }

    public String getBalance() {
        return balance;
    }

    public String getDate() {
        return date;
    }

    public int getTotal() {
        return total;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
