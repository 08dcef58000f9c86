/*
 * Keeps the description of a ResetPasswordResponse, with credentials attached separately through
 * setCredentials.
 */
package com.ixvoza.android.features.dxl.registration.business;

import com.ixvoza.android.features.authentication.business.LoginCredentials;
import com.ixvoza.android.service.dxl.responses.ResetPasswordResponse;
import com.ixvoza.android.utils.Utils;

public class ResetPasswordModel {

    public enum OPERATION_STATUS {
        SUCCESS,
        FAIL
    }

    private String description;
    private LoginCredentials credentials;


    public String getDescription() {
        return description;
    }

    public LoginCredentials getCredentials() {
        return credentials;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A null response, null description or blank description all give "" instead of null, so
     * callers can test the description for emptiness without a null check. fromResponse leaves
     * credentials null.
     */
    public static ResetPasswordModel fromResponse(ResetPasswordResponse apigeeResetPasswordResponse) {
        ResetPasswordModel other = new ResetPasswordModel();
        if (apigeeResetPasswordResponse != null && apigeeResetPasswordResponse.getDescription() != null && !Utils.isBlank(apigeeResetPasswordResponse.getDescription())) {
            other.setDescription(apigeeResetPasswordResponse.getDescription());
        } else {
            other.setDescription("");
        }

        return other;
    }

    public void setCredentials(LoginCredentials credentials) {
        this.credentials = credentials;
    }
}
