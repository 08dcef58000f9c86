/*
 * Wraps loyalty items as an array, or an ErrorResponse. Unlike most containers, it exposes
 * setItems, so the array can be replaced after construction without touching the error state.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.LoyaltyItemResponse;

public class LoyaltyItemsContainer extends BaseResponseContainer {

    public LoyaltyItemsContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }

    private LoyaltyItemResponse[] items;

    public LoyaltyItemResponse[] getItems() {
        return items;
    }

    public void setItems(LoyaltyItemResponse[] items) {
        this.items = items;
    }

    /**
     * Routes through setItems, so any logic added to the setter also applies at construction.
     */
    public LoyaltyItemsContainer(LoyaltyItemResponse[] items) {
        setItems(items);
    }

}
