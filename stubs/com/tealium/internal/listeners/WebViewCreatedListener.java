// Stand-in for Tealium's WebViewCreatedListener (Tealium's library is not served by Maven
// Central): told when Tealium creates its tag-management WebView.
package com.tealium.internal.listeners;

import android.webkit.WebView;

public interface WebViewCreatedListener extends EventListener {

    void onWebViewCreated(WebView webView);
}
