/*
 * Base receiver whose onReceive does nothing with any intent; an instance that is not subclassed
 * only swallows the broadcasts it receives.
 */
package com.ixvoza.android.features.support.prepay.helper.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for "android.location.PROVIDERS_CHANGED" that the support location field registers; the
 * field overrides onReceive with what to do when location is switched on or off.
 */
public class SupportGPSOnOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
