/*
 * Shows and hides a nudge banner inside an activity, with a title, a message, an optional note and
 * up to two buttons, and reports receive, view, click and dismiss events to TrackingHelper. Call
 * initialise on the Builder first, because it inflates the layout and looks up every view that the
 * setters and show use. The setters store button text, listeners and campaign data. show checks
 * the message, wires the buttons and expands the banner, while hide, hideForSideMenu and the close
 * icon collapse it. During both animations, height changes go to the activity if it implements
 * OnNudgeLayoutChangedListener.
 */
package com.lorrania.commonui.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.lorrania.commonui.R;
import com.lorrania.commonui.anim.interpolator.EaseOutQuartInterpolator;
import com.lorrania.commonui.interfaces.OnNudgeLayoutChangedListener;
import com.lorrania.commonui.model.VfCampaignInfo;
import com.lorrania.commonui.utils.ScreenNames;
import com.lorrania.commonui.utils.TrackingHelper;

public class VFNudgeMessage {





    /**
     * Holds the inflated views and the visibility flags, so the same instance serves show and
     * hide. It also implements the click listener for the two buttons through onClick.
     */
    public static class Builder implements View.OnClickListener{

        private Activity mActivity;
        private TextView mTitleTextView;
        private TextView mMessageTextView;
        private TextView noteTextView;
        private Button mLeftButton;
        private Button mRightButton;
        private View.OnClickListener mLeftButtonOnClickListener;
        private View.OnClickListener mRightButtonOnClickListener;
        private CharSequence mLeftButtonText;
        private CharSequence mRightButtonText;
        private View mBaseContainerLayout;

        /**
         * The banner frame whose layout height is animated; initialise sets it.
         */
        private View nudgeViewContainer;
        /**
         * Length in milliseconds of both the expand and the collapse animation.
         */
        private final int ANIMATION_DURATION = 670;

        private OnNudgeLayoutChangedListener nudgeVisiblityChangedListener;
        /**
         * True from show until hide. hideForSideMenu collapses the view without clearing this
         * flag.
         */
        private boolean isNudgeVisible = false;
        /**
         * Set to true by show and to false by hide, and readable and writable through its public
         * getter and setter.
         */
        private boolean shouldDisplayedWithPageStart = false;
        /**
         * True only after hideForSideMenu; show and hide both reset it to false.
         */
        private boolean isNudgeVisibleForSideMenu = false;
        private View.OnClickListener onCancelListener;
        /**
         * Makes every add*Event method use the campaign event form instead of the plain message
         * events.
         */
        private boolean isCampaign = false;
        /**
         * primaryUrl and secondaryUrl are read only to decide whether a button tap is tracked as a
         * click or as a dismiss.
         */
        private String primaryUrl;
        private String secondaryUrl;
        private VfCampaignInfo campaignInfo;
        /**
         * When false, none of the add*Event methods send anything.
         */
        private boolean isTaggingEventsEnabled = true;
        /**
         * campaignId and campaignVersion are sent with every campaign event and stay empty unless
         * their setters are called.
         */
        private String campaignId = "";
        private String campaignVersion = "";

        /**
         * An activity that implements OnNudgeLayoutChangedListener receives height updates and a
         * finish callback from animateNudge; any other activity receives none.
         */
        public Builder(Activity activity) {
            this.mActivity = activity;

            if (activity instanceof OnNudgeLayoutChangedListener) {
                nudgeVisiblityChangedListener = (OnNudgeLayoutChangedListener) activity;
            }
        }

        /**
         * Tracks a tap as a campaign click when isCampaign is set, otherwise as a plain message
         * click, and sends nothing when tagging is off.
         */
        private void addCLickEvent() {
            if(isTaggingEventsEnabled) {
                if (isCampaign) {
                    addCampaignEvent(EventType.CLICK_EVENT);
                } else {
                    TrackingHelper.trackEvent("nudge clicked", "nudge message", "Nudge UI - Message Clicked",
                            ScreenNames.getCurrentScreen(), ScreenNames.getNextScreen(), "message_click");
                }
            }

        }

