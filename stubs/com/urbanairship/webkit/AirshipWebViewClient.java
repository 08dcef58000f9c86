// Stand-in for Urban Airship's AirshipWebViewClient (urbanairship-core is not served by Maven
// Central): the WebViewClient for Airship's web content (its JavaScript bridge is not needed here).
package com.urbanairship.webkit;

import android.webkit.WebViewClient;

public class AirshipWebViewClient extends WebViewClient {

    public AirshipWebViewClient() {
    }
}
