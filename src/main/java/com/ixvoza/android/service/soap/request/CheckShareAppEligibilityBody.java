/*
 * Simple XML model of a SOAP body that wraps one checkSharingEligibility element; because the
 * element is not required, a null data field is left out when the body is written.
 */
package com.ixvoza.android.service.soap.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "soap:Body", strict = false)
public class CheckShareAppEligibilityBody {
    @Element(name = "checkSharingEligibility", required = false)
    private CheckShareAppEligibilityData data;
}
