/*
 * Text input that applies the library's regular typeface, fixed paddings and text size, and
 * switches its background, clickability and focusability together with its enabled state. Left and
 * right compound drawables are stored when they are set, so onTouchEvent can hit-test a lifted
 * finger against them. A hit is reported to an OnDrawableClickListener as LEFT or RIGHT instead of
 * reaching the text field. Drawable taps are reported only while the view is active, and only for
 * drawables set through the Drawable overload of setCompoundDrawablesWithIntrinsicBounds.
 */
package com.lorrania.commonui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.lorrania.commonui.R;
import com.lorrania.commonui.utils.TypeFaceUtils;

public class VfgBaseEditText extends EditText {
    private Drawable drawableRight;
    private Drawable drawableLeft;
    private int actionX, actionY;
    private boolean active;
    private OnDrawableClickListener clickListener;
    private Context context;

    public VfgBaseEditText(Context context) {
        this(context, null);
    }

    public VfgBaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Typeface typeface = TypeFaceUtils.getTypeface(context, TypeFaceUtils.REGULAR);
        setTypeface(typeface, typeface.getStyle());
        // getDimension returns pixels, and the int casts truncate them. The bottom padding reuses
        // the vertical dimension, and the drawable gap reuses the right-padding dimension.
        int padL = (int) getResources().getDimension(R.dimen.vfg_commonui_edittext_padding_left);
        int padR = (int) getResources().getDimension(R.dimen.vfg_commonui_edittext_padding_right);
        int padT = (int) getResources().getDimension(R.dimen.vfg_commonui_edittext_vertical_padding);
        int padB = (int) getResources().getDimension(R.dimen.vfg_commonui_edittext_vertical_padding);
        int paddingDrawables = (int) getResources().getDimension(R.dimen.vfg_commonui_edittext_padding_right);
        float textSize = getResources().getDimension(R.dimen.vfg_commonui_mediumTextSize);

        setCompoundDrawablePadding(paddingDrawables);
        setPadding(padL, padT, padR, padB);
        // The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second
        // time as sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // The starting state follows the enabled flag from the XML attributes, so a view declared
        // disabled starts with the inactive background.
        setActive(isEnabled());
    }

    private boolean isActive() {
        return active;
    }

    private void setActive(boolean active) {
        this.active = active;
        if (active) {
            setClickable(true);
            setFocusable(true);
            this.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.vfg_commonui_base_edittext_active));
        } else {
            setClickable(false);
            setFocusable(false);
            this.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.vfg_commonui_base_edittext_inactive));
        }
    }

    @Override
    protected void finalize() throws Throwable {
        drawableRight = null;
        drawableLeft = null;
        super.finalize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so an inactive field ignores all touches,
        // drawable taps included.
        if (!isActive()) return false;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            actionX = (int) event.getX();
            actionY = (int) event.getY();
            // Intrinsic bounds start at 0,0, so the touch is shifted by the padding into the
            // drawable's own coordinates before the contains check.
            if (drawableLeft != null && drawableLeft.getBounds().contains(actionX - getPaddingLeft(), actionY - getPaddingTop())) {
                if (clickListener != null) {
                    clickListener.onClick(DrawablePosition.LEFT);
                }
                // The up event is rewritten as a cancel and not passed to super, so a drawable tap
                // does not reach the text field's own touch handling.
                event.setAction(MotionEvent.ACTION_CANCEL);
                return false;
            } else if (drawableRight != null && drawableRight.getBounds().contains(this.getWidth() - actionX - getPaddingRight(), actionY - getPaddingTop())) {
                if (clickListener != null) {
                    clickListener.onClick(DrawablePosition.RIGHT);
                }
                event.setAction(MotionEvent.ACTION_CANCEL);
                return false;
            } else {
                return super.onTouchEvent(event);
            }
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * The stored left and right drawables used for hit testing follow the ones set, so a null
     * one removes it from hit testing. Top and bottom are always dropped.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        drawableLeft = left;
        drawableRight = right;

        super.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // setActive runs before super, so the background and the clickable and focusable flags
        // change together with the enabled flag.
        setActive(enabled);
        super.setEnabled(enabled);
    }

    public void setOnDrawableClickListener(OnDrawableClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnDrawableClickListener {
        void onClick(DrawablePosition target);
    }

    public enum DrawablePosition {LEFT, RIGHT}
}
