/*
 * Holds the getTopUpLinkResult text from the recharge reply as one string, which is null when the
 * optional element is absent.
 */
package com.ixvoza.android.service.soap.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "https://selfcare.example/SelfCare16/")
@Root(strict = false, name = "getTopUpLinkResponse")
public class RechargeResponseData {

    @Element(name = "getTopUpLinkResult", required = false)
    private String result;
}
