/*
 * Displays the general terms as HTML in a WebView, and its back handling depends on whether the
 * host is a HomeActivity. onCreateView inflates the layout, then setupViews wires the back control
 * and loads the HTML, then initViews creates the presenter. onResume records a page view and
 * writes getScreenName into the header. onAttach registers a back-stack listener that finishes the
 * host activity once the fragment manager's back stack is empty.
 */
package com.ixvoza.android.features.settings.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.settings.helper.TermsWebviewClient;
import com.ixvoza.android.features.settings.presenter.TermsIntroPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentGeneralTerms extends BaseFragment {

    private WebView webView;

    private void setupViews(View rootView) {
        // With a HomeActivity that has a side-menu helper, the helper wires the back button.
        // Otherwise the drawer toggle is hidden, and back pops the back stack and clears the
        // current fragment.
        if (activity != null && activity instanceof HomeActivity && ((HomeActivity) activity).getSideMenuHelper() != null) {
            ((HomeActivity) activity).getSideMenuHelper().setupBackButton(rootView.findViewById(R.id.back), activity);
        } else {
            View toggleDrawer = rootView.findViewById(R.id.toggleDrawer);
            View back = rootView.findViewById(R.id.back);

            // Each view is null-checked, so a layout without it is simply skipped.
            if (toggleDrawer != null) toggleDrawer.setVisibility(View.INVISIBLE);
            if (back != null) {
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.getSupportFragmentManager().popBackStack();
                        activity.setCurrentFragment(null);
                    }
                });
            }
        }

        webView = (WebView) rootView.findViewById(R.id.webview);

        webView.setWebViewClient(new TermsWebviewClient(activity));
        // The HTML body is looked up by key in the launch properties and passed as plain text, not
        // base64 or URL-encoded.
        webView.loadDataWithBaseURL(null, resolveString(LaunchProperties.htmlTexts, "settings_tems_html"), "text/html", "UTF-8", null);
    }

    public static FragmentGeneralTerms newInstance() {
        return new FragmentGeneralTerms();
    }

    @Override
    public String getScreenName() {
        // Only the host type is tested here, not the side-menu helper, so the title key can differ
        // from the back-button branch chosen in setupViews.
        if (activity != null && activity instanceof HomeActivity) {
            return resolveString(LaunchProperties.labels, "settings_terms_and_conditions_general_title");
        } else
            return resolveString(LaunchProperties.labels, "settings_terms_and_conditions_page_tile");
    }

    @Override
    public boolean consumesBackPress() {
        //We check if it comes from side menu or not
        if (activity != null && activity instanceof HomeActivity) {
            //From side menu go to previous screen that is the Terms and Conditions options screen
            activity.replaceFragment(FragmentTermsCategories.newInstance());
            // In HomeActivity the press is always consumed after swapping in the categories
            // screen.
            return true;
        } else {
            if (activity != null) {
                activity.setCurrentFragment(null);
            }

            // Outside HomeActivity the current fragment is cleared first, and the base class
            // decides whether the press is consumed.
            return super.consumesBackPress();
        }
    }


    @Override
    public void initViews() {
        presenter = new TermsIntroPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The count reaching 0 means nothing is left to pop, so popping the last entry closes the
        // whole activity rather than leaving an empty container.
        activity.getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    activity.finish();
                }
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        //inflate layout
        View rootView = inflater.inflate(R.layout.fragment_general_terms, container, false);

        // Views are wired before the presenter is created in initViews.
        setupViews(rootView);

        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        OmnitureTags.trackPageView(25);
        //Setting the title part
        TextView header = (TextView) getView().findViewById(R.id.headerTitle);
        // getView() is non-null only after onCreateView has returned, so this relies on the
        // inflated layout containing headerTitle.
        header.setText(getScreenName());
    }
}
