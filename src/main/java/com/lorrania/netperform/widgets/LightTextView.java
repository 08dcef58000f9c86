/*
 * TextView that loads a light typeface from the app assets and applies it on construction.
 */
package com.lorrania.netperform.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

//Creat custom font view
public class LightTextView extends AppCompatTextView {

    private final String FONT_LIGHT = "VodafoneLt.ttf";

    public LightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), FONT_LIGHT); // should be in your assets folder

        // Passing tf.getStyle() keeps the font's own style instead of forcing one.
        setTypeface(tf, tf.getStyle());
    }
}
