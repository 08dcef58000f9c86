/*
 * Checked exception that wraps the underlying cause of an RSA failure.
 */
package com.ixvoza.idsdk.id.exceptions;

public class RsaException extends Exception {

    public RsaException(Throwable cause) {
        super(cause);
    }
}
