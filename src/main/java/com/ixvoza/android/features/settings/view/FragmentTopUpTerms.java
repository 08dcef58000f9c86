/*
 * Shows the top-up terms as HTML in a WebView and chooses where back goes. The arguments from
 * newInstanceWithBackToRecharge decide whether back leads to the recharge screen or to the terms
 * menu. initViews(View) adapts the back button to whether the host offers a side menu helper.
 */
package com.ixvoza.android.features.settings.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.recharge.view.FragmentRecharge;
import com.ixvoza.android.features.settings.helper.TermsWebviewClient;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentTopUpTerms extends BaseFragment {

    private WebView webView;

    /**
     * Sets the GO_BACK_TO_RECHARGE flag that consumesBackPress reads. newInstance leaves the
     * arguments null, which reads as false.
     */
    public static FragmentTopUpTerms newInstanceWithBackToRecharge() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("GO_BACK_TO_RECHARGE", true);
        FragmentTopUpTerms fragmentTopUpTerms = new FragmentTopUpTerms();
        fragmentTopUpTerms.setArguments(bundle);
        return fragmentTopUpTerms;
    }

    public static FragmentTopUpTerms newInstance() {
        return new FragmentTopUpTerms();
    }

    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.settingsPage, "settings_terms_and_conditions_topup_title");

    }

    @Override
    public boolean consumesBackPress() {
        if (activity != null && activity instanceof HomeActivity) {
            // A missing flag or bundle falls through to the terms menu, so only fragments built by
            // newInstanceWithBackToRecharge return to recharge.
            if (getArguments() != null && getArguments().getBoolean("GO_BACK_TO_RECHARGE")) {
                activity.replaceFragment(FragmentRecharge.newInstance());
            } else {
                activity.replaceFragment(FragmentTermsCategories.newInstance());
            }
            return true;
        }

        // Outside a HomeActivity, the current fragment is cleared and the base class decides
        // whether the press is consumed.
        if (activity != null) {
            activity.setCurrentFragment(null);
        }

        return super.consumesBackPress();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_top_up_terms, container, false);

        initViews(rootView);
        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        OmnitureTags.trackPageView(26);
        ((TextView) getView().findViewById(al.myvodafone.android.R.id.headerTitle)).setText(getScreenName());
    }

    @Override
    public void initViews() {

    }

    private void initViews(View rootView) {

        // The helper branch needs a HomeActivity with a non-null side menu helper. Any other host
        // gets its own back handler below.
        if (activity != null && activity instanceof HomeActivity && ((HomeActivity) activity).getSideMenuHelper() != null) {
            ((HomeActivity) activity).getSideMenuHelper().setupBackButton(
                    rootView.findViewById(R.id.back), activity);
        } else {
            // INVISIBLE hides the drawer toggle while keeping its space, so the header layout does
            // not shift.
            rootView.findViewById(R.id.toggleDrawer).setVisibility(View.INVISIBLE);

            rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops the fragment manager's back stack directly, then clears the activity's
                    // current fragment.
                    activity.getSupportFragmentManager().popBackStack();
                    activity.setCurrentFragment(null);
                }
            });
        }

        webView = rootView.findViewById(R.id.terms);
        // The client is set before loading, so it applies to the first page. A null base URL means
        // relative links resolve against about:blank.
        webView.setWebViewClient(new TermsWebviewClient(activity));
        // The HTML is loaded from settingsOtherPage. The charset is passed as the encoding
        // argument.
        webView.loadDataWithBaseURL(null, resolveString(LaunchProperties.settingsOtherPage, "settings_terms_and_conditions_topup_html"), "text/html", "UTF-8", null);
    }
}
