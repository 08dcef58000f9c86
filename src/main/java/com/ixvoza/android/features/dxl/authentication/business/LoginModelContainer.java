package com.ixvoza.android.features.dxl.authentication.business;

import com.ixvoza.android.service.dxl.requests.LoginRequest;

/**
 * Holds a LoginRequest, or, when the inputs failed the checks of LoginServiceHelper, no request and
 * the error code (801-806) that Service reports to onLoginError. Nothing here validates them, so the
 * defaults are null and 0.
 */
public class LoginModelContainer {
    private LoginRequest loginRequest;
    private int errorCode;

    public LoginRequest getLoginRequest() {
        return loginRequest;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setLoginRequest(LoginRequest loginRequest) {
        this.loginRequest = loginRequest;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
