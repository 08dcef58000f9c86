/*
 * Fills a CheckAppShareEligibilityResponse from SAX events. Each opening tag restarts text capture
 * in the ParseHandler base. Each closing tag whose local name is one of six known fields copies
 * the captured text into the matching setter, and then capture stops. Tags with other names, such
 * as envelope wrappers, are read but their text is dropped. Call getResponse after the parse ends.
 */
package com.ixvoza.android.service.soap.handler;

import com.ixvoza.android.service.soap.response.CheckAppShareEligibilityResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CheckAppShareEligibilityParseHandler extends ParseHandler {

    CheckAppShareEligibilityResponse response;


    public CheckAppShareEligibilityParseHandler() {
        super();
        response = new CheckAppShareEligibilityResponse();

    }


    @Override
    public void startElement(String uri, String localName, String name, Attributes atts)

            throws SAXException {

        // Capture restarts on every tag, so the buffer holds only the text of the innermost
        // element opened most recently.
        startText();
    }


    public CheckAppShareEligibilityResponse getResponse() {
        return response;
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

        } else if (localName.equals("sharesLeft")) {

            response.setSharesLeft(getBuffer().toString());

        } else if (localName.equals("sharesLeftMsg")) {

            response.setSharesLeftMsg(getBuffer().toString());

        } else if (localName.equals("alreadySharedMsg")) {

            response.setAlreadySharedMsg(getBuffer().toString());

        }
        endText();

    }


}
