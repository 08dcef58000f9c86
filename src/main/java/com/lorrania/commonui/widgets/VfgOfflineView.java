/*
 * Dims the screen with a banner that tracks connectivity: an offline panel with a "last updated"
 * row, and an online panel with a tick animation. Going offline either reveals the view or, if the
 * offline panel is already showing, shakes it after 500 ms. Going online fades the last-updated
 * row, swaps panels in the fade's end callback, plays the tick, and hides the whole view 3000 ms
 * after the tick ends. The visibility of the two panels and of the view itself is the shared state
 * that decides which branch each call takes.
 */
package com.lorrania.commonui.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.lorrania.commonui.R;

public class VfgOfflineView extends RelativeLayout {

	/**
	 * All three durations are in milliseconds.
	 */
	private static final int LAST_UPDATED_FADE_OUT_ANIMATION_DURATION = 330;

	private final static int HIDE_YOU_ARE_BACK_ONLINE_DELAY_DURATION = 3000;

	private final static int SHAKE_ANIMATION_DELAY_DURATION = 500;

	private VfgBaseTextView youAreOfflineTextView, youAreBackOnlineTextView, lastUpdatedValueTextView, lastUpdatedTextView;
	private LinearLayout lastUpdatedLinearLayout;
	private RelativeLayout offlineLayoutContainer, onlineLayoutContainer;
	private LottieAnimationView tickLottieView;

	private Context context;


	public VfgOfflineView(Context context) {
		this(context, null);
	}

	public VfgOfflineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * The view starts hidden; it only appears after a call to switchToOfflineView.
	 */
	private void init() {
		setBackgroundColor(ContextCompat.getColor(context, R.color.vfg_commonui_black_transparent));
		LayoutInflater.from(context).inflate(R.layout.vfg_commonui_offline_view, this);
		youAreOfflineTextView = findViewById(R.id.youAreOfflineTextView);
		youAreBackOnlineTextView = findViewById(R.id.youAreBackOnlineTextView);
		lastUpdatedValueTextView = findViewById(R.id.lastUpdatedValueTextView);
		lastUpdatedTextView = findViewById(R.id.lastUpdatedTextView);
		lastUpdatedLinearLayout = findViewById(R.id.lastUpdatedLinearLayout);
		offlineLayoutContainer = findViewById(R.id.offlineLayoutContainer);
		onlineLayoutContainer = findViewById(R.id.onlineLayoutContainer);
		tickLottieView = findViewById(R.id.tickLottieView);
		setVisibility(GONE);
	}

	public boolean isVisible() {
		return getVisibility() == VISIBLE;
	}

	public void setLastUpdatedContainerVisibility(int visibility){
		lastUpdatedLinearLayout.setVisibility(visibility);
	}

	public void setLastUpdatedDateLabel(String dateLabel) {
		// Null leaves the previous text in place; other values are trimmed before display, as in
		// the three setters below.
		if(dateLabel != null){
			lastUpdatedTextView.setText(dateLabel.trim());
		}
	}

	public void setLastUpdatedDateValue(String dateValue) {
		if(dateValue != null){
			lastUpdatedValueTextView.setText(dateValue.trim());
		}
	}

	public void setOfflinePrimaryText(String offlineText) {
		if(offlineText != null){
			youAreOfflineTextView.setText(offlineText.trim());
		}
	}

	public void setOnlinePrimaryText(String onlineText) {
		if(onlineText != null){
			youAreBackOnlineTextView.setText(onlineText.trim());
		}
	}

	public void switchToOfflineView() {
		// If the back-online panel is still showing, everything is hidden first, so the else
		// branch below re-shows the offline state instead of shaking it.
		if (onlineLayoutContainer.getVisibility() == VISIBLE) {
			onlineLayoutContainer.setVisibility(GONE);
			setVisibility(GONE);
		}
		if (isVisible()) {
			startOfflineAnimation();
		} else {
			setVisibility(VISIBLE);
			offlineLayoutContainer.setVisibility(VISIBLE);
			// The alpha is reset because the online path fades this row to 0 and never restores
			// it.
			lastUpdatedLinearLayout.setAlpha(1);
		}
	}

	public void switchToOnline(String onlineAlertText) {
		setOnlinePrimaryText(onlineAlertText);
		fadeOutLastUpdatedTextThenHideOffline();
	}

	private void startOfflineAnimation() {
		final Animation animShake = AnimationUtils.loadAnimation(getContext(), R.anim.vfg_commonui_shake_view);
		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one, such as the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				offlineLayoutContainer.startAnimation(animShake);
			}
		}, SHAKE_ANIMATION_DELAY_DURATION);
	}

	private void fadeOutLastUpdatedTextThenHideOffline() {
		// Fades from the current alpha to 0 over 330 ms; the listener swaps the panels only once
		// the fade ends.
		ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(lastUpdatedLinearLayout, "alpha", 0.0f);
		fadeOutAnim.setDuration(LAST_UPDATED_FADE_OUT_ANIMATION_DURATION);
		fadeOutAnim.addListener(lastUpdatedTextFadeOutAnimatorListener);
		fadeOutAnim.start();
	}

	private Animator.AnimatorListener tickLottieViewAnimationListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animator) {

		}

		@Override
		public void onAnimationEnd(Animator animator) {
			// This waits 3000 ms after the tick ends, then hides the view only if the online panel
			// is still up. If switchToOfflineView ran in the meantime, nothing changes.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (onlineLayoutContainer.getVisibility() == VISIBLE) {
						onlineLayoutContainer.setVisibility(GONE);
						setVisibility(GONE);
					}
				}
			}, HIDE_YOU_ARE_BACK_ONLINE_DELAY_DURATION);
		}

		@Override
		public void onAnimationCancel(Animator animator) {

		}

		@Override
		public void onAnimationRepeat(Animator animator) {

		}
	};

	private Animator.AnimatorListener lastUpdatedTextFadeOutAnimatorListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animator) {

		}

		@Override
		public void onAnimationRepeat(Animator animator) {

		}

		@Override
		public void onAnimationEnd(Animator animator) {
			offlineLayoutContainer.setVisibility(GONE);
			onlineLayoutContainer.setVisibility(VISIBLE);
			// Rewinding to 0 makes the tick play from its start on every return online.
			tickLottieView.setProgress(0);
			tickLottieView.addAnimatorListener(tickLottieViewAnimationListener);
			tickLottieView.playAnimation();
		}

		@Override
		public void onAnimationCancel(Animator animator) {

		}
	};
}
