/*
 * Wraps an SOS credit request result, or an ErrorResponse. getSosCredit returns the stored
 * payload, or null when the container was built from an error.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.SOSCreditResponse;

public class SOSCreditResponseContainer extends BaseResponseContainer {

	private SOSCreditResponse sosCredit;

    public SOSCreditResponse getSosCredit() {
        return sosCredit;
    }

    public SOSCreditResponseContainer(SOSCreditResponse sosCredit) {
        this.sosCredit = sosCredit;
    }

    public SOSCreditResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
