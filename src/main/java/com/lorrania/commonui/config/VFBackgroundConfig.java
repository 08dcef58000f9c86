/*
 * Picks one of four background drawables from two flags. The morning flag chooses the morning or
 * evening set, and the slim flag chooses the slim variant or the full background. For example,
 * morning false and slim true gives the evening slim drawable.
 */
package com.lorrania.commonui.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lorrania.commonui.R;

public class VFBackgroundConfig {


    public static Drawable getCurrentBackground(Context context, boolean morning, boolean slim) {
        if (morning && slim) {
            return ContextCompat.getDrawable(context, R.drawable.vfg_commonui_morning_sl);
        } else if (morning && !slim) {
            return ContextCompat.getDrawable(context, R.drawable.vfg_commonui_morning_bg);
        } else if (!morning && slim) {
            return ContextCompat.getDrawable(context, R.drawable.vfg_commonui_evening_sl);
        }else{
            return ContextCompat.getDrawable(context, R.drawable.vfg_commonui_evening_bg);
        }
    }
}
