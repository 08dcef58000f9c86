/*
 * Static entry point that checks the core configuration and, only while custom data is enabled,
 * queues key/value pairs in a shared class-level map. The class cannot be instantiated.
 */
package com.ixvoza.netperform.data;

import com.ixvoza.netperform.NetPerformException;
import com.tm.configuration.TmConfiguration;
import com.tm.monitoring.TmCoreMediator;
import com.tm.util.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom key/value data the host app adds to the SDK's next measurement message, where the
 * configuration allows it.
 */
public class DataCollector {
    /**
     * A later put with an existing key replaces its value; writes happen under the class lock
     * taken by addCustomDataToNextMessage.
     */
    private static final Map<String, String> nextMessageData = new HashMap<>();

    private DataCollector() {
    }

    public static boolean isCustomDataCollectionEnabled() {
        TmConfiguration configuration = TmCoreMediator.getConfiguration();
        // No configuration yet counts as disabled.
        return configuration != null && configuration.isCustomDataEnabled();
    }

    /**
     * @return true when the data was queued for the next message
     * @throws NetPerformException for a missing key or value
     */
    public static synchronized boolean addCustomDataToNextMessage(String key, String value) {
        Preconditions.require(key, "key");
        Preconditions.require(value, "value");
        // The argument checks come first, so a missing key throws even while collection is
        // disabled.
        if (!isCustomDataCollectionEnabled()) {
            return false;
        }
        nextMessageData.put(key, value);
        return true;
    }
}
