// Stand-in for React Native's Arguments: makes the maps and arrays passed between native code and
// JavaScript.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    /** Strings, maps and nulls of the list, in order (the kinds this stand-in's arrays hold). */
    public static WritableArray fromList(List list) {
        WritableArray array = createArray();
        for (Object item : list) {
            if (item == null) {
                array.pushNull();
            } else if (item instanceof String) {
                array.pushString((String) item);
            } else if (item instanceof ReadableMap) {
                array.pushMap((ReadableMap) item);
            } else {
                // Numbers, booleans, lists and arrays are rejected here, while React Native's
                // fromList converts them.
                throw new IllegalArgumentException("Unknown value type " + item.getClass());
            }
        }
        return array;
    }

    /** A map of the Java map's strings and nulls, by key (the kinds the app hands it). */
    public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
        WritableNativeMap map = new WritableNativeMap();
        for (Map.Entry<String, Object> entry : objects.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                map.putNull(entry.getKey());
            } else if (value instanceof String) {
                map.putString(entry.getKey(), (String) value);
            } else {
                // Only strings and nulls are taken here, while React Native's makeNativeMap also
                // converts numbers, booleans, maps and lists.
                throw new IllegalArgumentException("Unknown value type " + value.getClass());
            }
        }
        return map;
    }
}