        /**
         * Sends one campaign event whose labels match the event type. It passes the current and
         * next screen names plus campaignId, campaignVersion and campaignInfo as they were last
         * set.
         */
        private void addCampaignEvent(EventType eventType) {
            switch (eventType){
                case RECEIVE_EVENT:
                    TrackingHelper.trackCampaignEvent("nudge received", "nudge message", "Nudge UI - Campaign Offer Received",
                            ScreenNames.getCurrentScreen(), ScreenNames.getNextScreen(), "campaign_receive", "campaign_receive",
                            campaignId,campaignVersion,campaignInfo);
                    break;
                case SHOW_EVENT:
                    TrackingHelper.trackCampaignEvent("nudge viewed", "nudge message", "Nudge UI - Campaign Offer Viewed",
                            ScreenNames.getCurrentScreen(), ScreenNames.getNextScreen(), "campaign_view", "campaign_view",
                            campaignId,campaignVersion,campaignInfo);
                    break;
                case DISMISS_EVENT:
                    TrackingHelper.trackCampaignEvent("nudge dismissed",  "nudge message", "Nudge UI - Campaign Offer Dismissed",
                            ScreenNames.getCurrentScreen(), ScreenNames.getNextScreen(), "campaign_dismiss", "campaign_dismiss",
                            campaignId,campaignVersion,campaignInfo);
                    break;
                case CLICK_EVENT:
                    TrackingHelper.trackCampaignEvent("nudge clicked", "nudge message", "Nudge UI - Campaign Offer Clicked",
                            ScreenNames.getCurrentScreen(), ScreenNames.getNextScreen(), "campaign_click", "campaign_click",
                            campaignId,campaignVersion,campaignInfo);
                    break;
            }

        }
        public enum EventType {RECEIVE_EVENT,CLICK_EVENT,SHOW_EVENT,DISMISS_EVENT}

        /**
         * addDismissEvent, addReceiveEvent and addShowEvent follow the same rule as addCLickEvent:
         * they are skipped when tagging is off and use the campaign form when isCampaign is true.
         */
        private void addDismissEvent() {
            if(isTaggingEventsEnabled) {
                if (isCampaign) {
                    addCampaignEvent(EventType.DISMISS_EVENT);
                } else {
                    TrackingHelper.trackEvent("nudge dismissed", "nudge message", "Nudge UI - Message Dismissed",
                            ScreenNames.getCurrentScreen(), ScreenNames.getNextScreen(), "message_dismiss");
                }
            }
        }

        private void addReceiveEvent() {
            if(isTaggingEventsEnabled) {
                if (isCampaign) {
                    addCampaignEvent(EventType.RECEIVE_EVENT);
                } else {
                    TrackingHelper.trackEvent("nudge received", "nudge message", "Nudge UI - Message Received",
                            ScreenNames.getCurrentScreen(), ScreenNames.getNextScreen(), "message_receive");
                }
            }
        }

