/*
 * Simple XML fills the body from the answer's envelope; getBody() returns null when no Body is
 * present.
 */
package com.ixvoza.android.service.soap.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * SOAP envelope of the share-app answer. Unknown elements (a SOAP Header) are skipped.
 */
@Root(name = "Envelope", strict = false)
public class PostAppShareRawResponse {
    @Element(name = "Body", required = false)
    private PostAppShareResponseBody body;

    public PostAppShareResponseBody getBody() {
        return body;
    }
}
