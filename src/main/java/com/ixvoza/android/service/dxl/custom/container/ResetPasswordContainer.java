/*
 * Result of ResetPasswordDeserializer: either a parsed ResetPasswordResponse or a FaultResponse,
 * with hasFault telling callers which branch the deserializer took.
 */
package com.ixvoza.android.service.dxl.custom.container;

import com.ixvoza.android.service.dxl.responses.FaultResponse;
import com.ixvoza.android.service.dxl.responses.ResetPasswordResponse;

public class ResetPasswordContainer {

    private ResetPasswordResponse resetPasswordResponse;
    private FaultResponse fault;

    public ResetPasswordContainer(ResetPasswordResponse resetPasswordResponse) {
        this.resetPasswordResponse = resetPasswordResponse;
    }

    public FaultResponse getFault() {
        return fault;
    }

    public ResetPasswordResponse getResetPasswordResponse() {
        return this.resetPasswordResponse;
    }

    /**
     * Only a non-null fault counts; setFault can still add a fault after the success constructor,
     * which leaves both fields set.
     */
    public boolean hasFault() {
        return this.fault != null;
    }

    public void setFault(FaultResponse faultResponse) {
        this.fault = faultResponse;
    }

    /**
     * This path goes through setFault so that fault storage has a single path;
     * resetPasswordResponse stays null.
     */
    public ResetPasswordContainer(FaultResponse faultResponse) {
        setFault(faultResponse);
    }
}
