/*
 * Wraps a recharge result, or an ErrorResponse. The payload constructor leaves the error null, and
 * the error constructor leaves getRecharge returning null.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.RechargeResponse;

public class RechargeResponseContainer extends BaseResponseContainer {

	private RechargeResponse recharge;

    public RechargeResponse getRecharge() {
        return recharge;
    }

    public RechargeResponseContainer(RechargeResponse recharge) {
        this.recharge = recharge;
    }

    public RechargeResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
