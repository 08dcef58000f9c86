// Stand-in for React Native's Promise: a JavaScript promise handed to a native method.
package com.facebook.react.bridge;

/**
 * Declares only resolve and one reject, while React Native's Promise has further reject overloads.
 */
public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);
}
