/*
 * Wraps call-me-back history. It holds either an array of history entries or an ErrorResponse,
 * never both from construction, so check hasError before reading the array.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.CallMeBackHistoryResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

public class CallMeBackHistoryResponseContainer extends BaseResponseContainer {

	public CallMeBackHistoryResponseContainer(ErrorResponse errorResponse){
		setError(errorResponse);
	}

	private CallMeBackHistoryResponse[] callMeBackHistory;

    public CallMeBackHistoryResponse[] getCallMeBackHistory() {
        return callMeBackHistory;
    }

    /**
     * Stores the array reference unchanged. An empty array still counts as success, because no
     * error is set.
     */
    public CallMeBackHistoryResponseContainer(CallMeBackHistoryResponse[] callMeBackHistory) {
        this.callMeBackHistory = callMeBackHistory;
    }
}
