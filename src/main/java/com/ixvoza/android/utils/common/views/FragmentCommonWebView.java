/*
 * Shows a web page or an HTML payload in a WebView fragment configured only through its arguments
 * bundle. One factory passes a URL, a title and an origin. The other passes an HTML payload with a
 * key and sets a flag that selects the general-terms layout and a return to the terms list on
 * back. onCreateView inflates the layout and binds the WebView. onResume reads the origin, sets
 * the header, enables JavaScript and DOM storage, loads content only when nothing is loaded yet,
 * and keeps link navigation inside the same view.
 */
package com.ixvoza.android.utils.common.views;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.settings.view.FragmentTermsCategories;
import com.ixvoza.android.features.vodafoneday.main.VodafoneDayFragment;
import com.ixvoza.android.utils.Utils;

public class FragmentCommonWebView extends BaseFragment {

    //region fields
    private WebView webView;
    private InitFrom initFrom = InitFrom.INIT_FROM_NORMAL;
    //endregion

    //region override methods
    @Override
    public String getScreenName() {
        // The title argument doubles as the screen name and the header text; without it the name
        // is empty.
        if (getArguments() != null && getArguments().getString("BUNDLE_DATA_TITLE") != null) {
            return getArguments().getString("BUNDLE_DATA_TITLE");
        } else {
            return "";
        }
    }

    @Override
    public boolean consumesBackPress() {

        // INIT_FROM_VF_DAY takes priority over the settings flag; initFrom is read from the
        // arguments only in onResume, so before the first resume it is INIT_FROM_NORMAL.
        if (initFrom == InitFrom.INIT_FROM_VF_DAY) {
            activity.replaceFragment(VodafoneDayFragment.newInstance());
        } else {
            if (getArguments() != null && getArguments().getBoolean("BUNDLE_DATA_GO_TO_SETTINGS")) {
                activity.replaceFragment(FragmentTermsCategories.newInstance());
            } else {
                activity.replaceFragment(HomeRNFragment.newInstance());
            }
        }
        // Every branch replaces this fragment, so back is always reported as handled here.
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;

        // The settings flag, set only by the payload factory, picks the terms layout; both layouts
        // must contain the webview and header views looked up later.
        if (getArguments() != null && getArguments().getBoolean("BUNDLE_DATA_GO_TO_SETTINGS")) {
            view = inflater.inflate(R.layout.fragment_general_terms, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_recharge_webview, container, false);
        }

        bindViews(view);
        initViews();

        return view;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getArguments() != null && getArguments().containsKey("BUNDLE_DATA_INIT_FROM")) {
            initFrom = (InitFrom) getArguments().getSerializable("BUNDLE_DATA_INIT_FROM");
        }

        TextView textViewHeader = getView().findViewById(al.myvodafone.android.R.id.headerTitle);
        textViewHeader.setText(getScreenName());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // getUrl is null until a first load, so returning to this fragment does not reload the
        // page; if both a URL and a payload are present, the URL wins.
        if (webView.getUrl() == null && getArguments() != null && getArguments().getString("BUNDLE_DATA_URL") != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            if (!Utils.isBlank(getArguments().getString("BUNDLE_DATA_MSISDN"))) {
                // With a non-blank MSISDN the page is requested by POST with a form body such as
                // MSISDN=123, encoded in the platform default charset; otherwise it is loaded by a
                // plain GET.
                String postData = "MSISDN=" + getArguments().getString("BUNDLE_DATA_MSISDN");
                webView.postUrl(getArguments().getString("BUNDLE_DATA_URL"), postData.getBytes());
            } else {
                webView.loadUrl(getArguments().getString("BUNDLE_DATA_URL"));
            }


        } else if (webView.getUrl() == null && getArguments() != null && getArguments().getString("BUNDLE_DATA_LP_KEY") != null && getArguments().getString("BUNDLE_DATA_LP_PAGE") != null) {
            // The HTML is passed as plain text, not base64 or URL-encoded, read as UTF-8.
            webView.loadDataWithBaseURL(null, resolveString(getArguments().getString("BUNDLE_DATA_LP_PAGE"), getArguments().getString("BUNDLE_DATA_LP_KEY")), "text/html", "UTF-8", null);
        }


        // Both overrides load each clicked link in this same WebView and report it as handled, so
        // navigation stays inside the fragment.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.loadUrl(request.getUrl().toString());
                    return true;
                } else {
                    return false;
                }
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

        });

        // Zoom controls are switched on only in the URL path; the hide flag, which neither factory
        // sets, turns them off again.
        if (getArguments().getBoolean("BUNDLE_DATA_HIDE_CONTROLS")) {
            webView.getSettings().setBuiltInZoomControls(false);
        }
    }
    //endregion

    //region public methods
    public static FragmentCommonWebView newInstance(String url, String screenTitle, InitFrom initFrom) {
        // URL mode: without the settings flag the recharge layout is used, and back leads home or
        // to the INIT_FROM_VF_DAY screen.
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_DATA_URL", url);
        bundle.putString("BUNDLE_DATA_TITLE", screenTitle);
        bundle.putSerializable("BUNDLE_DATA_INIT_FROM", initFrom);

        FragmentCommonWebView fragmentCommonWebView = new FragmentCommonWebView();
        fragmentCommonWebView.setArguments(bundle);

        return fragmentCommonWebView;
    }

    public static FragmentCommonWebView newInstance(String payload, String key, String screenTitle) {
        // Payload mode: no URL and no origin are passed, so initFrom stays INIT_FROM_NORMAL and
        // back leads to the terms list.
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_DATA_LP_KEY", key);
        bundle.putString("BUNDLE_DATA_TITLE", screenTitle);
        bundle.putString("BUNDLE_DATA_LP_PAGE", payload);
        bundle.putBoolean("BUNDLE_DATA_GO_TO_SETTINGS", true);

        FragmentCommonWebView fragmentCommonWebView = new FragmentCommonWebView();
        fragmentCommonWebView.setArguments(bundle);

        return fragmentCommonWebView;
    }
    //endregion

    //region private methods
    private void bindViews(View view) {
        // Runs from onCreateView, before onResume uses webView; the hide flag also hides the
        // drawer and back icons.
        webView = view.findViewById(al.myvodafone.android.R.id.webview);

        if (getArguments().getBoolean("BUNDLE_DATA_HIDE_CONTROLS")) {
            view.findViewById(R.id.toggleDrawerIcon).setVisibility(View.GONE);
            view.findViewById(R.id.back).setVisibility(View.GONE);
        }
    }
    //endregion

    public enum InitFrom {
        /**
         * Records which screen opened this fragment so that back can return there; it is passed as
         * a Serializable argument.
         */
        INIT_FROM_NORMAL,
        INIT_FROM_VF_DAY,
    }
}
