/*
 * Shared base for the response containers here. It holds one optional ErrorResponse, which a
 * subclass sets from its error constructor, and callers test it before they read the payload.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;

public class BaseResponseContainer {

	private ErrorResponse error;

    public ErrorResponse getError() {
        return error;
    }

    public boolean hasError() {
        // Returns true only if an error is set and its code list is non-null and non-empty. An
        // ErrorResponse with zero codes therefore reads as success.
        return error != null && error.getErrorCodes() != null && error.getErrorCodes().size() > 0;
    }

    public void setError(ErrorResponse error) {
        this.error = error;
    }
}
