/*
 * Unchecked, so API methods can throw it without declaring it and callers need not catch it.
 */
package com.ixvoza.netperform;

/**
 * Thrown by the NetPerform API for a call it cannot serve: a missing or invalid argument, or an
 * initialisation that is not allowed.
 */
public class NetPerformException extends RuntimeException {
    public NetPerformException(String message) {
        super(message);
    }
}
