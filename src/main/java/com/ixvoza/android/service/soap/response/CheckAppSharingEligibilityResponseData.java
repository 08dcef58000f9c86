/*
 * Captures the checkSharingEligibilityResult text as one string; because the element is required,
 * Simple XML fails the read when it is missing rather than leaving result null.
 */
package com.ixvoza.android.service.soap.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "https://selfcare.example/SelfCareTest/")
@Root(strict = false, name = "checkSharingEligibilityResponse")
public class CheckAppSharingEligibilityResponseData {

    @Element(name = "checkSharingEligibilityResult", required = true)
    private String result;

    public String getResult() {
        return result;
    }
}
