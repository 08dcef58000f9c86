/*
 * Simple XML writes this as a "soap:Envelope" root carrying the xsi, xsd and soap namespace
 * declarations and a RechargeRequestBody as "soap:Body"; since the body is optional, an unset one
 * produces an envelope without a body.
 */
package com.ixvoza.android.service.soap.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * SOAP envelope of the top-up link request for another phone, posted to ListenerNew.asmx.
 */
@Root(name = "soap:Envelope")
@NamespaceList({
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "xsd", reference = "http://www.w3.org/2001/XMLSchema"),
        @Namespace(prefix = "soap", reference = "http://schemas.xmlsoap.org/soap/envelope/")
})
public class RechargeRequest {
    @Element(name = "soap:Body", required = false)
    private RechargeRequestBody body;

    public RechargeRequestBody getBody() {
        return body;
    }

    public void setBody(RechargeRequestBody body) {
        this.body = body;
    }
}
