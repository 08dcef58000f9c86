/*
 * Keeps the description of a RegisterResponse, with credentials attached separately through
 * setCredentials.
 */
package com.ixvoza.android.features.dxl.registration.business;

import com.ixvoza.android.features.authentication.business.LoginCredentials;
import com.ixvoza.android.service.dxl.responses.RegisterResponse;
import com.ixvoza.android.utils.Utils;

public class RegisterModel {
    private String description;
    private LoginCredentials credentials;

    public enum OPERATION_STATUS {
        SUCCESS,
        FAIL
    }


    public LoginCredentials getCredentials() {
        return credentials;
    }

    public void setCredentials(LoginCredentials credentials) {
        this.credentials = credentials;
    }

    /**
     * The description is copied only when the response exists and its description is non-null and
     * not blank; otherwise it is "", so after this call getDescription never returns null.
     * Credentials are not set here and stay null.
     */
    public static RegisterModel fromResponse(RegisterResponse apigeeSimSwapResponse) {
        RegisterModel other = new RegisterModel();
        if (apigeeSimSwapResponse != null && apigeeSimSwapResponse.getDescription() != null && !Utils.isBlank(apigeeSimSwapResponse.getDescription())) {
            other.setDescription(apigeeSimSwapResponse.getDescription());
        } else {
            other.setDescription("");
        }
        return other;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
