/*
 * Button whose font comes from the fieldFont attribute. Codes 0 to 3 select regular, bold, light,
 * or regular drawn with bold style, and TypeFaceUtils supplies each typeface. The attribute is
 * read once in the constructor. Any other code leaves the typeface the Button already had.
 */
package com.lorrania.commonui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.lorrania.commonui.R;
import com.lorrania.commonui.utils.TypeFaceUtils;

public class VfgBaseButton extends Button {

    private final int REGULAR_ATTR = 0;
    private final int BOLD_ATTR = 1;
    private final int LIGHT_ATTR = 2;
    private final int REGULAR_BOLD_ATTR = 3;

    public VfgBaseButton(Context context) {
        // Passing null attributes leaves fontStyle at REGULAR_ATTR, so the regular font applies.
        this(context, null);
    }

    public VfgBaseButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        Typeface fontFace;
        int fontStyle = REGULAR_ATTR;

        TypedArray typedArrayTextView = context.getTheme().obtainStyledAttributes(attrs, R.styleable.vfg_commonui_font_style,
                0 , 0);
        // The finally block recycles the typed array even if reading the attribute throws.
        try {
            if(typedArrayTextView.hasValue(R.styleable.vfg_commonui_font_style_fieldFont)) {
                fontStyle = typedArrayTextView.getInt(R.styleable.vfg_commonui_font_style_fieldFont, REGULAR_ATTR);
            }
        } finally {
            typedArrayTextView.recycle();
        }

        // Cases 0 to 2 pass the loaded typeface's own style; a value with no case sets nothing.
        switch (fontStyle) {

            case REGULAR_ATTR:
                fontFace = TypeFaceUtils.getTypeface(context, TypeFaceUtils.REGULAR);
                setTypeface(fontFace,fontFace.getStyle());
                break;
            case BOLD_ATTR:
                fontFace = TypeFaceUtils.getTypeface(context, TypeFaceUtils.BOLD);
                setTypeface(fontFace,fontFace.getStyle());
                break;
            case LIGHT_ATTR:
                fontFace = TypeFaceUtils.getTypeface(context, TypeFaceUtils.LIGHT);
                setTypeface(fontFace,fontFace.getStyle());
                break;
            case REGULAR_BOLD_ATTR:
                // Requests Typeface.BOLD on the regular typeface, so the platform renders a bold
                // style from it instead of loading the bold font.
                setTypeface(TypeFaceUtils.getTypeface(context, TypeFaceUtils.REGULAR), Typeface.BOLD);
                break;
        }

    }
}
