/*
 * Checked exception that wraps an AES failure cause or carries a message.
 */
package com.ixvoza.idsdk.id.exceptions;

public class AesException extends Exception {

    public AesException(Throwable cause) {
        super(cause);
    }

    public AesException(String msg) {
        super(msg);
    }
}
