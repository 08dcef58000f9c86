/*
 * Wraps roaming data in a single GetRoamingResponse, or an ErrorResponse on failure.
 * getRoamingData is null after error construction, so callers must check hasError first.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetRoamingResponse;

public class GetRoamingDataResponseContainer extends BaseResponseContainer {

	private GetRoamingResponse roamingData;

    public GetRoamingResponse getRoamingData() {
        return roamingData;
    }

    public GetRoamingDataResponseContainer(GetRoamingResponse roamingData) {
        this.roamingData = roamingData;
    }

    public GetRoamingDataResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
