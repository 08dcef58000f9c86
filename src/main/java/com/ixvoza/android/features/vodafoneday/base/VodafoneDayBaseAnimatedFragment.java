/*
 * Gives this feature's animated screens a shared entrance. animateContent asks the subclass for
 * its animator and slides the given layout up from a distance equal to the screen height, so the
 * layout starts fully below the visible area. The height comes from the activity's default
 * display, with 1000 used whenever the activity, window manager or display is missing. The view
 * cache is cleared each time the view is destroyed.
 */
package com.ixvoza.android.features.vodafoneday.base;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvoza.android.features.vodafoneday.animators.VodafoneDayContentAnimator;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public abstract class VodafoneDayBaseAnimatedFragment extends VodafoneDayBaseFragment {
    private HashMap viewCache;

    protected abstract VodafoneDayContentAnimator getAnimator();

    /**
     * The display height is in pixels, which matches the pixel units of translationY that the
     * animators animate.
     */
    protected final float getScreenHeight() {
        Activity activity = this.activity;
        if (activity != null) {
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    return (float) defaultDisplay.getHeight();
                }
            }
        }
        // Fallback height when no display is available
        return 1000.0f;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    protected final void animateContent(ConstraintLayout mainLayout) {
        Intrinsics.checkNotNullParameter(mainLayout, "mainLayout");
        // Passing the screen height, for example 1920 on a 1920-pixel display, starts the slide at
        // translationY 1920, one full screen down.
        getAnimator().animateBottomUp(mainLayout, getScreenHeight());
    }
}
