/*
 * Base SAX handler that gathers element text. startText clears the buffer and turns capture on,
 * characters appends only while capture is on, and endText stops capture so subclasses can read
 * the text through getBuffer.
 */
package com.ixvoza.android.service.soap.handler;

import org.xml.sax.helpers.DefaultHandler;

public class ParseHandler

        extends DefaultHandler {

    private StringBuffer buffer;

    private boolean reading;


    public ParseHandler() {

        super();

        buffer = new StringBuffer();

        reading = false;

    }


    void appendText(String s) {

        buffer.append(s);

    }


    StringBuffer getBuffer() {

        return buffer;

    }


    boolean isReading() {

        return reading;

    }


    @Override
    public void characters(char ch[], int start, int length) {

        if (isReading()) {

            // SAX may split one text run over several calls, so each chunk is appended.
            appendText(new String(ch, start, length));

        }

    }


    void startText() {

        resetBuffer();

        reading = true;

    }


    void endText() {

        reading = false;

    }


    void resetBuffer() {

        buffer = new StringBuffer();

    }


}
