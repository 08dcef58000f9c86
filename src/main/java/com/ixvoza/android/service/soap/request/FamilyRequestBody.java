/*
 * SOAP body that holds one getFamilyPropositionLink element, set through setData before Simple XML
 * writes it; a null value is omitted.
 */
package com.ixvoza.android.service.soap.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "soap:Body", strict = false)
public class FamilyRequestBody {
    @Element(name = "getFamilyPropositionLink", required = false)
    private FamilyRequestData data;

    public void setData(FamilyRequestData data) {
        this.data = data;
    }
}
