/*
 * Holds three fixed key-name strings in a class that cannot be instantiated.
 */
package com.ixvoza.idsdk.id.constants;

/**
 * Key handling class
 *
 */
public class Keys {

    public static final String DEFAULT_SYMMETRIC = "default_symmetric";
    public static final String BIOMETRIC_AUTH_SYMMETRIC = "fingerprint_auth_symmetric";
    public static final String CLIENT_SETUP = "client_setup";

    private Keys() {
    }

}
