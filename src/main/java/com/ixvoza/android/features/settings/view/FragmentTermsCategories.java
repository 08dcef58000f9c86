/*
 * Shows a terms and conditions menu with four tappable rows, each labelled from the settingsPage
 * launch properties. All lookup, labelling and click wiring happens once, in initViews(View)
 * during onCreateView. Each click reports a page view and then opens its target, which is either
 * one of two dedicated terms fragments or a shared web view fragment. The web view fragment gets
 * an HTML key from settingsOtherPage and a title from settingsPage. onResume refreshes the shared
 * header title, and back navigation depends on whether the host is a HomeActivity.
 */
package com.ixvoza.android.features.settings.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.common.views.FragmentCommonWebView;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentTermsCategories extends BaseFragment {

    RelativeLayout generalRow,
            topUpRow,
            privacyRow,
            termsRow;
    TextView generalText,
            topUpText,
            privacyText,
            termsText;

    public static FragmentTermsCategories newInstance() {
        return new FragmentTermsCategories();
    }

    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.settingsPage, "settings_terms_and_conditions_page_tile");
    }

    /**
     * Inside a HomeActivity, back returns to the settings intro and is consumed. Any other host
     * has its current fragment cleared before the base class decides.
     */
    @Override
    public boolean consumesBackPress() {
        if (activity != null && activity instanceof HomeActivity) {
            activity.replaceFragment(FragmentSettingsIntro.newInstance());
            return true;
        }

        if (activity != null) {
            activity.setCurrentFragment(null);
        }

        return super.consumesBackPress();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_terms_categories, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is non-null here because onCreateView has already returned the inflated root.
        // The header ID is read from a different R class than the row IDs, so it must exist in
        // that class.
        OmnitureTags.trackPageView(24);
        ((TextView) getView().findViewById(al.myvodafone.android.R.id.headerTitle)).setText(getScreenName());
    }

    /**
     * Left empty because all setup needs the root view and is done by the private overload.
     */
    @Override
    public void initViews() {

    }

    private void initViews(View rootView) {

        generalRow = rootView.findViewById(R.id.settings_general_main);
        topUpRow = rootView.findViewById(R.id.settings_topup_main);
        privacyRow = rootView.findViewById(R.id.settings_np_privacy_main);
        termsRow = rootView.findViewById(R.id.settings_np_tc_main);

        generalText = rootView.findViewById(R.id.general_text);
        topUpText = rootView.findViewById(R.id.topup);
        privacyText = rootView.findViewById(R.id.np_privacy);
        termsText = rootView.findViewById(R.id.np_tc);

        // Texts are set right after lookup, so every ID looked up above must exist in
        // fragment_terms_categories or these calls throw.
        generalText.setText(resolveString(LaunchProperties.settingsPage, "settings_terms_and_conditions_general"));
        topUpText.setText(resolveString(LaunchProperties.settingsPage, "settings_terms_and_conditions_topup"));
        privacyText.setText(resolveString(LaunchProperties.settingsPage, "settings_terms_and_conditions_netperform_privacy"));
        termsText.setText(resolveString(LaunchProperties.settingsPage, "settings_terms_and_conditions_netperform_terms_and_conditions"));

        // Each handler tracks its page view before navigating, so the view is counted even if
        // showFragment fails.
        generalRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OmnitureTags.trackPageView(80);
                activity.showFragment(FragmentGeneralTerms.newInstance());
            }
        });

        topUpRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OmnitureTags.trackPageView(81);
                activity.showFragment(FragmentTopUpTerms.newInstance());
            }
        });
        privacyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OmnitureTags.trackPageView(101);
                // The HTML is not resolved here. FragmentCommonWebView gets the page and key for
                // the HTML, but it gets the title as an already resolved string.
                activity.showFragment(FragmentCommonWebView.newInstance(
                        LaunchProperties.settingsOtherPage, "settings_netperform_privacy_html_android", resolveString(LaunchProperties.settingsPage, "settings_netperform_privacy_page_title")));
            }
        });
        termsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OmnitureTags.trackPageView(100);
                // Same pattern as the privacy row, with the terms HTML key and title.
                activity.showFragment(FragmentCommonWebView.newInstance(
                        LaunchProperties.settingsOtherPage, "settings_netperform_terms_and_conditions_html", resolveString(LaunchProperties.settingsPage, "settings_netperform_terms_and_conditions_page_title")));
            }
        });

    }
}
