/*
 * Wraps a usage call's result as either an array of usage responses or an error given to the
 * inherited setError; each instance runs only one of the two constructors.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetUsageResponse;

public class UsageResponseContainer extends BaseResponseContainer {

    private GetUsageResponse[] usages;

    public UsageResponseContainer(GetUsageResponse[] usages) {
        this.usages = usages;
    }

    /**
     * Returns the array reference that was passed in, or null when the container was built from an
     * error.
     */
    public GetUsageResponse[] getUsages() {
        return this.usages;
    }

    public UsageResponseContainer(ErrorResponse errorResponse){
        setError(errorResponse);
    }

}
