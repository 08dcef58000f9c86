/*
 * Result type for ServiceBalanceDeserializer, built either from an array of balance responses or
 * from a fault, which is routed to handleFault.
 */
package com.ixvoza.android.service.dxl.custom.container;

import com.ixvoza.android.service.dxl.responses.FaultResponse;
import com.ixvoza.android.service.dxl.responses.ServiceBalanceResponse;

public class ServiceBalanceContainer {

    public ServiceBalanceContainer(ServiceBalanceResponse[] serviceBalanceResponses) {
    }

    public ServiceBalanceContainer(FaultResponse faultResponse) {
        handleFault(faultResponse);
    }

    public void handleFault(FaultResponse faultResponse) {
    }
}
