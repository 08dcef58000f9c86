/*
 * Holds support state in static fields shared across the app: a global enabled switch, an active
 * flag logged on each change, and the current SupportView.
 */
package com.ixvoza.android.features.support.helper;

import com.ixvoza.android.features.support.view.SupportDialog;
import com.ixvoza.android.features.support.view.SupportView;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Utils;

public class SupportHandler {

    public static boolean enabled = true;

    private static boolean active;
    /**
     * Static, so one reference is shared process-wide and stays set until setView replaces it.
     */
    private static SupportView view;

    public static void setActive(boolean active) {
        SupportHandler.active = active;
        Utils.logDebug("Support : " + active);
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isSupportEnabled() {
        // Support is off without a logged-in user, whatever the value of enabled.
        if (CacheManager.getLoginModel() == null) return false;
        return enabled;
    }

    public static void showDialog(SupportDialog dialog){

    }

    public static SupportView getView(){
        return view;
    }

    public static void setView(SupportView view){
        SupportHandler.view = view;
    }

}
