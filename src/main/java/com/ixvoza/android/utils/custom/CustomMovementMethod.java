/*
 * Link movement method that, when a finger lifts over a URL span, classifies the link by its
 * scheme prefix and hands it to a listener instead of letting the link open itself. One shared
 * instance and one static listener serve every TextView it is set on, so each withListener call
 * replaces the listener for all of them. Touches that are not a lift over a link go to
 * LinkMovementMethod.
 */
package com.ixvoza.android.utils.custom;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Custom {@link MovementMethod} that reports clicked links to a {@link CustomMovementListener}.
 */
public class CustomMovementMethod extends LinkMovementMethod {
    private static CustomMovementMethod instance = new CustomMovementMethod();
    private static CustomMovementListener listener;

    public static MovementMethod withListener(CustomMovementListener newListener) {
        listener = newListener;
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns the touch point into layout coordinates by removing padding and adding scroll:
            // touch x 120, total left padding 20 and scroll 0 give 100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            if (link.length != 0) {
                String linkString = link[0].getURL();
                int type =0;
                // The prefix checks run in order, so https also yields 0, and a URL matching none
                // of them yields -1.
                if(linkString.startsWith("http")) {
                    type = 0;
                } else if(linkString.startsWith("tel")) {
                    type = 1;
                } else if(linkString.startsWith("callto")) {
                    type = 2;
                } else if(linkString.startsWith("mailto") || linkString.startsWith("copy")) {
                    type = 3;
                } else {
                    type = -1;
                }

                if (listener != null) {
                    listener.onLinkClick(linkString,type);
                }
                // The event is consumed even when no listener is set, so the superclass never acts
                // on a tapped link.
                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Receives the URL of a clicked link and its type:
     * 0 for http, 1 for tel, 2 for callto, 3 for mailto or copy, -1 for anything else.
     */
    public interface CustomMovementListener {
        void onLinkClick(String linkString,int linkType);
    }
}
