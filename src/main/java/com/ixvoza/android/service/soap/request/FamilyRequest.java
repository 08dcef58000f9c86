/*
 * Simple XML writes this as a "soap:Envelope" root with the xsi, xsd and soap namespaces declared,
 * holding the FamilyRequestBody as "soap:Body". The body is optional, so one that was never set is
 * left out of the output.
 */
package com.ixvoza.android.service.soap.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * SOAP envelope of the family proposition link request, posted to ListenerNew.asmx.
 */
@Root(name = "soap:Envelope")
@NamespaceList({
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "xsd", reference = "http://www.w3.org/2001/XMLSchema"),
        @Namespace(prefix = "soap", reference = "http://schemas.xmlsoap.org/soap/envelope/")
})
public class FamilyRequest {
    @Element(name = "soap:Body", required = false)
    private FamilyRequestBody body;

    public FamilyRequestBody getBody() {
        return body;
    }

    public void setBody(FamilyRequestBody body) {
        this.body = body;
    }
}
