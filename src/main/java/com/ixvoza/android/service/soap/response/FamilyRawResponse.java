/*
 * Simple XML reads the envelope's Body; getBody() is null when the answer has none, so check it
 * before passing the result string on.
 */
package com.ixvoza.android.service.soap.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * SOAP envelope of the family link answer; its result string is parsed by SOAP.parseResponse. Unknown elements (a SOAP Header) are skipped.
 */
@Root(name = "Envelope", strict = false)
public class FamilyRawResponse {
    @Element(name = "Body", required = false)
    private FamilyResponseBody body;

    public FamilyResponseBody getBody() {
        return body;
    }
}
