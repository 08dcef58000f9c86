/*
 * Holds only a SUCCESS/FAIL status enum on top of BaseBL.
 */
package com.ixvoza.android.features.registration.business;

import com.ixvoza.android.features.BaseBL;

public class ValidatePinModel extends BaseBL {
    public enum OPERATION_STATUS {SUCCESS, FAIL}
}
