/*
 * Text view whose typeface is picked from the fieldFont style attribute, with the regular typeface
 * used when the attribute is absent.
 */
package com.lorrania.commonui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrania.commonui.R;
import com.lorrania.commonui.utils.TypeFaceUtils;

public class VfgBaseTextView extends TextView {
    private final int REGULAR_ATTR = 0;
    private final int BOLD_ATTR = 1;
    private final int LIGHT_ATTR = 2;
    private final int REGULAR_BOLD_ATTR = 3;

    public VfgBaseTextView(Context context) {
        this(context, null);
    }

    public VfgBaseTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int fontType;
        TypedArray typedArray =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.vfg_commonui_font_style, 0, 0);
        // The value is copied into an int before recycle, because the TypedArray must not be read
        // after it is recycled.
        fontType = typedArray.hasValue(R.styleable.vfg_commonui_font_style_fieldFont) ? typedArray.getInt(R.styleable.vfg_commonui_font_style_fieldFont, REGULAR_ATTR) : REGULAR_ATTR;
        typedArray.recycle();
        // A fieldFont value outside 0 to 3 matches no case and keeps the typeface that super set
        // up.
        switch (fontType) {
            case REGULAR_ATTR:
                Typeface typeface = TypeFaceUtils.getTypeface(context, TypeFaceUtils.REGULAR);
                setTypeface(typeface, typeface.getStyle());
                break;
            case BOLD_ATTR:
                typeface = TypeFaceUtils.getTypeface(context, TypeFaceUtils.BOLD);
                setTypeface(typeface, typeface.getStyle());
                break;
            case LIGHT_ATTR:
                typeface = TypeFaceUtils.getTypeface(context, TypeFaceUtils.LIGHT);
                setTypeface(typeface, typeface.getStyle());
                break;
            case REGULAR_BOLD_ATTR:
                // Uses the regular typeface with the BOLD style, which TextView draws as synthetic
                // bold when the typeface has no bold face of its own.
                setTypeface(TypeFaceUtils.getTypeface(context, TypeFaceUtils.REGULAR), Typeface.BOLD);
                break;
        }
    }
}
