/*
 * WebViewClient that loads web links inside the same WebView and sends mailto links to an email
 * app chosen by the user. Any other scheme is dropped, because the method always reports the URL
 * as handled.
 */
package com.ixvoza.android.features.settings.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TermsWebviewClient extends WebViewClient {

    Context context;

    public TermsWebviewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The "http" prefix also matches "https" links.
        if (url.startsWith("http"))
            view.loadUrl(url);
        else if (url.startsWith("mailto")) {
            Uri email = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_SENDTO, email);
            intent.putExtra(Intent.EXTRA_EMAIL, email);
            // When no app can handle ACTION_SENDTO, nothing is started and the link is silently
            // ignored.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(Intent.createChooser(intent, "Email"));
            }
        }
        // Returning true stops the WebView from loading the URL itself; web links are loaded only
        // by the explicit loadUrl call above.
        return true;
    }
}
