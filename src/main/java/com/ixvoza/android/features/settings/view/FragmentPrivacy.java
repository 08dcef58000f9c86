/*
 * Privacy settings screen with two switches: tailored services and network optimisation. Each
 * switch has an expandable explanation and a popup that is visible while its feature is off.
 * setupViews fills labels and sets both switches from NetPerform's current state. onResume only
 * then attaches the change listeners, so that initial state triggers no dialogs or tracking.
 * Turning a switch on applies at once, but turning one off is held back: the switch snaps back on,
 * a permission dialog runs, and only its granted callback applies the change. Turning network
 * optimisation off also forces tailored services off and disables that switch. Back navigation
 * goes to one of three screens chosen by the static returnPage.
 */
package com.ixvoza.android.features.settings.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lorrania.netperform.NetPerform;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.netperform.helper.NPUtils;
import com.ixvoza.android.features.netperform.view.FragmentNetPerformSpeedtest;
import com.ixvoza.android.features.netperform.view.FragmentNetPerformUsage;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.custom.UlTagHandler;
import com.ixvoza.android.utils.smapi.KeyValuePair;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentPrivacy extends BaseFragment {

    /**
     * Because the field is static, every instance shares one value. newInstance resets it to 3,
     * and any value other than 1 or 2 routes back to settings.
     */
    private static int returnPage = 3; // 1:usage, 2:speedtest, otherwise settings

    /*
     * UI elements
     */
    private SwitchCompat networkSwitch, tailoredSwitch, networkToggle, tailoredToggle;
    /**
     * Each popup is shown while its feature is off and hidden while it is on.
     */
    private View networkPopup, tailoredPopup;
    private ImageView tailoredArrow, networkArrow;
    private LinearLayout tailoredArrowContainer, networkArrowContainer;

    private TextView networkPopupText, tailoredPopupText, networkMiddleText, tailoredMiddleText;
    private TextView networkQuestionText, tailoredQuestionText, networkExpandedText, tailoredExpandedText;

    /**
     * The listeners are kept in fields so that handlers can detach them around programmatic
     * setChecked calls and then reattach the same object.
     */
    private CompoundButton.OnCheckedChangeListener tailoredListener, networkListener;

    /**
     * Both flags start false, so the first arrow tap expands; expand and collapse keep them in
     * step with the explanation text's visibility.
     */
    private boolean isTailoredExpanded, isNetworkExpanded;


    /**
     * Public factory
     */
    public static FragmentPrivacy newInstance() {
        returnPage = 3; //coming from settings
        return new FragmentPrivacy();
    }

    /**
     * Public methods
     */
    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.labels, "np_settings_privacy_page_title");
    }

    @Override
    public boolean consumesBackPress() {
        // For example, returnPage 2 opens the speedtest screen and 1 opens usage. The method
        // always returns true, so the base back handling never runs.
        if (returnPage == 2) {
            activity.replaceFragment(FragmentNetPerformSpeedtest.newInstance());
        } else if (returnPage == 1) {
            activity.replaceFragment(FragmentNetPerformUsage.newInstance());
        } else {
            activity.replaceFragment(FragmentSettingsIntro.newInstance());
        }

        return true;
    }

    /**
     * Left empty; onCreateView does not call it either.
     */
    @Override
    public void initViews() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_settings_privacy, container, false);

        // Switch states are set here, before onResume attaches any listener, so this initial
        // setChecked triggers no dialog.
        setupViews(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        OmnitureTags.trackPageView(219);

        // The listener is rebuilt on every resume and replaces the one already on the switch.
        tailoredListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // turning off
                if (!isChecked) {
                    // The switch is silently put back on, with the listener removed so the revert
                    // does not re-enter this handler. It stays on until the user answers the
                    // dialog.
                    tailoredSwitch.setOnCheckedChangeListener(null);
                    tailoredSwitch.setChecked(true);
                    tailoredSwitch.setOnCheckedChangeListener(tailoredListener);


                    Runnable onPermissionGranted = new Runnable() {
                        @Override
                        public void run() {
                            // On grant the service is disabled, the switch is turned off silently,
                            // the popup is shown and a disabled event is tracked.
                            NPUtils.togglePersonalizedService(false);
                            tailoredSwitch.setOnCheckedChangeListener(null);
                            tailoredSwitch.setChecked(false);
                            tailoredSwitch.setOnCheckedChangeListener(tailoredListener);

                            tailoredPopup.setVisibility(View.VISIBLE);
                            OmnitureTags.trackEvent(303, new KeyValuePair[]{
                                    OmnitureTags.createPair("tailored_service_and_recommendation", "disabled")
                            });
                        }
                    };


                    Runnable onPermissionDenied = new Runnable() {
                        @Override
                        public void run() {
                            // The switch is already checked from the revert, so setChecked(true)
                            // does not change state and fires no listener even though one is
                            // attached.
                            NPUtils.togglePersonalizedService(true);
                            tailoredSwitch.setChecked(true);
                            tailoredPopup.setVisibility(View.GONE);
                        }
                    };

                    // This permission type selects the tailored-services wording of the dialog.
                    NPUtils.showPermissionDialog(activity, onPermissionGranted, onPermissionDenied, NPUtils.GeneralPermissionType.GENERAL_PERMISSION_TOGGLE_TAILORED_SERVICES);

                    // turning on
                } else {
                    // Turning on needs no dialog; the change is tracked, applied and the popup
                    // hidden.
                    OmnitureTags.trackEvent(303, new KeyValuePair[]{
                            OmnitureTags.createPair("tailored_service_and_recommendation", "enabled")
                    });
                    NPUtils.togglePersonalizedService(true);
                    tailoredPopup.setVisibility(View.GONE);
                }
            }
        };

        // set the listener
        tailoredSwitch.setOnCheckedChangeListener(tailoredListener);

        networkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // turning off
                if (!isChecked) {
                    // Same silent revert as the tailored switch, with tailored kept enabled while
                    // network optimisation is still on.
                    networkSwitch.setOnCheckedChangeListener(null);
                    networkSwitch.setChecked(true);
                    tailoredSwitch.setEnabled(true);
                    networkSwitch.setOnCheckedChangeListener(networkListener);

                    Runnable onPermissionGranted = new Runnable() {
                        @Override
                        public void run() {
                            // On grant both features are disabled, because tailored services
                            // cannot stay on without network optimisation.
                            NPUtils.togglePersonalizedService(false);
                            NPUtils.toggleNetworkOptimization(false);
                            networkSwitch.setOnCheckedChangeListener(null);
                            networkSwitch.setChecked(false);
                            tailoredSwitch.setEnabled(false);
                            networkSwitch.setOnCheckedChangeListener(networkListener);

                            networkPopup.setVisibility(View.VISIBLE);
                            // The tailored listener is detached so that forcing it off below does
                            // not open the tailored dialog or send its own tracking event.
                            tailoredSwitch.setOnCheckedChangeListener(null);
                            // force turn off tailored switch (by command)
                            if (tailoredSwitch.isChecked()) {
                                // The event names both features only when tailored was actually on
                                // before this forced change; otherwise it reports network
                                // optimisation alone.
                                OmnitureTags.trackEvent(303, new KeyValuePair[]{
                                        OmnitureTags.createPair("tailored_service_and_recommendation", "disabled"),
                                        OmnitureTags.createPair("Network optimisation", "disabled")
                                });
                            } else {
                                OmnitureTags.trackEvent(303, new KeyValuePair[]{
                                        OmnitureTags.createPair("network_optimisation", "disabled")
                                });
                            }
                            tailoredSwitch.setChecked(false);
                            tailoredSwitch.setOnCheckedChangeListener(tailoredListener);
                            // The tailored popup is shown because that feature is now off as well.
                            tailoredPopup.setVisibility(View.VISIBLE);
                        }
                    };

                    Runnable onPermissionDenied = new Runnable() {
                        @Override
                        public void run() {
                            // As in the tailored case, the switch is still checked from the
                            // revert, so this setChecked causes no callback.
                            NPUtils.toggleNetworkOptimization(true);
                            networkSwitch.setChecked(true);
                            tailoredSwitch.setEnabled(true);
                            networkPopup.setVisibility(View.GONE);
                        }
                    };

                    NPUtils.showPermissionDialog(activity, onPermissionGranted, onPermissionDenied, NPUtils.GeneralPermissionType.GENERAL_PERMISSION_TOGGLE_NETWORK_OPTIMISATION);
                    // turning on
                } else {
                    OmnitureTags.trackEvent(303, new KeyValuePair[]{
                            OmnitureTags.createPair("network_optimisation", "enabled")
                    });

                    NPUtils.toggleNetworkOptimization(true);
                    networkPopup.setVisibility(View.GONE);
                    // Tailored services become selectable again but are not re-checked, so the
                    // user has to turn them back on separately.
                    tailoredSwitch.setEnabled(true);
                }
            }
        };

        // set the listener
        networkSwitch.setOnCheckedChangeListener(networkListener);
    }

    /**
     * Private methods
     */
    private void setupViews(View rootView) {
        ((TextView) rootView.findViewById(R.id.headerTitle)).setText(getScreenName());
        // take the textviews
        tailoredPopupText = (TextView) rootView.findViewById(R.id.popup_1);
        // Throughout setupViews, views without a suffix (or with suffix 1) belong to tailored
        // services and views with suffix 2 belong to network optimisation.
        networkPopupText = (TextView) rootView.findViewById(R.id.popup_2);

        // set the texts
        tailoredPopupText.setText(resolveString(LaunchProperties.labels, "np_settings_privacy_tailored_services_popup"));
        networkPopupText.setText(resolveString(LaunchProperties.labels, "np_settings_privacy_network_optimization_popup"));

        tailoredMiddleText = (TextView) rootView.findViewById(R.id.middle_text);
        networkMiddleText = (TextView) rootView.findViewById(R.id.middle_text2);

        // set the texts
        tailoredMiddleText.setText(resolveString(LaunchProperties.labels, "np_settings_privacy_tailored_services_middle_text"));
        networkMiddleText.setText(resolveString(LaunchProperties.labels, "np_settings_privacy_network_optimization_middle_text"));

        tailoredQuestionText = (TextView) rootView.findViewById(R.id.question_text);
        networkQuestionText = (TextView) rootView.findViewById(R.id.question_text2);
        // set the texts
        tailoredQuestionText.setText(resolveString(LaunchProperties.labels, "np_settings_privacy_tailored_services_question_text"));
        networkQuestionText.setText(resolveString(LaunchProperties.labels, "np_settings_privacy_network_optimization_question_text"));

        // These use the same ids as the switch fields below, so each toggle field and switch field
        // refer to one widget; the toggle fields are used only to set the label text.
        tailoredToggle = (SwitchCompat) rootView.findViewById(R.id.btnSwitch);
        networkToggle = (SwitchCompat) rootView.findViewById(R.id.btnSwitch2);
        // set the texts
        tailoredToggle.setText(resolveString(LaunchProperties.labels, "np_settings_privacy_tailored_services_toggle_text"));
        networkToggle.setText(resolveString(LaunchProperties.labels, "np_settings_privacy_network_optimization_toggle_text"));

        // take the switches
        tailoredSwitch = (SwitchCompat) rootView.findViewById(R.id.btnSwitch);
        networkSwitch = (SwitchCompat) rootView.findViewById(R.id.btnSwitch2);

        // get the image views
        tailoredArrow = (ImageView) rootView.findViewById(R.id.arrow);
        networkArrow = (ImageView) rootView.findViewById(R.id.arrow2);

        // take the textviews
        tailoredExpandedText = (TextView) rootView.findViewById(R.id.expanded_text);
        networkExpandedText = (TextView) rootView.findViewById(R.id.expanded_text2);

        // set the text
        tailoredExpandedText.setText(Html.fromHtml(resolveString(LaunchProperties.labels, "np_settings_privacy_tailored_services_question_html"), null, new UlTagHandler()));
        networkExpandedText.setText(Html.fromHtml(resolveString(LaunchProperties.labels, "np_settings_privacy_network_optimization_question_html"), null, new UlTagHandler()));

        // take the popups
        tailoredPopup = rootView.findViewById(R.id.popupContainer1);
        networkPopup = rootView.findViewById(R.id.popupContainer2);

        // hide them initially
        tailoredPopup.setVisibility(View.GONE);
        networkPopup.setVisibility(View.GONE);

        // get the arrow containers
        tailoredArrowContainer = (LinearLayout) rootView.findViewById(R.id.arrow_container1);
        networkArrowContainer = (LinearLayout) rootView.findViewById(R.id.arrow_container2);

        // set the click listeners for the arrows
        tailoredArrowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag, not the arrow's current rotation, decides which way to animate, so a
                // tap during an animation reverses from the flag state.
                if (isTailoredExpanded) {
                    collapse(tailoredArrow);
                } else {
                    expand(tailoredArrow);
                }
            }
        });

        networkArrowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkExpanded) {
                    collapse(networkArrow);
                } else {
                    expand(networkArrow);
                }
            }
        });

        // initialize the toggles based on states
        if (NetPerform.isPersonalizedServiceEnabled()) {
            tailoredSwitch.setChecked(true);
            tailoredPopup.setVisibility(View.GONE);
        } else {
            tailoredSwitch.setChecked(false);
            tailoredPopup.setVisibility(View.VISIBLE);
        }

        if (NetPerform.isNetworkOptimizationRunning()) {
            networkSwitch.setChecked(true);
            tailoredSwitch.setEnabled(true);
            networkPopup.setVisibility(View.GONE);
        } else {
            networkSwitch.setChecked(false);
            tailoredSwitch.setEnabled(false);
            networkPopup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The explanation shows at once and the flag is set before the animation, so only the arrow
     * moves. The arrow is matched by reference, and any arrow other than tailoredArrow is treated
     * as the network arrow.
     */
    private void expand(final ImageView arrow) {
        if (arrow == tailoredArrow) {
            tailoredExpandedText.setVisibility(View.VISIBLE);
            isTailoredExpanded = true;
        } else {
            networkExpandedText.setVisibility(View.VISIBLE);
            isNetworkExpanded = true;
        }

        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // The rotation runs from 0 to -180 degrees over 300 ms; for example, an animated
                // value of 0.5 gives -90.
                arrow.setRotation(-180 * value);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the end angle exactly, in case the last update frame landed short of it.
                arrow.setRotation(-180);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }

    /**
     * Mirrors expand: the text hides at once, the flag is cleared and the arrow turns back to 0.
     */
    private void collapse(final ImageView arrow) {
        if (arrow == tailoredArrow) {
            tailoredExpandedText.setVisibility(View.GONE);
            isTailoredExpanded = false;
        } else {
            networkExpandedText.setVisibility(View.GONE);
            isNetworkExpanded = false;
        }

        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // (1 - value) reverses the sweep: value 0 gives -180, 0.5 gives -90 and 1 gives 0.
                arrow.setRotation((1 - value) * -180);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the arrow at its rest angle once the animation finishes.
                arrow.setRotation(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }


}
