/*
 * Wraps a parsed LoginResponse; the FaultResponse constructor passes the fault to handleFault,
 * which stores nothing, so on that path getLoginResponse returns null.
 */
package com.ixvoza.android.service.dxl.custom.container;

import com.ixvoza.android.service.dxl.responses.FaultResponse;
import com.ixvoza.android.service.dxl.responses.LoginResponse;

public class LoginResponseContainer {

    private LoginResponse loginResponse;

    public LoginResponseContainer(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public LoginResponseContainer(FaultResponse faultResponse) {
        handleFault(faultResponse);
    }

    /**
     * This method is public and called from a constructor, so an override runs before the
     * subclass's own field initializers.
     */
    public void handleFault(FaultResponse faultResponse) {
    }
}
