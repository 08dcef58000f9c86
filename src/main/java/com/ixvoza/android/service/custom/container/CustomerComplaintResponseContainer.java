/*
 * Carries the outcome of a customer complaint call: either a CustomerComplaintResponse payload or
 * an ErrorResponse held by the base class. The unused side is left null, so check hasError first.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.CustomerComplaintResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

public class CustomerComplaintResponseContainer extends BaseResponseContainer {
	private CustomerComplaintResponse customerComplaint;

    public CustomerComplaintResponse getCustomerComplaint() {
        return customerComplaint;
    }

    public CustomerComplaintResponseContainer(CustomerComplaintResponse customerComplaint) {
        this.customerComplaint = customerComplaint;
    }

    public CustomerComplaintResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
