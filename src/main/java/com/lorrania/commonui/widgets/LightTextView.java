/*
 * Text view that, when inflated from XML, loads a light font file from the app's assets and
 * applies it with the style the typeface reports.
 */
package com.lorrania.commonui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class LightTextView extends TextView{

    private final String FONT_LIGHT = "VodafoneLt.ttf";
    public LightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // There is no code-only constructor, so each instance loads the asset here.
        Typeface lightFontFace = Typeface.createFromAsset(context.getAssets(),
                FONT_LIGHT);
        setTypeface(lightFontFace,lightFontFace.getStyle());
    }
}
