/*
 * Html.fromHtml calls handleTag for each tag it does not handle itself, and this handler writes
 * line breaks and bullets straight into the text being built.
 */
package com.ixvoza.android.utils.custom;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html.TagHandler for the list tags that Html.fromHtml leaves out: each <li> starts on a new line
 * with a bullet, and a closed <ul> ends its line.
 */
public class UlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("li".equalsIgnoreCase(tag)) {
            if (opening) {
                // A break is added only when there is text that does not already end in one, so
                // "Intro" followed by <li> gives "Intro\n• ", while a first item gets no blank
                // line.
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
                output.append("\u2022 ");
            }
        } else if ("ul".equalsIgnoreCase(tag) && !opening) {
            output.append("\n");
        }
    }
}
