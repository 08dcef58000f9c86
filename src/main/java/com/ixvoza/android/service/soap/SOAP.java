/*
 * Handlers collect fields while the SAX parser walks the document, and parse reports whether that
 * walk finished, so a response object is handed back only for a fully read document.
 */
package com.ixvoza.android.service.soap;

import com.ixvoza.android.service.soap.handler.FamilyParseHandler;
import com.ixvoza.android.service.soap.handler.ParseHandler;
import com.ixvoza.android.service.soap.response.FamilyResponse;
import com.ixvoza.android.utils.Utils;

import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the XML document that a SOAP result string carries (authenticated, error, errorDesc and
 * the call's own fields) into its response object, with the matching SAX handler. A null, empty
 * or unreadable document gives null.
 */
public class SOAP {

    public static FamilyResponse parseResponse(String xml) {
        FamilyParseHandler handler = new FamilyParseHandler();
        // A new handler for each call keeps separate responses apart; when parse returns false,
        // whatever the handler gathered before the failure is dropped.
        return parse(xml, handler) ? handler.getResponse() : null;
    }

    /**
     * The handlers match on local names, so the parser is namespace aware.
     */
    private static boolean parse(String xml, ParseHandler handler) {
        // Null or whitespace-only input returns false at once, without logging.
        if (xml == null || xml.trim().isEmpty()) {
            return false;
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
            return true;
        } catch (Exception e) {
            Utils.logException(e);
            return false;
        }
    }
}
