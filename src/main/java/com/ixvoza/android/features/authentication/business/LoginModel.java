/*
 * Business-layer login type holding two enums: the account's payment type and whether credentials
 * are valid.
 */
package com.ixvoza.android.features.authentication.business;

import com.ixvoza.android.features.BaseBL;

public class LoginModel extends BaseBL {

    public enum UserType {
        PREPAY,
        POSTPAY,
        HYBRID
    }

    public enum VALID_CREDENTIALS {
        VALID,
        INVALID
    }

}
