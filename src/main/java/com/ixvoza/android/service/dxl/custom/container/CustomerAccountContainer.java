/*
 * Single result type for customer account parsing, built from either a successful account response
 * or a fault response.
 */
package com.ixvoza.android.service.dxl.custom.container;

import com.ixvoza.android.service.dxl.responses.CustomerAccountResponse;
import com.ixvoza.android.service.dxl.responses.FaultResponse;

public class CustomerAccountContainer {

    public CustomerAccountContainer(CustomerAccountResponse customerAccountResponse) {
    }

    public CustomerAccountContainer(FaultResponse faultResponse) {
    }
}
