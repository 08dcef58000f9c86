/*
 * Check box that replaces the platform button graphic with a left compound drawable holding its
 * state images, and draws itself on a shaped background with fixed padding. The text color is
 * chosen from the enabled state once, during construction. When XML attributes are present, the
 * background shape is recolored with the shadeColor attribute and replaces the plain background
 * set earlier.
 */
package com.lorrania.commonui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.lorrania.commonui.R;

public class VfgBaseCheckBox extends CheckBox {


    public VfgBaseCheckBox(Context context) {
        this(context, null);
    }

    public VfgBaseCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }


    private void init(Context context,AttributeSet attrs) {


        // Clearing the button drawable stops the default check mark from drawing next to the
        // compound drawable that takes its place.
        setButtonDrawable(null);
        setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.vfg_commonui_checkbox_states),
                null,null,null);
        setBackgroundResource(R.drawable.vfg_commonui_checkbox_shape);
        // Casting to int drops the fraction, so each padding is truncated to whole pixels.
        setPadding((int) getResources().getDimension(R.dimen.vfg_commonui_checkbox_horizontal_padding),
                (int) getResources().getDimension(R.dimen.vfg_commonui_checkbox_vertical_padding),
                (int) getResources().getDimension(R.dimen.vfg_commonui_checkbox_horizontal_padding),
                (int) getResources().getDimension(R.dimen.vfg_commonui_checkbox_vertical_padding));
        setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.vfg_commonui_checkbox_drawable_left_padding));

        // This runs only at construction, so a later setEnabled call does not change the text
        // color.
        if (isEnabled()) {
            setTextColor(ContextCompat.getColor(context,R.color.vfg_commonui_white));
        } else {
            setTextColor(ContextCompat.getColor(context,R.color.vfg_commonui_greyish));
        }

        // With the one-argument constructor, attrs is null, so the plain shape background from
        // above stays.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.vfg_commonui_CheckBox, 0, 0);
            // If shadeColor is unset, 0 is used, which is fully transparent.
            int shadeColor = typedArray.getColor(R.styleable.vfg_commonui_CheckBox_shadeColor, 0);
            Drawable buttonShapeDrawable = ContextCompat.getDrawable(context, R.drawable.vfg_commonui_checkbox_shape);
            // SRC mode replaces every pixel the shape draws with the shade color, including its
            // alpha, so a value of 0 makes the background invisible.
            buttonShapeDrawable.setColorFilter(new PorterDuffColorFilter(shadeColor, PorterDuff.Mode.SRC));
            setBackground(buttonShapeDrawable);
        }


    }
}
