/*
 * Shared SDK constants; the private constructor keeps the class from being instantiated.
 */
package com.ixvoza.idsdk.utils;

public class Constants {
    private Constants() { }

    public static final int QR_CODE_REQUEST_CODE = 111;
    public static final String INIT_CONFIG_KEY = "initConfig";
}
