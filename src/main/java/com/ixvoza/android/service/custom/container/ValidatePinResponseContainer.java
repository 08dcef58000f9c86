/*
 * Carries the result of a PIN validation call, with the error constructor passing its error
 * response to the inherited setError.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.ValidatePinResponse;

public class ValidatePinResponseContainer extends BaseResponseContainer {


    public ValidatePinResponseContainer(ValidatePinResponse validatePinList) {
    }


    public ValidatePinResponseContainer(ErrorResponse errorResponse){
        setError(errorResponse);
    }

}
