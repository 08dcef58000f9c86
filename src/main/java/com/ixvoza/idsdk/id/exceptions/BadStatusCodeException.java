/*
 * Checked exception that carries the network Response which had an unexpected status code, so
 * callers can inspect it.
 */
package com.ixvoza.idsdk.id.exceptions;

import com.ixvoza.idsdk.id.network.resbody.Response;

public class BadStatusCodeException extends Exception {

    private final Response response;

    public BadStatusCodeException(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
