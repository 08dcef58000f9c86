/*
 * SOAP body for the share request, holding one shareApp element that is omitted when the data is
 * null.
 */
package com.ixvoza.android.service.soap.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "soap:Body", strict = false)
public class PostAppShareBody {
    @Element(name = "shareApp", required = false)
    private PostAppShareData data;
}
