/*
 * Simple XML writes this object as the root "soap:Envelope", declaring the xsi, xsd and soap
 * namespaces on it, with the body object nested as "soap:Body".
 */
package com.ixvoza.android.service.soap.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * SOAP envelope of the share-app eligibility check, posted to ListenerNew.asmx.
 */
@Root(name = "soap:Envelope")
@NamespaceList({
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "xsd", reference = "http://www.w3.org/2001/XMLSchema"),
        @Namespace(prefix = "soap", reference = "http://schemas.xmlsoap.org/soap/envelope/")
})
public class CheckShareAppEligibilityRequest {
    // Optional, so an envelope whose body was never set is written without a "soap:Body" element
    // instead of failing.
    @Element(name = "soap:Body", required = false)
    private CheckShareAppEligibilityBody body;

    public CheckShareAppEligibilityBody getBody() {
        return body;
    }

    public void setBody(CheckShareAppEligibilityBody body) {
        this.body = body;
    }
}
