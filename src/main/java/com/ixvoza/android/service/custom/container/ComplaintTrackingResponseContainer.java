/*
 * Wraps complaint tracking results as an array, or an ErrorResponse on failure. Callers check
 * hasError first, because the array is null on the error path and possibly empty on success.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ComplaintTrackingResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

public class ComplaintTrackingResponseContainer extends BaseResponseContainer {

    private ComplaintTrackingResponse[] complaintTrackings;

    /**
     * Keeps the given array reference, so later changes the caller makes to it show through
     * getComplaintTrackings.
     */
    public ComplaintTrackingResponseContainer(ComplaintTrackingResponse[] complaintTrackings) {
        this.complaintTrackings = complaintTrackings;
    }

    public ComplaintTrackingResponse[] getComplaintTrackings() {
        return complaintTrackings;
    }

    public ComplaintTrackingResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
