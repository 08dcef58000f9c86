/*
 * Shows a bill web page inside a web view. After the view is created, it turns on JavaScript, zoom
 * and DOM storage, routes every link back into the same web view, then sets the header title and
 * loads a URL resolved from launch properties. Views are found through a per-view id cache that
 * onDestroyView clears. Back press always returns true, and it navigates to the postpaid account
 * screen only when the host is a HomeActivity.
 */
package com.ixvoza.android.features.myaccount.view;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.util.HashMap;

public final class MyAccountEBillFragment extends BaseFragment {
    private TextView headerTitleView;
    /**
     * Maps view id to view. It is created lazily by findCachedView and cleared in onDestroyView,
     * so views from a destroyed hierarchy are not returned.
     */
    private HashMap viewCache;

    static {
        // Creates the empty Companion once, when the class loads. Companion has no fields or
        // methods.
        new Companion();
    }

    /**
     * Needs headerTitleView from onCreateView and an attached view. It runs last in setupWebView,
     * after the settings and client are in place.
     */
    private final void showEBill() {
        this.headerTitleView.setText(this.resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_ebill_web_page_title"));
        WebView webView = (WebView)this.findCachedView(R.id.webview);
        webView.loadUrl(this.resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_ebill_web_page_url"));
    }

    @Override
    public String getScreenName() {
        return this.resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_ebill_web_page_title");
    }

    /**
     * Returns true even when the host is not a HomeActivity, so back is swallowed there with no
     * navigation.
     */
    @Override
    public boolean consumesBackPress() {
        BaseActivity hostActivity = this.activity;
        if (hostActivity != null && hostActivity instanceof HomeActivity) {
            hostActivity.showFragment(FragmentMyAccountPostpay.newInstance());
        }
        return true;
    }

    public final void setupWebView() {
        WebView webView = (WebView)this.findCachedView(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        // Keep every navigation inside this web view
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView pageView = (WebView)MyAccountEBillFragment.this.findCachedView(R.id.webview);
                pageView.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean handled = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    WebView pageView = (WebView)MyAccountEBillFragment.this.findCachedView(R.id.webview);
                    String url = request.getUrl().toString();
                    pageView.loadUrl(url);
                    handled = true;
                }

                return handled;
            }
        });
        this.showEBill();
    }

    @Override
    public void initViews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_account_e_bill, container, false);
        // The header is found directly because getView() is not yet set inside onCreateView, so
        // findCachedView would return null here.
        this.headerTitleView = (TextView)view.findViewById(al.myvodafone.android.R.id.headerTitle);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        OmnitureTags.trackPageView(238);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupWebView();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    // Looks up a view by id once and caches it until the view is destroyed
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Returns null while there is no root view. A lookup that finds nothing stores null, so
        // that id is searched again on the next call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache so the next view hierarchy's lookups start fresh.
        this.clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
