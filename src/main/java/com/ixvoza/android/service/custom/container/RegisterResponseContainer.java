/*
 * Reports a registration outcome. The RegisterResponse constructor stores nothing, so only the
 * error path leaves data for callers.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.RegisterResponse;

public class RegisterResponseContainer extends BaseResponseContainer {
	public RegisterResponseContainer(RegisterResponse login) {
	}

	public RegisterResponseContainer(ErrorResponse errorResponse) {
		setError(errorResponse);
	}
}
