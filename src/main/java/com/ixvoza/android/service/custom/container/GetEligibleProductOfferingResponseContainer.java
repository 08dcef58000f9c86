/*
 * Wraps eligible product offerings as an array of items, or an ErrorResponse. Exactly one
 * constructor runs, so either the offerings array or the base error is set, and the other stays
 * null.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

public class GetEligibleProductOfferingResponseContainer extends BaseResponseContainer {

    private EligibleProductOfferingItemResponse[] eligibleProductOfferings;

    /**
     * Stores the array reference as given. A null or empty array still makes hasError return
     * false.
     */
    public GetEligibleProductOfferingResponseContainer(EligibleProductOfferingItemResponse[] eligibleProductOfferings) {
        this.eligibleProductOfferings = eligibleProductOfferings;
    }

    public EligibleProductOfferingItemResponse[] getEligibleProductOfferings() {
        return eligibleProductOfferings;
    }

    public GetEligibleProductOfferingResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
