/*
 * Shows the roaming tool web page. bindViews finds the title and web view, enables JavaScript and
 * zoom controls, then loads a URL taken from the launch labels under a title also taken from the
 * labels. Back returns to the roaming screen.
 */
package com.ixvoza.android.features.roaming.view;

import al.myvodafone.android.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class RoamingToolFragment extends BaseFragment {
    TextView titleView;
    WebView webView;

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.headerTitle);
        webView = view.findViewById(R.id.webview);

        // These settings are applied before loadContent, so the first page load already runs
        // scripts and offers zoom.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        loadContent();
    }

    private void loadContent() {
        titleView.setText(resolveString(LaunchProperties.labels, "roaming_tool_web_page_title"));

        webView.loadUrl(resolveString(LaunchProperties.labels, "roaming_tool_web_page_url"));
    }

    /**
     * Nothing to set up here; all view work happens in bindViews.
     */
    @Override
    public void initViews() {

    }

    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.labels, "roaming_tool_web_page_title");
    }

    @Override
    public boolean consumesBackPress() {
        // The roaming screen is shown only when the host is a HomeActivity, yet true is returned
        // in every case, so back always counts as handled.
        if ((activity != null) && (activity instanceof HomeActivity)) {
            activity.showFragment(RoamingFragment.newInstance());
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(com.ixvoza.android.R.layout.roaming_tool_layout, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        OmnitureTags.trackPageView(217);
    }

}
