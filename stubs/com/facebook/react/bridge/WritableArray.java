// Stand-in for React Native's WritableArray: an array native code fills for JavaScript.
package com.facebook.react.bridge;

/**
 * Only nulls, strings and maps can be pushed; React Native's WritableArray also pushes booleans,
 * numbers and arrays.
 */
public interface WritableArray extends ReadableArray {

    void pushNull();

    void pushString(String value);

    void pushMap(ReadableMap map);
}
