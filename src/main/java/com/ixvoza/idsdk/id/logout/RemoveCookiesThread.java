/*
 * Clears all WebView cookies on a dedicated background thread. It uses the callback API on
 * Lollipop and later, and the CookieSyncManager sequence on older releases.
 */
package com.ixvoza.idsdk.id.logout;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ixvoza.idsdk.utils.Printer;

public class RemoveCookiesThread extends Thread {

    private final Context context;

    private final Printer printer;

    public RemoveCookiesThread(Context context) {
        this.context = context;
        printer = Printer.getInstance(context);
    }

    @Override
    public void run() {
        // The thread gets its own Looper because the removeAllCookies callback is delivered on the
        // calling thread's Looper; without one, the callback could not be dispatched.
        Looper.prepare();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(value -> printer.d("CookieManager onReceiveValue " + value));
        } else {
            // Before Lollipop, removal goes through CookieSyncManager, with startSync and stopSync
            // around the synchronous removeAllCookie.
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieSyncMngr.stopSync();
        }

        // This blocks the thread to dispatch messages, including the removal callback, until the
        // Looper is quit.
        Looper.loop();
    }
}
