/*
 * Holds a parsed ValidatePinResponse or, through PinResponseContainer's fault field, a
 * FaultResponse, so callers test hasFault before reading getValidatePinResponse.
 */
package com.ixvoza.android.service.dxl.custom.container;

import com.ixvoza.android.service.dxl.responses.FaultResponse;
import com.ixvoza.android.service.dxl.responses.ValidatePinResponse;

public class ValidatePinResponseContainer extends PinResponseContainer {

    private ValidatePinResponse validatePinResponse;

    public ValidatePinResponseContainer(ValidatePinResponse validatePinResponse) {
        this.validatePinResponse = validatePinResponse;
    }

    public ValidatePinResponse getValidatePinResponse() {
        return validatePinResponse;
    }

    /**
     * validatePinResponse stays null on this path; only the inherited fault is set.
     */
    public ValidatePinResponseContainer(FaultResponse faultResponse) {
        setFault(faultResponse);
    }
}
