/*
 * Text view that, when inflated from XML, loads a font file from the app's assets and applies it
 * using the style that the loaded typeface reports.
 */
package com.lorrania.commonui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class BoldTextView extends TextView{
    private final String FONT_BOLD = "VodafoneRgBd.ttf";

    public BoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The asset is loaded again for every instance, since only this constructor exists.
        Typeface boldFontFace = Typeface.createFromAsset(context.getAssets(),
                FONT_BOLD);
        setTypeface(boldFontFace,boldFontFace.getStyle());
    }
}
