/*
 * Builds a PostAppShareResponse from the share reply as SAX events arrive. Start tags restart text
 * capture in ParseHandler, and end tags named authenticated, error, errorDesc, sharesLeft or
 * confShareMsg hand the collected text to the matching setter. Read the result with getResponse
 * once the parse has finished.
 */
package com.ixvoza.android.service.soap.handler;

import com.ixvoza.android.service.soap.response.PostAppShareResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShareAppHandler extends ParseHandler {

    PostAppShareResponse response;


    public ShareAppHandler() {
        super();
        response = new PostAppShareResponse();

    }


    @Override
    public void startElement(String uri, String localName, String name, Attributes atts)

            throws SAXException {

        startText();
    }


    public PostAppShareResponse getResponse() {
        return response;
    }

    @Override
    public void endElement(String uri, String localName, String name)

            throws SAXException {

        if (localName.equals("authenticated")) {


            // The authenticated text is passed on here, but PostAppShareResponse keeps no field
            // for it.
            response.setAuthenticated(getBuffer().toString());

        } else if (localName.equals("error")) {

            response.setError(getBuffer().toString());

        } else if (localName.equals("errorDesc")) {

            response.setErrorDesc(getBuffer().toString());

        } else if (localName.equals("sharesLeft")) {

            response.setSharesLeft(getBuffer().toString());

        } else if (localName.equals("confShareMsg")) {

            response.setConfShareMsg(getBuffer().toString());

        }
        endText();

    }


}
