/*
 * Settings privacy screen with three rows, each of which opens a separate privacy-related
 * fragment. setupViews wires the header, the back button and the row clicks, then fills the labels
 * through applyTexts from the gdprPage launch properties. Each row click records an Omniture event
 * first and then calls showFragment.
 */
package com.ixvoza.android.features.settings.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.settings.SettingsInterfaces;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.terms.view.GDPRTermsFragment;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentGDPRSettingsIntro extends BaseFragment implements SettingsInterfaces.GDPRIntroView {

    private RelativeLayout privacyNoticeTerms;
    private RelativeLayout dataPermissionsTerms;
    private RelativeLayout contactPreferencesTerms;

    private TextView privacyTitle;
    private TextView privacyNotice;
    private TextView dataPermissions;
    private TextView contactPreferences;

    public static FragmentGDPRSettingsIntro newInstance() {
        return new FragmentGDPRSettingsIntro();
    }

    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.settingsPage, "settings_page_title");
    }

    /**
     * A back press consumed here shows GDPRTermsFragment in place of this screen.
     */
    @Override
    public boolean consumesBackPress() {
        activity.replaceFragment(GDPRTermsFragment.newInstance());
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is built and wired in setupViews before initViews, which does nothing on this
        // screen.
        View view = inflater.inflate(R.layout.fragment_settings_gdpr_intro, container, false);
        setupViews(view);

        initViews();
        return view;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the page view each time the screen resumes, not only when it is first created.
        OmnitureTags.trackPageView(224);
    }

    private void setupViews(View view) {
        // Hides the drawer toggle, so the header offers only the back button.
        view.findViewById(R.id.toggleDrawer).setVisibility(View.GONE);
        ((TextView) view.findViewById(al.myvodafone.android.R.id.headerTitle)).setText(getScreenName());
        // The back arrow goes through activity.onBackPressed, so it follows the host's own back
        // handling.
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        privacyNoticeTerms = (RelativeLayout) view.findViewById(R.id.privacy_notice_terms);
        privacyNotice = (TextView) view.findViewById(R.id.privacy_notice);

        dataPermissionsTerms = (RelativeLayout) view.findViewById(R.id.data_permissions_terms);
        dataPermissions = (TextView) view.findViewById(R.id.data_permissions);

        contactPreferencesTerms = (RelativeLayout) view.findViewById(R.id.contact_preferences_terms);
        contactPreferences = (TextView) view.findViewById(R.id.contact_preferences);

        privacyTitle = (TextView) view.findViewById(R.id.title_privacy);

        privacyNoticeTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.trackOmniture(313);

                // The privacy-notice screen is created with true, while the other two rows pass
                // false to their newInstance.
                activity.showFragment(FragmentPrivacyTerms.newInstance(true));
            }
        });

        dataPermissionsTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.trackOmniture(312);
                activity.showFragment(FragmentDataPermissionsSettings.newInstance(false));
            }
        });

        contactPreferencesTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.trackOmniture(311);
                activity.showFragment(FragmentContactPreferences.newInstance(false));
            }
        });
        // Called last because it writes into privacyTitle and the three row labels, which are only
        // assigned above.
        applyTexts();
    }

    private void applyTexts() {

        // These labels come from gdprPage, while the header title comes from settingsPage through
        // getScreenName.
        privacyTitle.setText(resolveString(LaunchProperties.gdprPage, "gdpr_settings_privacy_title"));
        privacyNotice.setText(resolveString(LaunchProperties.gdprPage, "gdpr_settings_privacy_privacy_notice_item"));
        dataPermissions.setText(resolveString(LaunchProperties.gdprPage, "gdpr_settings_privacy_data_permissions_item"));
        contactPreferences.setText(resolveString(LaunchProperties.gdprPage, "gdpr_settings_privacy_contact_preferences_item"));
    }
}
