/*
 * Settings screen with a switch that turns fingerprint sign-in on or off, plus a collapsible
 * explanatory answer under an arrow. The switch mirrors the FINGERPRINT_AUTHENTICATION_ACTIVE
 * preference. Switching it off writes false straight away, while switching it on is undone at once
 * and handed to SettingsFingerprintPresenter, which reports back through onFingerprintEnabled or
 * onFingerprintDisabled. Every programmatic setChecked detaches the listener first so it cannot
 * re-enter that flow. onCreateView must run initViews, then setupViews, then applyTexts, because
 * the presenter and then the views are created in that order.
 */
package com.ixvoza.android.features.settings.view;

import al.myvodafone.android.R;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.settings.SettingsInterfaces;
import com.ixvoza.android.features.settings.presenter.SettingsFingerprintPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomSnackBar;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentFingerprintSettings extends BaseFragment implements SettingsInterfaces.FingerprintSettingsView {
    private View fragmentView;
    private TextView middleText;
    private TextView questionText;
    private TextView expandedText;

    private SwitchCompat fingerprintSwitch;
    private CoordinatorLayout coordinatorLayout;

    /**
     * A single listener instance, detached and reattached around every programmatic change to the
     * switch.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    private LinearLayout arrowContainer;
    private ImageView arrowImage;

    /**
     * True while the answer text is shown; it decides whether the next arrow tap expands or
     * collapses.
     */
    private boolean expanded;

    public static FragmentFingerprintSettings newInstance() {
        return new FragmentFingerprintSettings();
    }

    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.settingsPage, "settings_fingerprint_menu_item_title_tx");
    }

    /**
     * Back goes to the settings intro by replacing this fragment rather than by popping it.
     */
    @Override
    public boolean consumesBackPress() {
        activity.replaceFragment(FragmentSettingsIntro.newInstance());
        return true;
    }

    @Override
    public void initViews() {
        // The presenter must exist before setupViews, whose switch listener casts it to
        // SettingsFingerprintPresenter.
        presenter = new SettingsFingerprintPresenter(activity, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        fragmentView = inflater.inflate(com.ixvoza.android.R.layout.fragment_settings_fingerprint, container, false);
        initViews();
        setupViews(fragmentView);
        // Runs after setupViews, which assigns the text views and the switch that this call writes
        // to.
        applyTexts();

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        OmnitureTags.trackPageView(220);

        // Re-syncs the switch from the stored flag each time the screen resumes. The listener is
        // detached during setChecked so that restoring on does not start a new fingerprint setup
        // and restoring off does not rewrite the preference.
        if (Preferences.getBoolean("FINGERPRINT_AUTHENTICATION_ACTIVE")) {
            // Switch is on
            fingerprintSwitch.setOnCheckedChangeListener(null);
            fingerprintSwitch.setChecked(true);
            fingerprintSwitch.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            fingerprintSwitch.setOnCheckedChangeListener(null);
            fingerprintSwitch.setChecked(false);
            fingerprintSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    /**
     * Called when setup succeeds: it checks the switch without firing the listener, shows the
     * success snackbar and hides any failure message box.
     */
    @Override
    public void onFingerprintEnabled() {
        fingerprintSwitch.setOnCheckedChangeListener(null);
        fingerprintSwitch.setChecked(true);
        fingerprintSwitch.setOnCheckedChangeListener(checkedChangeListener);

        showSuccessSnackBar();
        Utils.hide((RelativeLayout) fragmentView.findViewById(R.id.blackBoxMessage));
    }

    /**
     * Called when setup fails: it leaves the switch off without firing the listener and shows the
     * scan-failed text in the message box.
     */
    @Override
    public void onFingerprintDisabled() {
        fingerprintSwitch.setOnCheckedChangeListener(null);
        fingerprintSwitch.setChecked(false);
        fingerprintSwitch.setOnCheckedChangeListener(checkedChangeListener);

        Utils.showBlackBox(fragmentView, resolveString(LaunchProperties.fingerprint, "fingerprint_scan_failed_callout_tx"));
    }

    /**
     * The host activity must be a HomeActivity, because the back button is wired through its
     * side-menu helper.
     */
    private void setupViews(final View view) {
        ((HomeActivity) activity).getSideMenuHelper().setupBackButton(view.findViewById(com.ixvoza.android.R.id.back), activity);

        ((TextView) view.findViewById(R.id.headerTitle)).setText(getScreenName());

        middleText = (TextView) view.findViewById(com.ixvoza.android.R.id.middle_text);
        questionText = (TextView) view.findViewById(com.ixvoza.android.R.id.question_text);

        fingerprintSwitch = (SwitchCompat) view.findViewById(com.ixvoza.android.R.id.btnSwitch);

        coordinatorLayout = (CoordinatorLayout) view.findViewById(com.ixvoza.android.R.id.coordinatorLayout);

        this.checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on never leaves it on directly. It is flipped back off with
                // the listener detached, so the revert does not re-enter this method, and the
                // presenter's callback sets the final state.
                if (isChecked) {
                    // Keep the switch off until the fingerprint setup succeeds
                    fingerprintSwitch.setOnCheckedChangeListener(null);
                    fingerprintSwitch.setChecked(!isChecked);
                    // Reattaches this, which is the same object as checkedChangeListener.
                    fingerprintSwitch.setOnCheckedChangeListener(this);

                    ((SettingsFingerprintPresenter) presenter).startFingerprintSetup();
                } else {
                    // Switching off needs no confirmation and only clears the stored flag.
                    Preferences.putBoolean("FINGERPRINT_AUTHENTICATION_ACTIVE", false);
                }
            }
        };

        fingerprintSwitch.setOnCheckedChangeListener(checkedChangeListener);

        expandedText = (TextView) view.findViewById(com.ixvoza.android.R.id.expanded_text);

        arrowImage = (ImageView) view.findViewById(com.lorrania.vov.R.id.arrow);
        arrowContainer = view.findViewById(R.id.arrow_container);

        arrowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    collapse(arrowImage);
                } else {
                    expand(arrowImage);
                }
            }
        });
    }

    /**
     * Shows the answer text at once and turns the arrow from 0 to -180 degrees over 300 ms; at an
     * animated value of 0.5 the arrow sits at -90 degrees.
     */
    private void expand(final ImageView arrow) {
        expandedText.setVisibility(View.VISIBLE);
        expanded = true;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                arrow.setRotation(value * -180);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the final angle so the arrow ends exactly at -180.
                arrow.setRotation(-180);
            }
        });
        valueAnimator.start();
    }

    /**
     * Hides the answer text at once and turns the arrow back from -180 to 0 degrees. The factor (1
     * - value) reverses the range, so a value of 0.25 gives -135 degrees.
     */
    private void collapse(final ImageView arrow) {
        expandedText.setVisibility(View.GONE);
        expanded = false;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                arrow.setRotation((1 - value) * -180);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Rests at 0 through the arrowImage field, which is the same view the click
                // handler passes in as arrow.
                arrowImage.setRotation(0);
            }
        });
        valueAnimator.start();
    }

    private void applyTexts() {
        middleText.setText(resolveString(LaunchProperties.settingsPage, "settings_fingerprint_main_tx"));
        questionText.setText(resolveString(LaunchProperties.settingsPage, "settings_fingerprint_question_tx"));
        fingerprintSwitch.setText(resolveString(LaunchProperties.settingsPage, "settings_fingerprint_toggle_tx"));
        expandedText.setText(resolveString(LaunchProperties.settingsPage, "settings_fingerprint_expanded_answer_tx"));
    }

    private void showSuccessSnackBar() {
        CustomSnackBar.createSnackBar(getActivity(), coordinatorLayout, resolveString(LaunchProperties.fingerprint, "settings_fingerprint_success_snackbar_tx"), true, 5000).show();
    }
}
