/*
 * Simple XML view of the Body of the eligibility reply; unknown children are ignored, and
 * getResponse returns null when checkSharingEligibilityResponse is missing.
 */
package com.ixvoza.android.service.soap.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Body", strict = false)
public class CheckAppSharingEligibilityResponseBody {
    @Element(name = "checkSharingEligibilityResponse", required = false)
    private CheckAppSharingEligibilityResponseData response;

    public CheckAppSharingEligibilityResponseData getResponse() {
        return response;
    }
}
