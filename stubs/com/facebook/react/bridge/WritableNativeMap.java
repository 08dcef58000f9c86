// Stand-in for React Native's WritableNativeMap. The real one keeps its entries in native memory;
// this one keeps them in a Java map. Numbers are read back as JavaScript numbers are (doubles).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public WritableNativeMap() {
    }

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        // An absent key reads as null here, while React Native throws NoSuchKeyException.
        return values.get(name) == null;
    }

    private Object getValue(String name) {
        if (hasKey(name) && !isNull(name)) {
            return values.get(name);
        }
        throw new NoSuchKeyException(name);
    }

    @Override
    public String getString(String name) {
        // An absent key gives null here, as in getArray and getMap, while React Native throws
        // NoSuchKeyException.
        return (String) values.get(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) getValue(name);
    }

    @Override
    public int getInt(String name) {
        return ((Number) getValue(name)).intValue();
    }

    @Override
    public double getDouble(String name) {
        return ((Number) getValue(name)).doubleValue();
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) values.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) values.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ReadableMap) {
                value = ((ReadableMap) value).toHashMap();
            } else if (value instanceof ReadableArray) {
                value = ((ReadableArray) value).toArrayList();
            }
            hashMap.put(entry.getKey(), value);
        }
        return hashMap;
    }

    @Override
    public void putNull(String key) {
        values.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, (double) value);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        values.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return toHashMap().toString();
    }
}
