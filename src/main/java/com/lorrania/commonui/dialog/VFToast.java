/*
 * Static entry points that pass a toast to the VfgToastManager instance for the root view's
 * context and record a toast-viewed tracking event after each make call. reset forwards to the
 * manager's reset for a context.
 */
package com.lorrania.commonui.dialog;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.lorrania.commonui.utils.ScreenNames;
import com.lorrania.commonui.utils.TrackingHelper;

public class VFToast {

    public static void make(@NonNull ViewGroup rootView, @NonNull CharSequence text){
        VfgToastManager.getInstance(rootView.getContext()).addItemAndShow(rootView, text);
        addShowEvent();
    }

    private static void addShowEvent()
    {
        // The next screen is sent as the fixed value "NA" instead of being read from ScreenNames.
        TrackingHelper.trackEvent("toast viewed", "toast message", "Toast UI - Message Viewed",
                ScreenNames.getCurrentScreen(), "NA", "message_view");
    }

    /**
     * Works like the text-only make, but also passes a background and an icon drawable resource to
     * the manager.
     */
    public static void make(@NonNull ViewGroup rootView, @NonNull CharSequence text, @DrawableRes int bgRes, @DrawableRes int iconRes){
        VfgToastManager.getInstance(rootView.getContext()).addItemAndShow(rootView, text, bgRes, iconRes);
        addShowEvent();

    }

    public static void reset(@NonNull Context context){
        VfgToastManager.getInstance(context).reset();
    }
}
