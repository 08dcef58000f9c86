/*
 * Base class for the PIN containers that holds the optional fault; hasFault reports whether one is
 * set, and setFault(null) clears it.
 */
package com.ixvoza.android.service.dxl.custom.container;

import com.ixvoza.android.service.dxl.responses.FaultResponse;

public class PinResponseContainer {

    private FaultResponse fault;

    public FaultResponse getFault() {
        return fault;
    }

    public boolean hasFault() {
        return this.fault != null;
    }

    public void setFault(FaultResponse faultResponse) {
        this.fault = faultResponse;
    }
}
