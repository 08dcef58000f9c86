package com.ixvoza.netperform.speedtest;

import android.content.Context;

/**
 * Builds a SpeedTest that reports to the listener.
 */
public class SpeedTestBuilder {
    private final Context context;
    private final SpeedTestListener listener;
    private boolean webPageTestEnabled;

    public SpeedTestBuilder(Context context, SpeedTestListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    /**
     * With the web-page test the speed test also times loading the server's page in the
     * listener's WebView.
     */
    public SpeedTestBuilder setWebPageTestEnabled(boolean enabled) {
        this.webPageTestEnabled = enabled;
        return this;
    }

    public SpeedTest build() {
        return new SpeedTest(context, listener, webPageTestEnabled);
    }
}
