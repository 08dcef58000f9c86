/*
 * Turns a recharge reply into a RechargeResponse as a SAX parser reads it. Every start tag
 * restarts text capture, and each end tag named authenticated, error, errorDesc or link passes the
 * collected text to the matching setter.
 */
package com.ixvoza.android.service.soap.handler;

import com.ixvoza.android.service.soap.response.RechargeResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RechargeParseHandler extends ParseHandler {

    private RechargeResponse response;

    public RechargeParseHandler() {
        super();
        response = new RechargeResponse();

    }

    public RechargeResponse getResponse() {
        return response;
    }


    @Override
    public void startElement(String uri, String localName, String name, Attributes atts)

            throws SAXException {

        startText();
    }


    @Override
    public void endElement(String uri, String localName, String name)

            throws SAXException {

        if (localName.equals("authenticated")) {

            response.setAuthenticated(getBuffer().toString());

        } else if (localName.equals("error")) {

            response.setError(getBuffer().toString());

        } else if (localName.equals("errorDesc")) {

            response.setErrorDesc(getBuffer().toString());

        } else if (localName.equals("link")) {

            response.setLink(getBuffer().toString());

        }
        // Stopping capture here keeps whitespace between elements out of the buffer until the next
        // start tag resets it.
        endText();

    }


}
