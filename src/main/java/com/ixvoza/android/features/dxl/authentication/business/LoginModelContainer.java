package com.ixvoza.android.features.dxl.authentication.business;

import com.ixvoza.android.service.dxl.requests.LoginRequest;

/**
 * Holds a LoginRequest with an int position. Nothing here validates them, so the defaults are null
 * and 0.
 */
public class LoginModelContainer {
    private LoginRequest request;
    private int position;

    public LoginRequest getRequest() {
        return request;
    }

    public int getPosition() {
        return position;
    }

    public void setRequest(LoginRequest request) {
        this.request = request;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
