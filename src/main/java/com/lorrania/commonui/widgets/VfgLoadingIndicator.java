/*
 * Hosts a looping frame animation beside an optional message and sets both up from XML attributes.
 * The constructor inflates the child views, then applies the tint and the message right away. It
 * stores the image size and applies it only later, in onFinishInflate. The animation starts each
 * time the view is attached to a window.
 */
package com.lorrania.commonui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrania.commonui.R;

public class VfgLoadingIndicator extends LinearLayout {

	private VfgBaseTextView loadingMessageTextView;
	private ImageView loadingImageView;
	/**
	 * Sizes in pixels, read from attributes by the constructor and applied to the image's layout
	 * params in onFinishInflate.
	 */
	private float loadingImageViewSizeWidth, loadingImageViewSizeHeight;

	public VfgLoadingIndicator(Context context) {
		this(context, null);
	}

	public VfgLoadingIndicator(Context context, @Nullable AttributeSet attributeSet) {
		super(context, attributeSet);
		LayoutInflater.from(context).inflate(R.layout.vfg_commonui_loading_indicator, this);
		loadingMessageTextView = findViewById(R.id.vfg_commonui_loading_message_text_view);
		loadingImageView = findViewById(R.id.vfg_commonui_loading_image_view);

		Resources.Theme theme = context.getTheme();
		// An attributeSet of null leaves the array empty, so every read below falls back to its
		// default.
		TypedArray typedArray = theme.obtainStyledAttributes(attributeSet, R.styleable.vfg_commonui_loading_indicator, 0, 0);

		// The default is white when no indicator_color is given; the tint goes on the image
		// background, which later start() calls animate.
		setLoadingIndicatorColor(typedArray.getColor(R.styleable.vfg_commonui_loading_indicator_indicator_color,
				ContextCompat.getColor(context, R.color.vfg_commonui_white)));

		// getString gives null when the attribute is absent, and setLoadingMessage then hides the
		// text view.
		setLoadingMessage(typedArray.getString(R.styleable.vfg_commonui_loading_indicator_indicator_message));

		loadingImageViewSizeWidth = typedArray.getDimension(R.styleable.vfg_commonui_loading_indicator_indicator_size_width,
				getResources().getDimension(R.dimen.vfg_commonui_loading_indicator_diameter));

		loadingImageViewSizeHeight = typedArray.getDimension(R.styleable.vfg_commonui_loading_indicator_indicator_size_height,
				getResources().getDimension(R.dimen.vfg_commonui_loading_indicator_diameter));

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The layout must give the image an AnimationDrawable background, or this cast throws.
		AnimationDrawable drawable = (AnimationDrawable) loadingImageView.getBackground();
		drawable.start();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (loadingImageView != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingImageView.getLayoutParams();
			if (params != null) {
				// The cast truncates, so a width of 48.7 px becomes 48.
				params.width = (int) loadingImageViewSizeWidth;
				params.height = (int) loadingImageViewSizeHeight;
			}
			loadingImageView.setLayoutParams(params);
		}
	}

	public void setLoadingIndicatorColor(int color) {
		Drawable bgDrawable = loadingImageView.getBackground();
		// SRC_IN keeps the drawable's alpha shape and replaces its colours, so every frame shows
		// in the one given colour.
		bgDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	public void setLoadingMessage(String loadingMessage) {
		// Both null and "" collapse the text view with GONE, so it takes no space in the layout.
		if ((loadingMessage != null) && (!loadingMessage.isEmpty())) {
			loadingMessageTextView.setVisibility(View.VISIBLE);
			loadingMessageTextView.setText(loadingMessage);
		} else {
			loadingMessageTextView.setVisibility(View.GONE);
		}
	}
}
