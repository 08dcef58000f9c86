/*
 * Wraps a prepaid account result, or an ErrorResponse. Only one constructor sets state, so
 * getPrepaidAccount is null after an error and the base error is null after success.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.PrepaidAccountResponse;

public class PrepaidAccountResponseContainer extends BaseResponseContainer {

	private PrepaidAccountResponse prepaidAccount;

    public PrepaidAccountResponse getPrepaidAccount() {
        return prepaidAccount;
    }

    public PrepaidAccountResponseContainer(PrepaidAccountResponse prepaidAccount) {
        this.prepaidAccount = prepaidAccount;
    }

    public PrepaidAccountResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
