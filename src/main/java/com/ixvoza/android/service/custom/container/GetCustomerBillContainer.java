/*
 * Wraps customer bills as an array or, on failure, an ErrorResponse. The bill array is stored by
 * reference and is null whenever the error constructor was used.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetCustomerBillResponse;

public class GetCustomerBillContainer extends BaseResponseContainer {

    private GetCustomerBillResponse[] customerBills;

    public GetCustomerBillContainer(GetCustomerBillResponse[] customerBills) {
        this.customerBills = customerBills;
    }

    public GetCustomerBillResponse[] getCustomerBills() {
        return customerBills;
    }

    public GetCustomerBillContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
