/*
 * Wraps the result of raising a complaint as a RaiseComplaintResponse, or an ErrorResponse.
 * Callers check hasError first, because getRaisedComplaint is null on the error path.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.RaiseComplaintResponse;

public class RaiseComplaintResponseContainer extends BaseResponseContainer {
	private RaiseComplaintResponse raisedComplaint;

    public RaiseComplaintResponse getRaisedComplaint() {
        return raisedComplaint;
    }

    public RaiseComplaintResponseContainer(RaiseComplaintResponse raisedComplaint) {
        this.raisedComplaint = raisedComplaint;
    }

    public RaiseComplaintResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
