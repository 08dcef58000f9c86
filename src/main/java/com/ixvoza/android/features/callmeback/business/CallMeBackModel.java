/*
 * Mutable holder for a single string value that stays null until setValue is called.
 */
package com.ixvoza.android.features.callmeback.business;

public class CallMeBackModel {

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private String value;

    public void setNote(String note) {

    }
}
