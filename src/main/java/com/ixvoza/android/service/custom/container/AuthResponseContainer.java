/*
 * Reports the outcome of a login call. The LoginResponse constructor stores nothing, and the
 * ErrorResponse constructor records the error for hasError.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.LoginResponse;

public class AuthResponseContainer extends BaseResponseContainer {
	public AuthResponseContainer(LoginResponse login) {
	}

	public AuthResponseContainer(ErrorResponse errorResponse) {
		setError(errorResponse);
	}
}
