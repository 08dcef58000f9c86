/*
 * Wraps a single call-me-back result or an ErrorResponse. Whichever constructor runs, the other
 * side stays null, so getCallMeBack is null on the error path.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.CallMeBackResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

public class CallMeBackResponseContainer extends BaseResponseContainer {

	private CallMeBackResponse callMeBack;

    public CallMeBackResponse getCallMeBack() {
        return callMeBack;
    }

    public CallMeBackResponseContainer(CallMeBackResponse callMeBack) {
        this.callMeBack = callMeBack;
    }

    public CallMeBackResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
