/*
 * Holds a parsed GetPinResponse or, through the fault field inherited from PinResponseContainer, a
 * FaultResponse; each constructor fills only one of them.
 */
package com.ixvoza.android.service.dxl.custom.container;

import com.ixvoza.android.service.dxl.responses.FaultResponse;
import com.ixvoza.android.service.dxl.responses.GetPinResponse;

public class GetPinResponseContainer extends PinResponseContainer {

    private GetPinResponse pinResponse;

    public GetPinResponseContainer(GetPinResponse pinResponse) {
        this.pinResponse = pinResponse;
    }

    public GetPinResponse getPinResponse() {
        return pinResponse;
    }

    /**
     * pinResponse stays null on this path, so callers test hasFault before reading getPinResponse.
     */
    public GetPinResponseContainer(FaultResponse faultResponse) {
        setFault(faultResponse);
    }
}
