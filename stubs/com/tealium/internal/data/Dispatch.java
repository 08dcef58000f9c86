// Stand-in for Tealium's Dispatch (Tealium's library is not served by Maven Central): the data of
// one tracked view or event.
package com.tealium.internal.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class Dispatch {

    private final Map<String, Object> data = new LinkedHashMap<>();

    public Dispatch(Map<String, ?> data) {
        if (data != null) {
            this.data.putAll(data);
        }
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Map<String, Object> getDataSources() {
        return new LinkedHashMap<>(data);
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
