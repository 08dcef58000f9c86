/*
 * Holds either a parsed RegisterResponse or a FaultResponse, with each constructor filling one
 * field and leaving the other null; it keeps its own fault field instead of extending
 * PinResponseContainer.
 */
package com.ixvoza.android.service.dxl.custom.container;

import com.ixvoza.android.service.dxl.responses.FaultResponse;
import com.ixvoza.android.service.dxl.responses.RegisterResponse;

public class RegisterResponseContainer {

    private RegisterResponse registerResponse;
    private FaultResponse fault;

    public RegisterResponseContainer(RegisterResponse registerResponse) {
        this.registerResponse = registerResponse;
    }

    public FaultResponse getFault() {
        return fault;
    }

    public RegisterResponse getRegisterResponse() {
        return registerResponse;
    }

    /**
     * This is false when the object was built from a RegisterResponse, and also when the fault
     * constructor was given null.
     */
    public boolean hasFault() {
        return this.fault != null;
    }

    public void setFault(FaultResponse faultResponse) {
        this.fault = faultResponse;
    }

    public RegisterResponseContainer(FaultResponse faultResponse) {
        setFault(faultResponse);
    }
}