        private void addShowEvent()
        {
            if(isTaggingEventsEnabled) {
                if (isCampaign) {
                    addCampaignEvent(EventType.SHOW_EVENT);
                } else {
                    TrackingHelper.trackEvent("nudge viewed", "nudge message", "Nudge UI - Message Viewed",
                            ScreenNames.getCurrentScreen(), ScreenNames.getNextScreen(), "message_view");
                }
            }
        }
        /**
         * Expands (enabled true) or collapses the banner by animating its layout height. To
         * expand, it measures the frame at the exact width of the align-under view with no height
         * limit, which gives its natural height. For a measured 300 px it animates 0 to 300 over
         * 670 ms on an ease-out quart curve. Collapsing reuses the last measured height and
         * animates 300 to 0.
         */
        private void animateNudge(final boolean enabled) {
            int nudgeHeight;

            if (enabled) {
                final int widthSpec = View.MeasureSpec.makeMeasureSpec(mBaseContainerLayout.getWidth(), View.MeasureSpec.EXACTLY);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // Requires initialise to have run, since it looks up both mBaseContainerLayout and
                // nudgeViewContainer.
                nudgeViewContainer.measure(widthSpec, heightSpec);
                nudgeHeight = nudgeViewContainer.getMeasuredHeight();
            } else {
                // No new measure is taken here, so this height comes from the most recent measure,
                // which is normally the one taken when the banner expanded.
                nudgeHeight = nudgeViewContainer.getMeasuredHeight();
            }

            final ValueAnimator animator;
            if (enabled) animator = ValueAnimator.ofInt(0, nudgeHeight);
            else animator = ValueAnimator.ofInt(nudgeHeight, 0);
            animator.setDuration(ANIMATION_DURATION);
            animator.setInterpolator(new EaseOutQuartInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (enabled) {
                        // Made visible at the start so the growing height is drawn from the first
                        // frame.
                        nudgeViewContainer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!enabled) {
                        // Set to GONE only after the height reaches 0, so the collapse stays
                        // visible while it runs.
                        nudgeViewContainer.setVisibility(View.GONE);
                    }
                    if (nudgeVisiblityChangedListener != null) {
                        // Runs at the end of both expanding and collapsing.
                        nudgeVisiblityChangedListener.onNudgeLayoutFinished();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Writing the value into the existing layout params and requesting layout
                    // resizes the frame on each frame. The listener then receives the frame's
                    // height from its latest layout pass.
                    nudgeViewContainer.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                    nudgeViewContainer.requestLayout();
                    if(nudgeVisiblityChangedListener != null)
                        nudgeVisiblityChangedListener.onNudgeLayoutChanged(nudgeViewContainer.getHeight());
                }
            });
            animator.start();
        }

        /**
         * Clears text and listeners and restores the default backgrounds and text colours, with
         * the secondary style on the left button and the primary style on the right. show calls
         * this before applying the current settings, so nothing from an earlier show carries over.
         */
        private void restoreButtons() {
            mLeftButton.setText("");
            mLeftButton.setOnClickListener(null);
            mLeftButton.setBackgroundResource(R.drawable.vfg_commonui_overlay_secondary_button_background);
            mLeftButton.setTextColor(ContextCompat.getColorStateList(mActivity, R.color.vfg_commonui_overlay_secondary_button_text));
            mRightButton.setText("");
            mRightButton.setOnClickListener(null);
            mRightButton.setBackgroundResource(R.drawable.vfg_commonui_overlay_primary_button_background);
            mRightButton.setTextColor(ContextCompat.getColorStateList(mActivity, R.color.vfg_commonui_overlay_primary_button_text));
        }

        public boolean getShouldDisplayedWithPageStart() {
            return shouldDisplayedWithPageStart;
        }

        /**
         * Does nothing unless the nudge is marked visible, so repeated calls start only one
         * collapse.
         */
        public void hide() {
            if (isNudgeVisible) {
                isNudgeVisible = false;
                shouldDisplayedWithPageStart = false;
                isNudgeVisibleForSideMenu = false;

                animateNudge(false);
            }
        }

        /**
         * Collapses the banner but leaves isNudgeVisible true, so isNudgeVisible still reports the
         * nudge as shown while isNudgeVisibleForSideMenu reports the side-menu hide.
         */
        public void hideForSideMenu() {
            isNudgeVisibleForSideMenu = true;
            animateNudge(false);
        }

