/*
 * Simple XML reads the envelope into its body; because the body is optional, an answer without one
 * makes getBody() return null, so check it before use.
 */
package com.ixvoza.android.service.soap.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * SOAP envelope of the share-app eligibility answer. Unknown elements (a SOAP Header) are skipped.
 */
@Root(name = "Envelope", strict = false)
public class CheckAppSharingEligibilityRawResponse {
    @Element(name = "Body", required = false)
    private CheckAppSharingEligibilityResponseBody body;

    public CheckAppSharingEligibilityResponseBody getBody() {
        return body;
    }
}
