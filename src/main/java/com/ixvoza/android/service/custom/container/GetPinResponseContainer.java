/*
 * Reports the outcome of a PIN request. The GetPinResponse constructor stores nothing, so only the
 * error path leaves data behind.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.GetPinResponse;

public class GetPinResponseContainer extends BaseResponseContainer {

	public GetPinResponseContainer(GetPinResponse getPin) {
	}

	public GetPinResponseContainer(ErrorResponse errorResponse) {
		setError(errorResponse);
	}

}
