/*
 * Filters incoming broadcasts down to one exact action string and forwards it, carrying no data,
 * as an onDismiss call on a listener held only through a weak reference.
 */
package com.ixvoza.android.features.support.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvoza.android.features.mysterybox.helper.MysteryBoxOpenDismissListener;

import java.lang.ref.WeakReference;

/**
 * Registered by the home screen while support or a mystery box screen is in front. When support
 * sends "ACTION_SUPPORT_RECEIVER_LAOD_HOME_DATA" (SupportView.close), the listener is told, as when
 * a mystery box screen is dismissed, and the home screen goes on loading its data.
 */
public class SupportReceiver extends BroadcastReceiver {

    private final Context context;
    /**
     * Held weakly so that a registered receiver does not keep the listener alive; once the
     * listener has been collected, matching broadcasts are dropped without any effect.
     */
    private final WeakReference<MysteryBoxOpenDismissListener> listener;

    public SupportReceiver(Context context, MysteryBoxOpenDismissListener listener) {
        this.context = context;
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action returns at once; the action must match this string
        // exactly, character for character.
        if (intent == null || !"ACTION_SUPPORT_RECEIVER_LAOD_HOME_DATA".equals(intent.getAction())) return;
        // get() is read once into a local so that the null check and the call both see the same
        // object.
        MysteryBoxOpenDismissListener dismissListener = listener.get();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
