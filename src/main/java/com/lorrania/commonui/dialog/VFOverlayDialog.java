/*
 * Builds and runs a full-screen, transparent overlay dialog that slides its content up from the
 * bottom on show and back down on dismiss. It can carry a title, introduction, body, icon, custom
 * body view, up to three action buttons and a close button. The nested Builder collects content
 * and flags, and create() passes them to the constructor, which inflates and fills the views, then
 * wires the buttons through the dialog's own setters. show() logs receive and view tracking events
 * and starts the slide-in and fade animations. dismiss() plays the reverse, and only when the
 * slide-out ends is the real dismissal done and the dismiss listener told.
 */
package com.lorrania.commonui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.lorrania.commonui.R;
import com.lorrania.commonui.anim.interpolator.EaseOutExpoInterpolator;
import com.lorrania.commonui.interfaces.VfgOnDialogDismissedListener;
import com.lorrania.commonui.model.VfCampaignInfo;
import com.lorrania.commonui.utils.ScreenNames;
import com.lorrania.commonui.utils.TrackingHelper;

public class VFOverlayDialog extends AppCompatDialog {
    private RelativeLayout ovelayContainer;
    private View mMainOverlayContainer;

    /**
     * Assigned once in the constructor and faded together with the main container in
     * animateHeader, so the shadow appears and vanishes with the overlay background.
     */
    private final View mShadowWhenScroll;
    private TextView mTitleTextView;
    private TextView introductionTextView;
    private TextView bodyTextView;
    private ImageButton mCancelButton;
    private ImageView iconImageView;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private Button mOptionalButton;
    private View mSlideUpContainer;
    private FrameLayout customBodyFrameLayout;

    /**
     * Caller-supplied listeners; the view listeners below forward taps to them with the matching
     * DialogInterface button constant.
     */
    private DialogInterface.OnClickListener mCancelButtonDialogOnClickListener;
    private DialogInterface.OnClickListener mPositiveButtonDialogOnClickListener;
    private DialogInterface.OnClickListener mNegativeButtonDialogOnClickListener;
    private DialogInterface.OnClickListener mOptionalButtonDialogOnClickListener;

    private VfgOnDialogDismissedListener dialogDismissListener;
    /**
     * Slide-out set built once in setAnimations; besides animating, its initialized state is the
     * guard that keeps dismiss() from restarting the close while it is already running.
     */
    private Animation mDialogOutAnimation;

    /**
     * Fixed at construction; they decide whether tracking runs at all and whether the campaign or
     * plain message variant of each event is logged.
     */
    private boolean isCampaign;
    private boolean isTaggingEventsEnabled;
    private String campaignId;
    private String campaignVersion;
    private VfCampaignInfo campaignInfo;

