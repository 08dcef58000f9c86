/*
 * Broadcast receiver that accepts intents but does nothing with them, since onReceive is empty.
 */
package com.ixvoza.android.features.stores.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GPSOnOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
