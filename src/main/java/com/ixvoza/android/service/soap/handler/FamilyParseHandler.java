/*
 * Collects the authenticated, error, errorDesc and link values of a family reply while a SAX
 * parser drives it, and stores each element's text in one FamilyResponse that getResponse returns.
 */
package com.ixvoza.android.service.soap.handler;

import com.ixvoza.android.service.soap.response.FamilyResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FamilyParseHandler extends ParseHandler {

    private FamilyResponse response;


    public FamilyParseHandler() {
        super();
        response = new FamilyResponse();
    }


    @Override
    public void startElement(String uri, String localName, String name, Attributes atts)

            throws SAXException {

        startText();
    }


    public FamilyResponse getResponse() {
        return response;
    }

    @Override
    public void endElement(String uri, String localName, String name)

            throws SAXException {

        // Matching uses localName, which SAX reliably fills only when the parser is
        // namespace-aware; any other tag just ends text capture.
        if (localName.equals("authenticated")) {

            response.setAuthenticated(getBuffer().toString());

        } else if (localName.equals("error")) {

            response.setError(getBuffer().toString());

        } else if (localName.equals("errorDesc")) {

            response.setErrorDesc(getBuffer().toString());

        } else if (localName.equals("link")) {

            response.setLink(getBuffer().toString());

        }
        endText();

    }


}
