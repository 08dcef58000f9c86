/*
 * SOAP body that holds one getTopUpLink element for the recharge request; a null payload is
 * omitted.
 */
package com.ixvoza.android.service.soap.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "soap:Body", strict = false)
public class RechargeRequestBody {
    @Element(name = "getTopUpLink", required = false)
    private RechargeRequestData data;
}
