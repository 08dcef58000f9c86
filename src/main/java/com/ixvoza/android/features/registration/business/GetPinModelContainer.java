/*
 * Carries one GetPinRequest: RegistrationHelper.createGetPinContainer builds and stores it, and
 * GetPinPresenter reads it back through getRequest.
 */
package com.ixvoza.android.features.registration.business;

import com.ixvoza.android.service.dxl.requests.GetPinRequest;

public class GetPinModelContainer {
    private GetPinRequest request;

    public GetPinRequest getRequest() {
        return request;
    }

    public void setRequest(GetPinRequest request) {
        this.request = request;
    }

    public void setRetryCount(int i) {

    }
}
