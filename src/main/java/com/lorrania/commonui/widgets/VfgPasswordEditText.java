/*
 * Masks typed text with a chosen character, and lets the user show or hide it by tapping the end
 * drawable. The mask character is the first character of the transformationChar attribute, or a
 * bullet when that is absent or empty. Each tap checks whether a transformation method is set: if
 * so it clears it to reveal the text, and if not it restores the mask. The icon is swapped to
 * match each state.
 */
package com.lorrania.commonui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.lorrania.commonui.R;
import com.lorrania.commonui.utils.VfgPasswordTransformationMethod;

public class VfgPasswordEditText extends VfgBaseEditText{

	/**
	 * U+2022, the bullet used when no usable transformationChar is set.
	 */
	private static final char BULLET = '\u2022';
	private String transformationChar;

	public VfgPasswordEditText(Context context) {
		this(context,null);
	}

	public VfgPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void handleTransformationMethod(char transformationChar) {
		setTransformationMethod(new VfgPasswordTransformationMethod(transformationChar));
	}

	/**
	 * The constructor calls this after the base class is built, so getTypeface returns the base
	 * class's font.
	 */
	public void init(Context context, AttributeSet attrs) {
		// A password input type switches the typeface to monospace, so the base class's font is put back.
		Typeface typeface = getTypeface();
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		setTypeface(typeface);
		// The field starts masked, so the first icon is show_password.
		setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.vfg_commonui_show_password), null);
		if (attrs != null) {
			Resources.Theme theme = context.getTheme();
			TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.vfg_commonui_edittext_transformation, 0, 0);
			this.transformationChar = typedArray.getString(R.styleable.vfg_commonui_edittext_transformation_transformationChar);
		}
		char transformationChar;
		// Only the first character counts, so an attribute of "*#" masks with '*'.
		if (this.transformationChar != null && !this.transformationChar.isEmpty()) {
			transformationChar = this.transformationChar.charAt(0);
		} else {
			transformationChar = BULLET;
		}
		handleTransformationMethod(transformationChar);
		// The anonymous listener can only capture an effectively final local, hence this copy.
		char finalTransformationChar = transformationChar;
		setOnDrawableClickListener(new OnDrawableClickListener() {
			@Override
			public void onClick(DrawablePosition target) {
				// A non-null transformation method means the text is masked; setting it to null
				// displays the raw characters.
				if (getTransformationMethod() != null) {
					setTransformationMethod(null);
					Drawable hidePassDrawable = ContextCompat.getDrawable(getContext(), R.drawable.vfg_commonui_hide_password);
					setCompoundDrawablesWithIntrinsicBounds(null, null, hidePassDrawable, null);
				} else {
					handleTransformationMethod(finalTransformationChar);
					Drawable showPassDrawable = ContextCompat.getDrawable(getContext(), R.drawable.vfg_commonui_show_password);
					setCompoundDrawablesWithIntrinsicBounds(null, null, showPassDrawable, null);
				}
			}
		});
	}

}
