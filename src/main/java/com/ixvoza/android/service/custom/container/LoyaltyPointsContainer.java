/*
 * Wraps a loyalty points result, or an ErrorResponse. The payload has a public setter, so it can
 * be swapped after construction, while the error set by the other constructor stays unchanged.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.LoyaltyPointsResponse;

public class LoyaltyPointsContainer extends BaseResponseContainer {

    private LoyaltyPointsResponse loyaltyPoints;

    public LoyaltyPointsResponse getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public void setLoyaltyPoints(LoyaltyPointsResponse loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    /**
     * Goes through setLoyaltyPoints, so the constructor and later updates share one assignment
     * path.
     */
    public LoyaltyPointsContainer(LoyaltyPointsResponse loyaltyPoints) {
        setLoyaltyPoints(loyaltyPoints);
    }

    public LoyaltyPointsContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }

}
