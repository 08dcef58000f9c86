/*
 * Builds ErrorModel objects from a message and status code; ERROR_GENERIC is zero.
 */
package com.ixvoza.android.features;

public class BaseBL {

    public static final int ERROR_GENERIC = 0;

    public static ErrorModel buildErrorModel(String desc, int errorCode) {
        ErrorModel errorModel = new ErrorModel();
        errorModel.setStatusCode(errorCode);
        errorModel.setMessage(desc);
        return errorModel;
    }
}
