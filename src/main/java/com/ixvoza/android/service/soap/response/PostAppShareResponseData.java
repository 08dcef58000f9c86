/*
 * Holds the shareAppResult text; the element takes the default required setting, so if it is
 * absent the Simple XML read fails.
 */
package com.ixvoza.android.service.soap.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "https://selfcare.example/SelfCareTest/")
@Root(strict = false, name = "checkSharingEligibilityResponse")
public class PostAppShareResponseData {

    @Element(name = "shareAppResult")
    private String result;


    public String getResult() {
        return result;
    }
}
