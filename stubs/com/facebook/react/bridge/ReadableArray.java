// Stand-in for React Native's ReadableArray: a JavaScript array passed to native code.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {

    int size();

    boolean isNull(int index);

    String getString(int index);

    ReadableMap getMap(int index);

    ArrayList<Object> toArrayList();
}
