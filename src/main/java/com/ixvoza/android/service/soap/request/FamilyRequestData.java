/*
 * Family link request payload that Simple XML writes under the service namespace. Each setter
 * stores its value unchanged, and fields that are never set stay null and are left out of the
 * output, since every element is optional.
 */
package com.ixvoza.android.service.soap.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "getFamilyPropositionLink")
@Namespace(reference = "https://selfcare.example/SelfCare16/")
public class FamilyRequestData {

    @Element(name = "UserName", required = false)
    private String userName;
    @Element(name = "Password", required = false)
    private String password;
    /**
     * Here the element name is in upper case, unlike the Msisdn spelling used by the other request
     * payloads.
     */
    @Element(name = "MSISDN", required = false)
    private String msisdn;
    @Element(name = "Language", required = false)
    private String language;
    @Element(name = "SourceApp", required = false)
    private String sourceApp;

    public void setSourceApp(String sourceApp) {
        this.sourceApp = sourceApp;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