        /**
         * Must run before setTitle, setMessage, setNoteMessage and show, because those touch the
         * views found here. It empties the container, inflates the nudge layout into it and then
         * finds views through the activity, so for each id the first match in the activity's
         * hierarchy is used.
         */
        public void initialise(ViewGroup container, int idToAlignUnder) {
            container.removeAllViews();
            mActivity.getLayoutInflater().inflate(R.layout.vfg_commonui_nudge_dialog_layout, container);
            nudgeViewContainer = mActivity.findViewById(R.id.nudgeFrameLayout);
            mRightButton = mActivity.findViewById(R.id.rightButton);
            mLeftButton = mActivity.findViewById(R.id.leftButton);
            mTitleTextView = mActivity.findViewById(R.id.titleTextView);
            mMessageTextView = mActivity.findViewById(R.id.messageTextView);
            noteTextView = mActivity.findViewById(R.id.noteTextView);

            ImageView closeImageview = mActivity.findViewById(R.id.closeNudgeImageView);
            // The close icon collapses the banner, tracks a dismiss and then calls the cancel
            // listener with a null view.
            closeImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                    addDismissEvent();
                    if(onCancelListener != null)
                    {
                        onCancelListener.onClick(null);
                    }
                }
            });

            // The view whose width sets the banner's measured width in animateNudge.
            mBaseContainerLayout = mActivity.findViewById(idToAlignUnder);
        }

        public boolean isNudgeVisible() {
            return isNudgeVisible;
        }

        public boolean isNudgeVisibleForSideMenu() {
            return isNudgeVisibleForSideMenu;
        }

        /**
         * Handles taps when the Builder itself is a button's click listener. It tracks a click,
         * forwards the tap to the stored listener for that button, then unhooks the button for
         * SET_BUTTONS_LISTENER_DURATION. The stored listener for the tapped button must be
         * non-null.
         */
        @Override
        public void onClick(View view) {
            // The listener is detached and re-attached after a delay to ignore repeated clicks
            if (view.getId() == R.id.leftButton) {
                addCLickEvent();
                mLeftButtonOnClickListener.onClick(mLeftButton);
                mLeftButton.setOnClickListener(null);
                mLeftButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLeftButton.setOnClickListener(Builder.this);
                    }
                }, SET_BUTTONS_LISTENER_DURATION);
            } else if (view.getId() == R.id.rightButton) {
                addCLickEvent();
                mRightButtonOnClickListener.onClick(mRightButton);
                mRightButton.setOnClickListener(null);
                mRightButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRightButton.setOnClickListener(Builder.this);
                    }
                }, SET_BUTTONS_LISTENER_DURATION);
            }
        }

        /**
         * Delay in milliseconds before onClick re-attaches a button's listener.
         */
        private final int SET_BUTTONS_LISTENER_DURATION = 2000;

        public Builder setCampaignId(String campaignId) {
            this.campaignId = campaignId;
            return this;
        }

        public Builder setCampaignInfo(VfCampaignInfo campaignInfo) {
            this.campaignInfo = campaignInfo;
            return this;
        }

        public Builder setCampaignVersion(String campaignVersion) {
            this.campaignVersion = campaignVersion;
            return this;
        }

        public Builder setIsCampaign(boolean isCampaign) {
            this.isCampaign = isCampaign;
            return this;
        }

        /**
         * The resource-id overloads resolve their text through the activity and delegate to the
         * CharSequence versions.
         */
        public Builder setMessage(@StringRes int textResId) {
            return setMessage(mActivity.getText(textResId));
        }

        public Builder setNoteMessage(@StringRes int textResId){
            return setNoteMessage(mActivity.getText(textResId));
        }

        public Builder setOnCancelListener(View.OnClickListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * The primary button is the right one and the secondary button is the left one. These
         * setters only store text and a listener; show applies them.
         */
        public Builder setPrimaryButton(@StringRes int textResId, View.OnClickListener listener) {
            return setPrimaryButton(mActivity.getText(textResId), listener);
        }

        public Builder setPrimaryUrl(String primaryUrl) {
            this.primaryUrl = primaryUrl;
            return this;
        }

        public Builder setSecondaryButton(@StringRes int textResId, View.OnClickListener listener) {
            return setSecondaryButton(mActivity.getText(textResId), listener);
        }

        public Builder setSecondaryUrl(String secondaryUrl) {
            this.secondaryUrl = secondaryUrl;
            return this;
        }

        public void setShouldDisplayedWithPageStart(boolean shouldDisplayedWithPageStart) {
            this.shouldDisplayedWithPageStart = shouldDisplayedWithPageStart;
        }

        /**
         * Writes straight into the view, so initialise must already have run.
         */
        public Builder setTitle(CharSequence text) {
            mTitleTextView.setText(text);
            return this;
        }

        public Builder setisTaggingEventsEnabled(boolean enabled)
        {
            this.isTaggingEventsEnabled = enabled;
            return this;
        }

        /**
         * Tracks receive and view events first, then throws IllegalAccessException if the message
         * text is null or equal to the empty string, so those events are sent even when it throws.
         * On success it marks the nudge visible, resets the buttons, shows each button only when
         * both its text and its listener are set, and expands the banner.
         */
        public void show() throws IllegalAccessException {

            addReceiveEvent();
            addShowEvent();

             //Throw exception if message is null or empty
            if(mMessageTextView.getText() == null || mMessageTextView.getText().equals("")){
                throw new IllegalAccessException("Nudge description must be set");
            }
            isNudgeVisibleForSideMenu = false;
            // Lets callers learn through getShouldDisplayedWithPageStart that a nudge has been
            // shown and not yet hidden.
            shouldDisplayedWithPageStart = true;
            isNudgeVisible = true;
            restoreButtons();

            // A button with text but no listener, or a listener but no text, is hidden.
            if (mLeftButtonText != null && mLeftButtonOnClickListener != null) {
                mLeftButton.setVisibility(View.VISIBLE);
                mLeftButton.setText(mLeftButtonText);

                // This listener replaces any earlier one on the button, including the Builder
                // itself, and does not disable the button after a tap.
                mLeftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //If only the primary url is set, the left button is tracked as a dismiss,
                        //otherwise it is tracked as a click
                        if(primaryUrl != null && secondaryUrl ==  null) {
                           addDismissEvent();
                        }else{
                            addCLickEvent();
                        }
                        mLeftButtonOnClickListener.onClick(mLeftButton);
                    }
                });
            } else {
                mLeftButton.setVisibility(View.GONE);
            }

            if (mRightButtonText != null && mRightButtonOnClickListener != null) {
                mRightButton.setVisibility(View.VISIBLE);
                mRightButton.setText(mRightButtonText);
                mRightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //If primary url  is not set , then it means the primary cta is actually a dismiss
                        if(primaryUrl != null) {
                            // Example: with primaryUrl set and secondaryUrl null, a tap here
                            // counts as a click, while a tap on the left button in the same case
                            // counts as a dismiss.
                            addCLickEvent();
                        }
                        else{
                            addDismissEvent();
                        }
                        mRightButtonOnClickListener.onClick(mRightButton);
                    }
                });
            } else {
                mRightButton.setVisibility(View.GONE);
            }

            // The banner expands only after the buttons are set, so the measure in animateNudge
            // includes their visibility.
            animateNudge(true);
        }

        public Builder setMessage(CharSequence text) {
            mMessageTextView.setText(text);
            return this;
        }

        /**
         * Makes the note view visible as well as setting its text.
         */
        public Builder setNoteMessage(CharSequence text) {
            noteTextView.setVisibility(View.VISIBLE);
            noteTextView.setText(text);
            return this;
        }

        public Builder setPrimaryButton(CharSequence text, View.OnClickListener listener) {
            mRightButtonText = text;
            mRightButtonOnClickListener = listener;
            return this;
        }

        public Builder setSecondaryButton(CharSequence text, View.OnClickListener listener) {
            mLeftButtonText = text;
            mLeftButtonOnClickListener = listener;
            return this;
        }
    }
}
