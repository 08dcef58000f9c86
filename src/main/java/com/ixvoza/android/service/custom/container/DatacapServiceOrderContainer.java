/*
 * Wraps a datacap service order result. The constructor taking the payload stores it, and the
 * ErrorResponse constructor records the failure in the base class instead.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.DatacapServiceOrderResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

public class DatacapServiceOrderContainer extends BaseResponseContainer {

    private DatacapServiceOrderResponse datacapServiceOrder;

    public DatacapServiceOrderResponse getDatacapServiceOrder() {
        return datacapServiceOrder;
    }

    public DatacapServiceOrderContainer(DatacapServiceOrderResponse datacap) {
        this.datacapServiceOrder = datacap;
    }

    /**
     * Leaves getDatacapServiceOrder returning null, so callers must branch on hasError.
     */
    public DatacapServiceOrderContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
