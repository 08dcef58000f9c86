/*
 * Gathers the fields of a password or credential change into one object for Gson to serialize. It
 * holds the new password text, a hint, the username, the pins, the credential type and the old
 * password. The single constructor takes all six values at once, and the setters can replace any
 * of them afterwards.
 */
package com.ixvoza.android.service.dxl.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PasswordDetails {
    @SerializedName("passwordText")
    private String passwordText;
    @SerializedName("passwordHintText")
    private String passwordHintText;
    @SerializedName("usernameText")
    private String usernameText;
    /**
     * Uses the same Credential.Pin type as Credential's own pin list, so pins taken from a
     * Credential can be passed in without conversion.
     */
    @SerializedName("pin")
    private List<Credential.Pin> pin;
    /**
     * Written under "credentialType", whereas Credential sends its equivalent under "type".
     */
    @SerializedName("credentialType")
    private String credentialType;
    @SerializedName("oldPassword")
    private String oldPassword;

    /**
     * The values are assigned directly, so the pin list reference is shared with the caller rather
     * than copied. Adding to that list after construction therefore changes what gets serialized.
     */
    public PasswordDetails(String passwordText, String passwordHintText, String usernameText, List<Credential.Pin> pin, String credentialType, String oldPassword) {
        this.passwordText = passwordText;
        this.passwordHintText = passwordHintText;
        this.usernameText = usernameText;
        this.pin = pin;
        this.credentialType = credentialType;
        this.oldPassword = oldPassword;
    }

    public String getCredentialType() {
        return credentialType;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getPasswordHintText() {
        return passwordHintText;
    }

    public String getPasswordText() {
        return passwordText;
    }

    public List<Credential.Pin> getPin() {
        return pin;
    }

    public String getUsernameText() {
        return usernameText;
    }

    public void setCredentialType(String credentialType) {
        this.credentialType = credentialType;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPasswordHintText(String passwordHintText) {
        this.passwordHintText = passwordHintText;
    }

    public void setPasswordText(String passwordText) {
        this.passwordText = passwordText;
    }

    public void setPin(List<Credential.Pin> pin) {
        this.pin = pin;
    }

    public void setUsernameText(String usernameText) {
        this.usernameText = usernameText;
    }
}
