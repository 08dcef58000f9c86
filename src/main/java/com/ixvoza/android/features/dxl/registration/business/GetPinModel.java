/*
 * Reduces a GetPinResponse to its description and a requestId taken from the first id of the
 * response's requestor; fromResponse is the builder.
 */
package com.ixvoza.android.features.dxl.registration.business;

import com.ixvoza.android.service.dxl.responses.GetPinResponse;

public class GetPinModel {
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
     * Reads roles, requestor and id in turn without checks, so the response and each step of that
     * path must be present or the call throws.
     */
    public static GetPinModel fromResponse(GetPinResponse apigeeGetpinResponse) {
        GetPinModel other = new GetPinModel();
        other.setRequestId(apigeeGetpinResponse.getRoles().getRequestor().getId().get(0).getValue());
        other.setDescription(apigeeGetpinResponse.getDescription());
        return other;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
