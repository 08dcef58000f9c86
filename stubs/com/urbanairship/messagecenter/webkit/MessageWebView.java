// Stand-in for Urban Airship's MessageWebView (urbanairship-message-center is not served by Maven
// Central): a WebView that loads a message center message's body.
package com.urbanairship.messagecenter.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.urbanairship.messagecenter.Message;

public class MessageWebView extends WebView {

    public MessageWebView(Context context) {
        super(context);
    }

    public MessageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadMessage(Message message) {
        if (message == null || message.getMessageBodyUrl() == null) {
            return;
        }
        loadUrl(message.getMessageBodyUrl());
    }
}
