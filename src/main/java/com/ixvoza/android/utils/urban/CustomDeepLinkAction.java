/*
 * Turns an Airship deep link into an ordered broadcast inside the app. acceptsArguments refuses
 * links in the push-received situation and links that UriUtils cannot parse. perform delegates to
 * sendDeepLink, which merges the push's string extras with the link's query parameters and
 * broadcasts them together with the URL. A receiver that changes the result code away from
 * RESULT_OK, as DeepLinkReceiver does, stops the final receiver from caching the link.
 */
package com.ixvoza.android.utils.urban;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.urbanairship.UAirship;
import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionResult;
import com.urbanairship.push.PushMessage;
import com.urbanairship.util.UriUtils;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Airship action behind "deep_link_action". It hands the link to the app as an ordered broadcast,
 * and keeps it through CacheManager.setDeepLinkAction only when no receiver clears the result.
 */
public class CustomDeepLinkAction extends Action {

    private void sendDeepLink(@NonNull ActionArguments arguments) {

        Context context = UAirship.getApplicationContext();
        // The push message is null when the metadata has no push under this key; the loop below is
        // then skipped and only the link's parameters are sent.
        PushMessage message = (PushMessage) arguments.getMetadata().get("com.urbanairship.PUSH_MESSAGE");
        final HashMap<String, String> params = new HashMap<>();
        Intent intent = new Intent();

        // Add parameters from Airship
        if (message != null) {
            for (String key : message.getPushBundle().keySet()) {
                java.lang.Object object = message.getPushBundle().get(key);
                // Only String extras are copied; extras of any other type are dropped.
                if (object instanceof String) {
                    params.put(key, (String) object);
                }
            }
        }
        // Add parameters from Deep link. Only the first value of a repeated parameter is used, so
        // "?a=1&a=2" gives a=1.
        Map<String, String> linkParams = parseUrlParameters(arguments.getValue().getString());
        // Link parameters are merged after the push extras, so they win on a shared key: push
        // "id=5" plus link "?id=7" gives id=7. The map is null when parsing fails, and then only
        // the push extras are sent.
        if (linkParams != null) {
            params.putAll(linkParams);
        }

        intent.putExtra("DEEP_LINK_URL", arguments.getValue().getString());
        // HashMap is Serializable, which lets DeepLinkReceiver read it back with getSerializable.
        intent.putExtra("DEEP_LINK_ARGUMENTS", params);
        intent.setAction("ACTION_DEEP_LINK");
        // The package restriction limits delivery to this app's own receivers.
        intent.setPackage(context.getPackageName());

        // Receivers run one after another. The anonymous receiver is the final result receiver, so
        // it runs last even if no other receiver matched. The result code starts at RESULT_OK.
        UAirship.getApplicationContext().sendOrderedBroadcast(
                intent,
                null,
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // RESULT_OK is -1, and DeepLinkReceiver sets 0, so a link it handled is
                        // not cached.
                        if (getResultCode() == Activity.RESULT_OK) {
                            // The cached entry reuses the same params map that was put into the
                            // broadcast.
                            CacheManager.setDeepLinkAction(new DeepLinkAction(arguments.getValue().getString(), params));
                        }
                    }
                },
                null,
                Activity.RESULT_OK,
                null,
                null
        );

        // This broadcast is sent at once and does not wait for the ordered broadcast to finish.
        context.sendBroadcast(new Intent("UA_ACTION_CLOSE_INBOX"));
    }

    @Override
    public boolean acceptsArguments(@NonNull ActionArguments arguments) {
        // Links are not run when a push only arrives, only in other situations.
        if (arguments.getSituation() == Action.SITUATION_PUSH_RECEIVED) {
            return false;
        }

        // A null or unparsable string value is refused.
        if (arguments.getValue().getString() != null) {
            Uri uri = UriUtils.parse(arguments.getValue().getString());
            if (uri == null) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    @Override
    @NonNull
    public ActionResult perform(@NonNull ActionArguments arguments) {
        sendDeepLink(arguments);
        return ActionResult.newEmptyResult();
    }

    /**
     * Returns the first value of each query parameter, read through java.net.URL and
     * Utils.parseQueryParams. A spec that URL rejects, such as a custom app scheme or a null url,
     * falls back to android.net.Uri. The method returns null for a non-hierarchical or null url
     * and on an encoding error.
     */
    public static Map<String, String> parseUrlParameters(String url) {
        Map<String, List<String>> queryParams = new HashMap<>();
        Map<String, String> paramsMap = new HashMap<>();

        try {
            queryParams = Utils.parseQueryParams(new URL(url));
            for (String paramName : queryParams.keySet()) {
                // A name with an empty value list is left out of the result.
                if (queryParams.get(paramName).size() > 0) {
                    paramsMap.put(paramName, queryParams.get(paramName).get(0));
                }
            }
        } catch (MalformedURLException e) {
            Uri uri = url == null ? null : Uri.parse(url);
            if (uri == null || !uri.isHierarchical()) {
                Utils.logException(e);
                return null;
            }
            // getQueryParameter returns the first decoded value, which matches the URL branch.
            for (String key : uri.getQueryParameterNames()) {
                paramsMap.put(key, uri.getQueryParameter(key));
            }
        } catch (UnsupportedEncodingException e) {
            Utils.logException(e);
            return null;
        }

        return paramsMap;
    }
}
