/*
 * Body wrapper for the family reply; getResponse yields the getFamilyPropositionLinkResponse
 * element, or null if Simple XML found none.
 */
package com.ixvoza.android.service.soap.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Body", strict = false)
public class FamilyResponseBody {
    @Element(name = "getFamilyPropositionLinkResponse", required = false)
    private FamilyResponseData response;


    public FamilyResponseData getResponse() {
        return response;
    }
}
