/*
 * Body wrapper that Simple XML fills with the optional getTopUpLinkResponse element, which is left
 * null when absent.
 */
package com.ixvoza.android.service.soap.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Body", strict = false)
public class RechargeResponseBody {

    @Element(name = "getTopUpLinkResponse", required = false)
    private RechargeResponseData response;
}