    /**
     * Milliseconds to wait after the slide-out ends before the window is really dismissed.
     */
    private final static long DIALOG_CLOSE_ANIMATION_WAIT = 10l;
    /**
     * Slide-in set, also built once and restarted on every show().
     */
    private AnimationSet mContainerStartSetAnimation;
    private boolean shouldResetOverlayHeight;
    private boolean isNavigationBarVisible;
    private SharedPreferences prefs;
    private static String OVERLAY_PREFERENCE_KEY = "overlayPreferences";
    private static String IS_NAVIGATION_BAR_VISIBLE_KEY = "isNavigationBarVisible";
    /**
     * Milliseconds during which a tapped action button has no click listener, so further taps in
     * that window do not reach the caller again; the tracking event is logged when the window
     * ends.
     */
    private final static int BUTTON_LISTENER_DELAY = 2000;
    /**
     * Forwards the tap at once, detaches itself, and two seconds later logs the tracking event and
     * reattaches, which debounces rapid repeated taps.
     */
    private View.OnClickListener mPositiveButtonViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPositiveButtonDialogOnClickListener.onClick(VFOverlayDialog.this, DialogInterface.BUTTON_POSITIVE);
            mPositiveButton.setOnClickListener(null);
            mPositiveButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // primaryUrl is static on Builder, so this reads whatever the most recently
                    // used builder set, not a per-dialog value; with no URL the tap is logged as a
                    // dismissal, otherwise as a click.
                    if (Builder.primaryUrl == null){
                        cancelEvent();
                    }else {
                        clickEvent();
                    }
                    mPositiveButton.setOnClickListener(mPositiveButtonViewOnClickListener);
                }
            }, BUTTON_LISTENER_DELAY);
        }
    };

    /**
     * Same debounce pattern as the positive button, with the tracking decision driven by
     * secondaryUrl instead.
     */
    private View.OnClickListener mNegativeButtonViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mNegativeButtonDialogOnClickListener.onClick(VFOverlayDialog.this, DialogInterface.BUTTON_NEGATIVE);
            mNegativeButton.setOnClickListener(null);
            mNegativeButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The sense is the same as for the positive button written the other way
                    // round: a URL means a click event, no URL a dismissal.
                    if (Builder.secondaryUrl != null) {
                        clickEvent();
                    }else {
                        cancelEvent();
                    }
                    mNegativeButton.setOnClickListener(mNegativeButtonViewOnClickListener);
                }
            }, BUTTON_LISTENER_DELAY);


        }
    };

    /**
     * Same debounce pattern; the optional button has no URL check and always logs a click.
     */
    private View.OnClickListener mOptionalButtonViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mOptionalButtonDialogOnClickListener.onClick(VFOverlayDialog.this, DialogInterface.BUTTON_NEUTRAL);
            mOptionalButton.setOnClickListener(null);
            mOptionalButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEvent();
                    mOptionalButton.setOnClickListener(mOptionalButtonViewOnClickListener);
                }
            }, BUTTON_LISTENER_DELAY);
        }
    };

    /**
     * The close button logs a dismissal first, then either closes the dialog itself or hands the
     * decision to the caller's listener.
     */
    private View.OnClickListener mCancelButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancelEvent();
            // Without a caller listener, cancel() ends up in the overridden dismiss() and so the
            // animated close; disabling the button stops more taps during the slide-out, and
            // show() re-enables it. With a listener the dialog stays open unless that listener
            // closes it.
            if (mCancelButtonDialogOnClickListener == null) {
                cancel();
                mCancelButton.setEnabled(false);
            } else {
                mCancelButtonDialogOnClickListener.onClick(VFOverlayDialog.this, DialogInterface.BUTTON_NEUTRAL);
            }
        }
    };

    /**
     * Attached to the slide-out set only, so it runs once per animated dismissal and performs the
     * real close.
     */
    private Animation.AnimationListener mOutAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // dismiss shortly after the slide-out animation has finished
            mTitleTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Goes straight to the superclass, because the overridden dismiss() would only
                    // try to start the animation again instead of closing.
                    parentDismiss();
                    if (dialogDismissListener != null) {
                        dialogDismissListener.onDialogDismissed();
                    }
                }
            }, DIALOG_CLOSE_ANIMATION_WAIT);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Inflates one of two layouts, fills the static content, builds the animations and sizes the
     * window; buttons are not wired here but by the Builder afterwards.
     */
    protected VFOverlayDialog(
            Context context,
            CharSequence mTitle,
            CharSequence mIntroductionMessage,
            CharSequence mBodyMessage,
            @Nullable Integer mImageId,
            View customBodyView,
            CharSequence mPositiveButtonText,
            CharSequence mNegativeButtonText,
            CharSequence mOptionalButtonText,
            @Nullable VfgOnDialogDismissedListener mDismissListener,
            boolean isCampaign,
            boolean isTaggingEventsEnabled,
            String campaignId,
            String campaignVersion,
            VfCampaignInfo campaignInfo) {

        super(context, R.style.VfOverlayDialogStyle);
        // The button texts, not their listeners, pick the layout: only when all three are null is
        // the full custom-view layout used, so a text with no listener still yields the button
        // layout.
        if (mPositiveButtonText == null && mNegativeButtonText == null && mOptionalButtonText == null) {
            setContentView(R.layout.vfg_commonui_overlay_dialog_full_custom_view);
        } else {
            setContentView(R.layout.vfg_commonui_overlay_dialog);
        }
        ovelayContainer = findViewById(R.id.ovelayContainer);
        dialogDismissListener = mDismissListener;
        mTitleTextView = findViewById(R.id.titleTextView);
        mTitleTextView.setText(mTitle);
        introductionTextView = findViewById(R.id.introductionTextView);
        bodyTextView = findViewById(R.id.bodyTextView);
        // Null or empty texts are skipped, leaving the views with whatever visibility the layout
        // gives them.
        if (mIntroductionMessage != null && mIntroductionMessage.length() > 0) {
            introductionTextView.setText(mIntroductionMessage);
            introductionTextView.setVisibility(View.VISIBLE);
        }
        if (mBodyMessage != null && mBodyMessage.length() > 0) {
            bodyTextView.setVisibility(View.VISIBLE);
            bodyTextView.setText(mBodyMessage);
        }
        mSlideUpContainer = findViewById(R.id.slideUpContainer);
        mMainOverlayContainer = findViewById(R.id.mainOverlayContainer);
        mShadowWhenScroll = findViewById(R.id.dialogShadowWhenScroll);
        mCancelButton = findViewById(R.id.cancelButton);
        mCancelButton.setOnClickListener(mCancelButtonOnClickListener);
        iconImageView = findViewById(R.id.iconImageView);
        // A null id means no icon was requested; any non-null value, including 0, is passed to
        // setImageResource.
        if (mImageId != null) {
            iconImageView.setVisibility(View.VISIBLE);
            iconImageView.setImageResource(mImageId);
        }
        // The frame is looked up only here, so it stays null when no custom view is given and
        // setCustomView then does nothing.
        if (customBodyView != null) {
            customBodyFrameLayout = findViewById(R.id.custom_body_frame_layout);
            customBodyFrameLayout.addView(customBodyView);
            customBodyFrameLayout.setVisibility(View.VISIBLE);
        }
        setAnimations();
        // Transparent background, no dimming and a match-parent window let the overlay layout
        // itself cover and draw the whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Campaign and tracking values are stored last; nothing earlier in the constructor logs an
        // event, so their order does not matter here.
        this.isCampaign = isCampaign;
        this.isTaggingEventsEnabled = isTaggingEventsEnabled;
        this.campaignId = campaignId;
        this.campaignVersion = campaignVersion;
        this.campaignInfo = campaignInfo;
    }

    /**
     * Logs the campaign form of an event, passing the campaign id, version and info; it does
     * nothing unless the dialog is a campaign, and unknown types fall to the empty default.
     */
    private void addCampaignEvent(VFNudgeMessage.Builder.EventType eventType) {
        if (this.isCampaign) {
            switch (eventType) {
                case RECEIVE_EVENT:
                    TrackingHelper.trackCampaignEvent(
                            "interstitial received",
                            "interstitial message",
                            "Interstitial UI - Campaign Offer Received",
                            ScreenNames.getCurrentScreen(),
                            ScreenNames.getNextScreen(),
                            "campaign_receive",
                            "campaign_receive",
                            this.campaignId,
                            this.campaignVersion,
                            this.campaignInfo);
                    break;
                case SHOW_EVENT:
                    TrackingHelper.trackCampaignEvent(
                            "interstitial viewed",
                            "interstitial message",
                            "Interstitial UI - Campaign Offer Viewed",
                            ScreenNames.getCurrentScreen(),
                            ScreenNames.getNextScreen(),
                            "campaign_view",
                            "campaign_view",
                            this.campaignId,
                            this.campaignVersion,
                            this.campaignInfo);
                    break;
                case CLICK_EVENT:
                    TrackingHelper.trackCampaignEvent(
                            "interstitial clicked",
                            "interstitial message",
                            "Interstitial UI - Campaign Offer Clicked",
                            ScreenNames.getCurrentScreen(),
                            ScreenNames.getNextScreen(),
                            "campaign_click",
                            "campaign_click",
                            this.campaignId,
                            this.campaignVersion,
                            this.campaignInfo);
                    break;
                case DISMISS_EVENT:
                    TrackingHelper.trackCampaignEvent(
                            "interstitial discarded",
                            "interstitial message",
                            "Interstitial UI - Campaign Offer Dismissed",
                            ScreenNames.getCurrentScreen(),
                            ScreenNames.getNextScreen(),
                            "campaign_dismiss",
                            "campaign_dismiss",
                            this.campaignId,
                            this.campaignVersion,
                            this.campaignInfo);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fades the background container, shadow, close button and title in or out; the title and
     * close button share one animation object, and the background pieces share another.
     */
    private void animateHeader(boolean animateOn) {
        Animation mAlphaAnimation;
        Animation mAlphaAnimationContent;
        if (animateOn) {
            mAlphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vfg_commonui_dialog_alpha_show);
            mAlphaAnimationContent = AnimationUtils.loadAnimation(getContext(), R.anim.vfg_commonui_dialog_alpha_show);
            mAlphaAnimation.setDuration(getInteger(R.integer.commonui_overlayDialogBackgroundFadeInAlphaDuration));
        } else {
            mAlphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vfg_commonui_dialog_alpha_hide);
            mAlphaAnimationContent = AnimationUtils.loadAnimation(getContext(), R.anim.vfg_commonui_dialog_alpha_hide);
            mAlphaAnimation.setDuration(getInteger(R.integer.commonui_overlayDialogBackgroundFadeOutAlphaDuration));
        }
        mAlphaAnimationContent.setDuration(getInteger(R.integer.commonui_overlayDialogTitleAndCloseButtonAlphaDuration));
        mAlphaAnimation.setDuration(getInteger(R.integer.commonui_overlayDialogBackgroundFadeInAlphaDuration));
        mMainOverlayContainer.startAnimation(mAlphaAnimation);
        mShadowWhenScroll.startAnimation(mAlphaAnimation);
        mCancelButton.startAnimation(mAlphaAnimationContent);
        mTitleTextView.startAnimation(mAlphaAnimationContent);
        // Once the title fade ends, an empty title is removed from layout so it takes no space,
        // whether the fade was in or out.
        mAlphaAnimationContent.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (TextUtils.isEmpty(mTitleTextView.getText().toString())) {
                    mTitleTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Logs a dismissal, choosing the campaign or plain message event; nothing is logged when
     * tagging is off.
     */
    private void cancelEvent() {
        if (isTaggingEventsEnabled) {
            if (isCampaign) {
                addCampaignEvent(VFNudgeMessage.Builder.EventType.DISMISS_EVENT);
            } else {
                TrackingHelper.trackEvent(
                        "interstitial discarded",
                        "interstitial message",
                        "Interstitial UI - Message Dismissed",
                        ScreenNames.getCurrentScreen(),
                        ScreenNames.getNextScreen(),
                        "message_dismiss");
            }
        }
    }

    /**
     * Logs a click with the same campaign or plain message choice and the same tagging switch as
     * cancelEvent.
     */
    private void clickEvent() {
        if (isTaggingEventsEnabled) {
            if (isCampaign) {
                addCampaignEvent(VFNudgeMessage.Builder.EventType.CLICK_EVENT);
            } else {
                TrackingHelper.trackEvent(
                        "interstitial clicked",
                        "interstitial message",
                        "Interstitial UI - Message Clicked",
                        ScreenNames.getCurrentScreen(),
                        ScreenNames.getNextScreen(),
                        "message_click");
            }
        }
    }
    /**
     * Builds a vertical slide covering the full screen height; the set is created with false so
     * the slide keeps its own interpolator rather than a shared one.
     */
    private AnimationSet getContainerSetAnimation(boolean animateOn) {
        AnimationSet animationSet = new AnimationSet(false);
        Animation slideAnimation;
        float deviceDensity = getContext().getResources().getDisplayMetrics().density;
        int screenHeightDp = getContext().getResources().getConfiguration().screenHeightDp;
        // Screen height in pixels, for example 800 dp at density 2.75 gives 2200 px, so the
        // content starts or ends one screen below its resting place.
        float toYDelta = screenHeightDp * deviceDensity;
        if (animateOn) {
            slideAnimation = new TranslateAnimation(0, 0, toYDelta, 0);
        } else {
            slideAnimation = new TranslateAnimation(0, 0, 0, toYDelta);
            // Only the outgoing set gets the listener that performs the real dismissal; the
            // incoming one has none.
            animationSet.setAnimationListener(mOutAnimationListener);
        }
        slideAnimation.setInterpolator(new EaseOutExpoInterpolator());
        slideAnimation.setDuration(getInteger(R.integer.commonui_overlayDialogSlideDuration));
        animationSet.addAnimation(slideAnimation);
        return animationSet;

    }

    /**
     * Reads an integer resource, used here for the animation durations.
     */
    private int getInteger(@IntegerRes int integerResId) {
        return getContext().getResources().getInteger(integerResId);
    }

    private void parentDismiss() {
        super.dismiss();
    }

    /**
     * Logs that the message was received; show() calls it before showEvent so receive is always
     * recorded first.
     */
    private void receiveEvent() {
        if (isTaggingEventsEnabled) {
            if (isCampaign) {
                addCampaignEvent(VFNudgeMessage.Builder.EventType.RECEIVE_EVENT);
            } else {
                TrackingHelper.trackEvent(
                        "interstitial received",
                        "interstitial message",
                        "Interstitial UI - Message Received",
                        ScreenNames.getCurrentScreen(),
                        ScreenNames.getNextScreen(),
                        "message_receive");
            }
        }
    }

    private void setAnimations() {
        mContainerStartSetAnimation = getContainerSetAnimation(true);
        mDialogOutAnimation = getContainerSetAnimation(false);
    }

    /**
     * Logs that the message was viewed, right after the receive event and before the window
     * appears.
     */
    private void showEvent() {
        if (isTaggingEventsEnabled) {
            if (isCampaign) {
                addCampaignEvent(VFNudgeMessage.Builder.EventType.SHOW_EVENT);
            } else {
                TrackingHelper.trackEvent(
                        "interstitial viewed",
                        "interstitial message",
                        "Interstitial UI - Message Viewed",
                        ScreenNames.getCurrentScreen(),
                        ScreenNames.getNextScreen(),
                        "message_view");
            }
        }
    }


    /**
     * The superclass cancels only when the dialog is cancelable, which then runs the overridden
     * animated dismiss().
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void dismiss() {
        // The out animation becomes initialized once it starts running, so a second call during
        // the slide-out is ignored; show() resets it to allow the next close. Before the animation
        // is built nothing happens.
        if (mDialogOutAnimation != null && !mDialogOutAnimation.isInitialized()) {
            ovelayContainer.startAnimation(mDialogOutAnimation);
            animateHeader(false);
        }
    }

    /**
     * Null or empty text hides the body view instead of showing an empty line.
     */
    public void setBodyMessage(CharSequence bodyMessage) {
        if (bodyTextView != null) {
            if (bodyMessage != null && !TextUtils.isEmpty(bodyMessage)) {
                bodyTextView.setText(bodyMessage);
                bodyTextView.setVisibility(View.VISIBLE);
            } else {
                bodyTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setBodyMessage(@StringRes int bodyMessageResId) {
        if (bodyTextView != null) {
            // -1 is the sentinel for hiding the body; any other value is treated as a string
            // resource id.
            if (bodyMessageResId != -1) {
                bodyTextView.setText(bodyMessageResId);
                bodyTextView.setVisibility(View.VISIBLE);
            } else {
                bodyTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks the close button up again, rewires the internal handler and makes the button visible;
     * the stored listener then takes over the close decision in mCancelButtonOnClickListener.
     */
    public void setCancelButtonClickListener(DialogInterface.OnClickListener clickListener) {
        mCancelButton = findViewById(R.id.cancelButton);
        mCancelButton.setOnClickListener(mCancelButtonOnClickListener);
        mCancelButton.setVisibility(View.VISIBLE);
        mCancelButtonDialogOnClickListener = clickListener;
    }

    /**
     * Also shows or hides the close button; a later setCloseButtonVisibility call overrides that
     * part.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        mCancelButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
    }

    public void setCloseButtonVisibility(boolean isVisible) {
        mCancelButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces any current custom content; a null view just clears the frame. Needs the frame to
     * have been found in the constructor.
     */
    public void setCustomView(View customView) {
        if (customBodyFrameLayout != null) {
            customBodyFrameLayout.removeAllViews();
            if (customView != null) {
                customBodyFrameLayout.addView(customView);
            }
        }
    }

    /**
     * -1 hides the icon; any other value is used as a drawable resource id.
     */
    public void setIcon(@DrawableRes int drawable_resid) {
        if (iconImageView != null) {
            if (drawable_resid != -1) {
                iconImageView.setVisibility(View.VISIBLE);
                iconImageView.setImageResource(drawable_resid);
            } else {
                iconImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null bitmap hides the icon.
     */
    public void setIcon(Bitmap bitmap) {
        if (iconImageView != null) {
            if (bitmap != null) {
                iconImageView.setVisibility(View.VISIBLE);
                iconImageView.setImageBitmap(bitmap);
            } else {
                iconImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null or empty text hides the introduction view.
     */
    public void setIntroductionMessage(CharSequence introductionMessage) {
        if (introductionTextView != null) {
            if (introductionMessage != null && !TextUtils.isEmpty(introductionMessage)) {
                introductionTextView.setVisibility(View.VISIBLE);
                introductionTextView.setText(introductionMessage);
            } else {
                introductionTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * -1 hides the introduction; any other value is used as a string resource id.
     */
    public void setIntroductionMessage(@StringRes int introductionMessageResId) {
        if (introductionTextView != null) {
            if (introductionMessageResId != -1) {
                introductionTextView.setVisibility(View.VISIBLE);
                introductionTextView.setText(introductionMessageResId);

            } else {
                introductionTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The listener must be non-null, since a tap calls it without a check; the view handler adds
     * the debounce and tracking.
     */
    public void setNegativeButton(CharSequence title, DialogInterface.OnClickListener listener) {
        mNegativeButton = findViewById(R.id.secondaryButton);
        mNegativeButton.setText(title);
        mNegativeButton.setOnClickListener(mNegativeButtonViewOnClickListener);
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButtonDialogOnClickListener = listener;
    }

    /**
     * Same contract as setNegativeButton; the caller's listener receives BUTTON_NEUTRAL.
     */
    public void setOptionalButton(CharSequence title, DialogInterface.OnClickListener listener) {
        mOptionalButton = findViewById(R.id.optionalButton);
        mOptionalButton.setText(title);
        mOptionalButton.setOnClickListener(mOptionalButtonViewOnClickListener);
        mOptionalButton.setVisibility(View.VISIBLE);
        mOptionalButtonDialogOnClickListener = listener;
    }

    /**
     * Same contract as setNegativeButton; the caller's listener receives BUTTON_POSITIVE.
     */
    public void setPositiveButton(CharSequence title, DialogInterface.OnClickListener listener) {
        mPositiveButton = findViewById(R.id.primaryButton);
        mPositiveButton.setText(title);
        mPositiveButton.setOnClickListener(mPositiveButtonViewOnClickListener);
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButtonDialogOnClickListener = listener;
    }

    /**
     * Null or empty text hides the title view rather than leaving a blank header.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (mTitleTextView != null) {
            if (title != null && !TextUtils.isEmpty(title)) {
                mTitleTextView.setText(title);
                mTitleTextView.setVisibility(View.VISIBLE);
            } else {
                mTitleTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(@StringRes int titleResId) {
        if (mTitleTextView != null) {
            // -1 hides the title; any other value is used as a string resource id.
            if (titleResId != -1) {
                mTitleTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setText(titleResId);

            } else {
                mTitleTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tracking runs before the window appears, then the slide-in and fades start on the now
     * attached views.
     */
    @Override
    public void show() {
        receiveEvent();
        showEvent();
        super.show();
        mSlideUpContainer.startAnimation(mContainerStartSetAnimation);
        animateHeader(true);
        // Clears the out animation's initialized state so the next dismiss() passes its guard
        // after a re-show.
        mDialogOutAnimation.reset();
        if (mCancelButton != null) {
            mCancelButton.setEnabled(true);
        }
    }

    /**
     * With false the window closes at once, with no slide-out and without calling the dismiss
     * listener, since that listener is only called from the out animation's end.
     */
    public void dismiss(boolean animated) {
        if (animated) {
            if (mDialogOutAnimation != null && !mDialogOutAnimation.isInitialized()) {
                ovelayContainer.startAnimation(mDialogOutAnimation);
                animateHeader(false);
            }
        } else {
            parentDismiss();
        }
    }

    /**
     * Collects content, buttons and tracking settings; create() builds the dialog and applies
     * buttons and close behaviour in a fixed order.
     */
    public static class Builder {
        private Context mContext;
        private CharSequence mTitle;
        private CharSequence mIntroductionMessage;
        private CharSequence mBodyMessage;
        private CharSequence mPositiveButtonText;
        private CharSequence mNegativeButtonText;
        private CharSequence mOptionalButtonText;
        private DialogInterface.OnClickListener mOptionalButtonListener;
        private Integer mImageId;
        private DialogInterface.OnClickListener mPositiveButtonListener;
        private DialogInterface.OnClickListener mNegativeButtonListener;
        private DialogInterface.OnClickListener mCancelButtonListener;
        /**
         * Both default to true, so a built dialog shows its close button unless told otherwise.
         */
        private boolean mIsCancelable = true;
        private boolean closeButtonVisibility = true;
        private View customBodyView;
        private VfgOnDialogDismissedListener dialogDismissListener;

        private boolean isCampaign = false;
        /**
         * Tracking is on by default; campaign fields default to plain message events with empty id
         * and version.
         */
        private boolean isTaggingEventsEnabled = true;
        private String campaignId = "";
        private String campaignVersion = "";
        private VfCampaignInfo campaignInfo;
        /**
         * Static, so these values are shared by every Builder and every dialog, and persist until
         * a later builder sets them again.
         */
        private static String primaryUrl;
        private static String secondaryUrl;


        public Builder(Context context) {
            mContext = context;
        }

        public VFOverlayDialog create() {
            VFOverlayDialog dialog =
                    new VFOverlayDialog(
                            mContext, mTitle,
                            mIntroductionMessage,
                            mBodyMessage, mImageId,
                            customBodyView,
                            mPositiveButtonText,
                            mNegativeButtonText,
                            mOptionalButtonText,
                            dialogDismissListener,
                            isCampaign,
                            isTaggingEventsEnabled,
                            campaignId,
                            campaignVersion,
                            campaignInfo);
            // A button is wired only when its text is non-empty and its listener is non-null;
            // otherwise it stays as the layout defines it.
            if (mPositiveButtonText != null && mPositiveButtonText.length() > 0 && mPositiveButtonListener != null) {
                dialog.setPositiveButton(mPositiveButtonText, mPositiveButtonListener);
            }
            if (mNegativeButtonText != null && mNegativeButtonText.length() > 0 && mNegativeButtonListener != null) {
                dialog.setNegativeButton(mNegativeButtonText, mNegativeButtonListener);
            }
            if (mOptionalButtonText != null && mOptionalButtonText.length() > 0 && mOptionalButtonListener != null) {
                dialog.setOptionalButton(mOptionalButtonText, mOptionalButtonListener);
            }
            // Sets the caller's close listener and makes the close button visible, but the two
            // calls after it decide its final visibility.
            if (mCancelButtonListener != null) {
                dialog.setCancelButtonClickListener(mCancelButtonListener);
            }
            // setCancelable runs before setCloseButtonVisibility, so the close button's visibility
            // ends up matching closeButtonVisibility, while cancelability still controls
            // back-press behaviour.
            dialog.setCancelable(mIsCancelable);
            dialog.setCloseButtonVisibility(closeButtonVisibility);
            return dialog;
        }

        public Builder setBodyMessage(CharSequence bodyMessage) {
            mBodyMessage = bodyMessage;
            return this;
        }

        /**
         * Resolves the resource to text at once through the context, so the stored value is a
         * CharSequence like the plain setter's.
         */
        public Builder setBodyMessage(@StringRes int bodyMessageResId) {
            return setBodyMessage(mContext.getText(bodyMessageResId));
        }

        public Builder setIntroductionMessage(CharSequence introductionMessage) {
            mIntroductionMessage = introductionMessage;
            return this;
        }

        public Builder setIntroductionMessage(@StringRes int introductionMessageResId) {
            return setIntroductionMessage(mContext.getText(introductionMessageResId));
        }

        public Builder setNegativeButton(CharSequence buttonText, DialogInterface.OnClickListener listener) {
            mNegativeButtonText = buttonText;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int buttonTextResId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getText(buttonTextResId), listener);
        }

        public Builder setOptionalButton(CharSequence buttonText, DialogInterface.OnClickListener listener) {
            mOptionalButtonText = buttonText;
            mOptionalButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence buttonText, DialogInterface.OnClickListener listener) {
            mPositiveButtonText = buttonText;
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int buttonTextResId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getText(buttonTextResId), listener);
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(@StringRes int titleResId) {
            return setTitle(mContext.getText(titleResId));
        }

        public Builder setIcon(@DrawableRes int drawable_resid) {
            // Stored as an Integer, so an unset icon stays null and the constructor skips it.
            mImageId = drawable_resid;
            return this;
        }

        public Builder setCancelButtonListener(DialogInterface.OnClickListener onClickListener) {
            this.mCancelButtonListener = onClickListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mIsCancelable = cancelable;
            return this;
        }

        public Builder setCloseButtonVisibility(boolean isVisible) {
            this.closeButtonVisibility = isVisible;
            return this;
        }

        public Builder setCustomBodyView(View v) {
            this.customBodyView = v;
            return this;
        }

        /**
         * This listener is called only after an animated dismissal has finished.
         */
        public Builder setVfOnDialogAnimationCloseListener(VfgOnDialogDismissedListener listener) {
            dialogDismissListener = listener;
            return this;
        }

        public Builder setIsCampaign(boolean isCampaign) {
            this.isCampaign = isCampaign;
            return this;
        }

        public Builder setisTaggingEventsEnabled(boolean isTaggingEventsEnabled) {
            this.isTaggingEventsEnabled = isTaggingEventsEnabled;
            return this;
        }

        public Builder setCampaignId(String campaignId) {
            this.campaignId = campaignId;
            return this;
        }

        public Builder setCampaignVersion(String campaignVersion) {
            this.campaignVersion = campaignVersion;
            return this;
        }

        public Builder setCampaignInfo(VfCampaignInfo vfCampaignInfo) {
            this.campaignInfo = vfCampaignInfo;
            return this;
        }

        /**
         * Writes the shared static field, so the value also applies to dialogs built by other
         * builders.
         */
        public Builder setSecondaryUrl(String secondaryUrl) {
            Builder.secondaryUrl = secondaryUrl;
            return this;
        }

        public Builder setPrimaryUrl(String primaryUrl){
            Builder.primaryUrl = primaryUrl;
            return this;
        }

        /**
         * Convenience that builds the dialog, shows it and returns it so the caller can dismiss or
         * update it later.
         */
        public VFOverlayDialog show() {
            VFOverlayDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
