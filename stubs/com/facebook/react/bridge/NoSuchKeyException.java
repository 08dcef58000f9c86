// Stand-in for React Native's NoSuchKeyException: a required key is missing from a ReadableMap.
package com.facebook.react.bridge;

public class NoSuchKeyException extends RuntimeException {

    public NoSuchKeyException(String msg) {
        super(msg);
    }
}
