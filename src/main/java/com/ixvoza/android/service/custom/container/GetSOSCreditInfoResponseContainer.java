/*
 * Wraps SOS credit information, or the ErrorResponse from a failed call. The getter is named
 * getSOSCreditInfo, and it returns null whenever the error constructor was used.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetSOSCreditInfoResponse;

public class GetSOSCreditInfoResponseContainer extends BaseResponseContainer {

	private GetSOSCreditInfoResponse sosCreditInfo;

    public GetSOSCreditInfoResponse getSOSCreditInfo() {
        return sosCreditInfo;
    }

    public GetSOSCreditInfoResponseContainer(GetSOSCreditInfoResponse sosCreditInfo) {
        this.sosCreditInfo = sosCreditInfo;
    }

    public GetSOSCreditInfoResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
