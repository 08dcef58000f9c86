/*
 * Callback receiving a notification each time a shake is detected.
 */
package com.ixvoza.android.features.shake.helper;

public interface ShakeListener {
    void onShakeDetected();
}
