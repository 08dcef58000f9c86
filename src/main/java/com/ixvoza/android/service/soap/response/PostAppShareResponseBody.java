/*
 * Body wrapper for the share reply; getResponse returns the data of the shareAppResponse element,
 * or null when Simple XML does not find it.
 */
package com.ixvoza.android.service.soap.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Body", strict = false)
public class PostAppShareResponseBody {
    @Element(name = "shareAppResponse", required = false)
    private PostAppShareResponseData response;


    public PostAppShareResponseData getResponse() {
        return response;
    }
}
