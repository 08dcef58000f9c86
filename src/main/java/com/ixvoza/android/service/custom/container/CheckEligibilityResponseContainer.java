package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.CheckEligibilityResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

/**
 * Wraps an eligibility check result or an ErrorResponse. The eligibility field is public, so it
 * can be read or replaced directly as well as through its getter.
 */
public class CheckEligibilityResponseContainer extends BaseResponseContainer {

    public CheckEligibilityResponse eligibility;

    public CheckEligibilityResponse getEligibility() {
        return eligibility;
    }

    public CheckEligibilityResponseContainer(CheckEligibilityResponse eligibility) {
        this.eligibility = eligibility;
    }

    /**
     * Leaves eligibility null, so callers must test hasError before they dereference it.
     */
    public CheckEligibilityResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
