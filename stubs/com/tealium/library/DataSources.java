// Stand-in for Tealium's DataSources (Tealium's library is not served by Maven Central): data added
// to every dispatch, kept on the device (persistent) or for the session (volatile).
package com.tealium.library;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataSources {

    private final SharedPreferences persistentDataSources;
    private final Map<String, Object> volatileDataSources = new ConcurrentHashMap<>();

    DataSources(SharedPreferences persistentDataSources) {
        this.persistentDataSources = persistentDataSources;
    }

    public SharedPreferences getPersistentDataSources() {
        return persistentDataSources;
    }

    public Map<String, Object> getVolatileDataSources() {
        return volatileDataSources;
    }
}
