/*
 * Reads the getFamilyPropositionLinkResult text as a single string, which is left null when the
 * element is absent because it is optional.
 */
package com.ixvoza.android.service.soap.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "https://selfcare.example/SelfCare16/")
@Root(strict = false, name = "getFamilyPropositionLinkResponse")
public class FamilyResponseData {

    @Element(name = "getFamilyPropositionLinkResult", required = false)
    private String result;


    public String getResult() {
        return result;
    }
}
