/*
 * Wraps a shake result as a ShakeResponse, or an ErrorResponse. The unused side stays null, so
 * callers branch on hasError before reading getShake.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.ShakeResponse;

public class ShakeResponseContainer extends BaseResponseContainer {

	private ShakeResponse shake;

    public ShakeResponse getShake() {
        return shake;
    }

    public ShakeResponseContainer(ShakeResponse shake) {
        this.shake = shake;
    }

    public ShakeResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
