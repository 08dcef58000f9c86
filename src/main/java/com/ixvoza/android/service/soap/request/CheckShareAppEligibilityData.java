/*
 * Payload for the sharing eligibility call, which Simple XML writes as UserName, Password, Msisdn,
 * Language and SourceApp children under the service namespace; any field left null is omitted
 * because no element is required.
 */
package com.ixvoza.android.service.soap.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "checkSharingEligibility")
@Namespace(reference = "https://selfcare.example/SelfCareTest/")
public class CheckShareAppEligibilityData {

    @Element(name = "UserName", required = false)
    private String userName;
    @Element(name = "Password", required = false)
    private String password;
    @Element(name = "Msisdn", required = false)
    private String msisdn;
    @Element(name = "Language", required = false)
    private String language;
    @Element(name = "SourceApp", required = false)
    private String sourceApp;
}
