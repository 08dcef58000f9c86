/*
 * Callback with a single no-argument onDismiss method.
 */
package com.ixvoza.android.features.mysterybox.helper;

public interface MysteryBoxOpenDismissListener {
    void onDismiss();
}
