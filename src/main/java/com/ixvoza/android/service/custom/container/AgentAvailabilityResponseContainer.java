/*
 * Reports the outcome of an agent availability call. Only the ErrorResponse constructor stores
 * anything, so callers read the result through hasError and getError.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.AgentAvailabilityResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

public class AgentAvailabilityResponseContainer extends BaseResponseContainer {
	public AgentAvailabilityResponseContainer(AgentAvailabilityResponse agentAvailability) {
	}

	public AgentAvailabilityResponseContainer(ErrorResponse errorResponse) {
		setError(errorResponse);
	}
}
