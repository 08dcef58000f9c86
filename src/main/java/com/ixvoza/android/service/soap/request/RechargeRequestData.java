/*
 * Top-up link request payload that Simple XML writes in the service namespace; null fields are
 * omitted because every element is optional.
 */
package com.ixvoza.android.service.soap.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "getTopUpLink")
@Namespace(reference = "https://selfcare.example/SelfCare16/")
public class RechargeRequestData {

    @Element(name = "UserName", required = false)
    private String userName;
    @Element(name = "Password", required = false)
    private String password;
    @Element(name = "Msisdn", required = false)
    private String msisdn;
    /**
     * The amount is written under the element name Ammount, and because it is a String it is sent
     * as plain text with no numeric check.
     */
    @Element(name = "Ammount", required = false)
    private String amount;
    @Element(name = "Language", required = false)
    private String language;
    @Element(name = "SourceApp", required = false)
    private String sourceApp;
}
