/*
 * Reduces a ValidatePinResponse to its description and a requestId taken from the first id of the
 * response's requestor, in a model that extends BaseBL.
 */
package com.ixvoza.android.features.dxl.registration.business;

import com.ixvoza.android.features.BaseBL;
import com.ixvoza.android.service.dxl.responses.ValidatePinResponse;

public class ValidatePinModel extends BaseBL {
    private String description;

    public enum OPERATION_STATUS {
        SUCCESS,
        FAIL
    }
    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Copies the description as returned, so unlike the registration models it can be null; the
     * requestor path is read without checks and throws if any step is missing.
     */
    public static ValidatePinModel fromResponse(ValidatePinResponse apigeeValidatePinResponse) {
        ValidatePinModel other = new ValidatePinModel();
        other.setDescription(apigeeValidatePinResponse.getDescription());
        other.setRequestId(apigeeValidatePinResponse.getRoles().getRequestor().getId().get(0).getValue());
        return other;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
