/*
 * Serializable pair of title and subtitle strings, built on BaseBL, where each field stays null
 * until set and the getters return the last stored value.
 */
package com.ixvoza.android.features.callmeback.business;

import com.ixvoza.android.features.BaseBL;

import java.io.Serializable;

public class CallMeBackHistoryTexts extends BaseBL implements Serializable {

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String title;
    private String subtitle;
}
