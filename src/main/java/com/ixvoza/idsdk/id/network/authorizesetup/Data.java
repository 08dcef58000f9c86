/*
 * Gson model that maps the JSON keys userKeyType and userKeyDigits to two strings. Either field
 * stays null when its key is missing from the parsed JSON.
 */
package com.ixvoza.idsdk.id.network.authorizesetup;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("userKeyType")
    private String userKeyType;
    @SerializedName("userKeyDigits")
    private String userKeyDigits;

    public String getUserKeyType() {
        return userKeyType;
    }

    public void setUserKeyType(String userKeyType) {
        this.userKeyType = userKeyType;
    }

    public String getUserKeyDigits() {
        return userKeyDigits;
    }

    public void setUserKeyDigits(String userKeyDigits) {
        this.userKeyDigits = userKeyDigits;
    }
}
