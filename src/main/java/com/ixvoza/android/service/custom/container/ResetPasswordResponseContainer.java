/*
 * Reports a password reset outcome. The ResetPasswordResponse constructor stores nothing, so
 * callers can only read the result through hasError and getError.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.ResetPasswordResponse;

public class ResetPasswordResponseContainer extends BaseResponseContainer {
	public ResetPasswordResponseContainer(ResetPasswordResponse resetPassword) {
	}

	public ResetPasswordResponseContainer(ErrorResponse errorResponse) {
		setError(errorResponse);
	}
}
