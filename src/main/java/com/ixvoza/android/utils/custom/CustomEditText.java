/*
 * Wraps AppCompatEditText with four shorthand methods that switch the view's activated and
 * selected flags on or off, so state-list backgrounds or colors tied to those states can be driven
 * by name.
 */
package com.ixvoza.android.utils.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void deactivate() {
        setActivated(false);
    }
    public void deselect() {
        setSelected(false);
    }


    public void activate() {
        setActivated(true);
    }
    public void select() {
        setSelected(true);
    }

}
