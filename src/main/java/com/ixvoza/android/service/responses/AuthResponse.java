/*
 * Carries a username and a password as plain strings, bound by Gson to the hyphenated keys
 * "username-text" and "password-text". It can be created empty, for deserialization, or with both
 * values already set.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;

public class AuthResponse {
    public String getPasswordText() {
        return passwordText;
    }

    public void setPasswordText(String passwordText) {
        this.passwordText = passwordText;
    }


    public void setUsernameText(String usernameText) {
        this.usernameText = usernameText;
    }

    public String getUsernameText() {
        return usernameText;
    }

    public AuthResponse() {
        super();
    }

    @SerializedName("username-text")
    private String usernameText;

    @SerializedName("password-text")
    private String passwordText;

    public AuthResponse(String userName, String passwordText) {
        this.usernameText = userName;
        this.passwordText = passwordText;
    }
}
