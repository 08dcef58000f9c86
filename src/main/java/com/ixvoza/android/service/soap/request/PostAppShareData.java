/*
 * Share request payload that Simple XML writes as UserName, Password, MsisdnFrom, Language,
 * SourceApp and MsisdnTo children under the service namespace; fields left null are omitted
 * because each element is optional.
 */
package com.ixvoza.android.service.soap.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "checkSharingEligibility")
@Namespace(reference = "https://selfcare.example/SelfCareTest/")
public class PostAppShareData {

    @Element(name = "UserName", required = false)
    private String userName;
    @Element(name = "Password", required = false)
    private String password;
    @Element(name = "MsisdnFrom", required = false)
    private String msisdnFrom;
    @Element(name = "Language", required = false)
    private String language;
    @Element(name = "SourceApp", required = false)
    private String sourceApp;
    @Element(name = "MsisdnTo", required = false)
    private String msisdnTo;
}
