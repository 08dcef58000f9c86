/*
 * Subclasses WebViewClient without overriding anything, so default WebView behaviour applies.
 */
package com.ixvoza.android.features.support.helper;

import android.webkit.WebViewClient;

public class FaqWebViewClient extends WebViewClient {

}
