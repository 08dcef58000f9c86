/*
 * Keeps a static map of named requests, sends them through Retrofit, and decides on each reply
 * whether to keep, retry or drop them. Callers register a ServiceItem; completeRequest or
 * cancelRequest are then called from the reply callbacks. A 401 lowers the item's retries and
 * resends everything still idle, and setSuspended holds back all calls but the login call until it
 * is lifted. When no progress-showing item remains, a broadcast with
 * ACTION_SERVICE_RECEIVER_CLOSE_PROGRESS goes out.
 */
package com.ixvoza.android.service;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceManager {
    private static HashMap<String, ServiceItem> items;
    private static boolean suspended;

    public static void register(ServiceItem item) {
        // A second item under the same name replaces the first, so only one request per name is
        // tracked.
        getItems().put(item.getName(), item);
    }

    public static HashMap<String, ServiceItem> getProgressItems() {
        HashMap<String, ServiceItem> progress = new HashMap<>();
        for (String key : getItems().keySet()) {
            if (getItems().get(key).isShowingProgress())
                progress.put(key, getItems().get(key));
        }
        return progress;
    }

    public static HashMap<String, ServiceItem> getItems() {
        // Created lazily, so every member can read the map without a separate setup call.
        if (items == null) {
            items = new HashMap<>();
        }
        return items;
    }

    public static void reset() {
        clearItems();
        suspended = false;
    }

    public static void resendAll() {
        processItems(getItems());
    }

    public static void processItems(HashMap<String, ServiceItem> items) {
        // A copy of the keys, since spent items are removed from the map while it is walked.
        for (String key : new ArrayList<>(items.keySet())) {
            ServiceItem serviceItem = items.get(key);
            // While suspended only the login call may go out
            if (suspended && !serviceItem.getName().equals("SERVICE_LOGIN_CREDENTIALS")) {
                continue;
            }
            // An item without retries left is dropped (by its name, the map's key); one still in
            // flight is left alone until completeRequest or cancelRequest.
            if (serviceItem.getRetries() <= 0) {
                getItems().remove(key);
            } else if (serviceItem.getState() != ServiceItem.STATE_SENT) {
                // The call is cloned because a Retrofit call can be enqueued only once.
                if ((serviceItem.getCall() != null) && (serviceItem.getCallback() != null)) {
                    serviceItem.getCall().clone().enqueue(serviceItem.getCallback());
                    serviceItem.setState(ServiceItem.STATE_SENT);
                }
            }
        }
    }

    private static void hideProgressIfIdle(Context context) {
        if (getProgressItems().size() == 0) {
            sendCloseProgress(context);
        }
    }

    public static void completeRequest(String name, int code, Context context) {
        ServiceItem item = getItems().get(name);
        if (item != null) {
            item.setState(ServiceItem.STATE_IDLE);

            // Example with the default two retries: a first 401 leaves 1 and resends; a second
            // leaves 0, processItems drops the entry, and the check below finds it already gone.
            if (code == 401) {
                item.setRetries(item.getRetries() - 1);
                if (getItems().size() > 0)
                    resendAll();
            } else if (!suspended) {
                getItems().remove(name);
            }
            if (item.getRetries() == 0) {
                getItems().remove(name);
            }

            if (item.isShowingProgress())
                hideProgressIfIdle(context);
        }
    }

    public static void cancelRequest(String name, Context context) {
        getItems().remove(name);
        hideProgressIfIdle(context);
    }

    public static void setSuspended(boolean suspended) {
        ServiceManager.suspended = suspended;
        if (!ServiceManager.suspended) {
            resendAll();
        }
    }

    public static void clearItems() {
        getItems().clear();
    }


    /**
     * A null context, as passed when a listener is gone, means no broadcast is sent.
     */
    private static void sendCloseProgress(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("ACTION_SERVICE_RECEIVER_CLOSE_PROGRESS");
            context.sendBroadcast(intent);
        }
    }
}
