/*
 * Takes the in-app deep link broadcast and passes its URL and parameter map to the BaseActivity it
 * was built with. The activity is held weakly, so the receiver does not keep a finished activity
 * alive. After handling a link, it resets the ordered broadcast's result code, which stops
 * CustomDeepLinkAction from caching the link.
 */
package com.ixvoza.android.utils.urban;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DeepLinkReceiver extends BroadcastReceiver {
    private WeakReference<BaseActivity> activityRef;

    public DeepLinkReceiver(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Utils.isAlive(activityRef)) {
            return;
        }

        // get() can still return null after the liveness check, hence the second null test.
        BaseActivity activity = activityRef.get();
        // A broadcast without DEEP_LINK_URL leaves the result code unchanged, so the sender caches
        // that link.
        if (activity != null && intent.getExtras().containsKey("DEEP_LINK_URL")) {

            HashMap<String, String> params = null;
            if (intent.getExtras().containsKey("DEEP_LINK_ARGUMENTS")) {
                // The cast holds because CustomDeepLinkAction puts a HashMap<String, String> under
                // this key.
                params = (HashMap<String, String>) intent.getExtras().getSerializable("DEEP_LINK_ARGUMENTS");
            }

            activity.handleDeepLink(intent.getExtras().getString("DEEP_LINK_URL"), params);
            // Marks the deep link as handled so the sender does not cache it
            setResultCode(0);
        }
    }
}
