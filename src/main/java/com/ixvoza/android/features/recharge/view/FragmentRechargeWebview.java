/*
 * Hosts a WebView that opens the URL handed over by the pre-confirmation screen and keeps
 * main-frame navigation inside it, passing each new URL to the presenter through onUrlLoaded. All
 * setup happens in onResume. It enables JavaScript and zoom, loads the initial URL, reads the
 * amount, sends two tracking events with it, and installs the clients. Back replaces the screen
 * with a new recharge form.
 */
package com.ixvoza.android.features.recharge.view;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.recharge.RechargeInterfaces;
import com.ixvoza.android.features.recharge.presenter.RechargeWebviewPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.smapi.KeyValuePair;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentRechargeWebview extends BaseFragment implements RechargeInterfaces.RechargeWebviewView {

    private WebView webView;
    private String amount;

    /**
     * The response string is stored under the URL key that onResume loads from.
     */
    public static FragmentRechargeWebview newInstance(String responseString, String amount) {
        Bundle args = new Bundle();
        args.putString("BUNDLE_DATA_URL", responseString);
        args.putString("BUNDLE_DATA_AMOUNT", amount);
        FragmentRechargeWebview fragmentRechargeWebview = new FragmentRechargeWebview();
        fragmentRechargeWebview.setArguments(args);
        return fragmentRechargeWebview;
    }

    @Override
    public String getScreenName() {
        return LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_tx_header");
    }

    @Override
    public boolean consumesBackPress() {
        activity.replaceFragment(FragmentRecharge.newInstance());
        return true;
    }

    @Override
    public void initViews() {
        presenter = new RechargeWebviewPresenter(activity, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_recharge_webview, container, false);
        bindViews(v);
        initViews();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header view is looked up in the activity's shared layout through the other R class.
        TextView headerTitle = getView().findViewById(al.myvodafone.android.R.id.headerTitle);
        headerTitle.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_tx_header"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);

        if (getArguments() != null && getArguments().getString("BUNDLE_DATA_URL") != null) {
            // The original URL loads only while the WebView has no page yet.
            if (webView.getUrl() == null) {
                webView.loadUrl(getArguments().getString("BUNDLE_DATA_URL"));
            }
            // The amount is read before the tracking calls below. If the URL key is missing,
            // amount stays null and the tracking strings contain "null".
            amount = getArguments().getString("BUNDLE_DATA_AMOUNT");
        }

        // Keep navigation inside the WebView and report each URL to the presenter
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Platforms before API 24 call this older overload. Returning true cancels the
                // WebView's own load, so the explicit loadUrl is the only one and the presenter
                // sees every URL.
                loadUrlAndNotify(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // isForMainFrame exists only from API 21, hence the version check. Main-frame
                // navigations are loaded manually and reported. Returning false lets the WebView
                // load sub-frame requests itself without notifying the presenter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame()) {
                    loadUrlAndNotify(request.getUrl().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The page name embeds the amount; "500" gives "Recharge Confirmation Final with 500
        // Lekë". Both events are sent on every resume, not just the first.
        OmnitureTags.trackEvent(20, new KeyValuePair[]{OmnitureTags.createPair("page_name", "Recharge Confirmation Final with " + amount + " Lekë")});
        OmnitureTags.trackEvent(10000, new KeyValuePair[]{OmnitureTags.createPair(OmnitureTags.productPrice, amount)});

        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * The presenter is notified right after the load starts, not when the page finishes.
     */
    private void loadUrlAndNotify(String url) {
        webView.loadUrl(url);
        ((RechargeWebviewPresenter) presenter).onUrlLoaded(url);
    }

    private void bindViews(View v) {
        webView = v.findViewById(al.myvodafone.android.R.id.webview);
    }
}
