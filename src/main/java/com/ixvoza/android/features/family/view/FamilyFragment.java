/*
 * Shows a family link page inside a WebView. onCreateView finds the WebView and then creates the
 * presenter. Every onResume sets the header title, shows a progress dialog and asks the presenter
 * for the link using the international MSISDN. The presenter answers through the FamilyLinkView
 * callbacks: showFamilyLink loads the URL, and each error callback opens a dialog whose retry
 * repeats that same progress-and-request step. The inherited presenter field is cast to
 * FamilyLinkPresenter at each request, so initViews must have run first.
 */
package com.ixvoza.android.features.family.view;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.family.FamilyInterfaces;
import com.ixvoza.android.features.family.presenter.FamilyPresenter;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;

public class FamilyFragment extends BaseFragment implements FamilyInterfaces.FamilyLinkView {

    /**
     * Argument key under which getScreenName looks up the header title.
     */
    public static String pageTitleKey = "FAMILY_PAGE_TITLE";

    private WebView webView;
    private String title;


    /**
     * The retry action below shows progress again and re-sends the request made in onResume, while
     * the dialog shows the given message in the full-screen home style.
     */
    @Override
    public void showErrorMessage(String message) {
        Runnable onRetry = new Runnable() {
            @Override
            public void run() {
                Dialogs.showProgress(activity);
                ((FamilyInterfaces.FamilyLinkPresenter) presenter).requestFamilyLink(Utils.getInternationalMsisdn());
            }
        };

        Dialogs.showDialogErrorWithMessage(activity, message, onRetry, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
    }


    @Override
    public void showFamilyLink(String url) {
        webView.loadUrl(url);
    }

    /**
     * Reads the title from the arguments on each call; with no arguments it returns the last
     * stored value, which is null if none was ever read.
     */
    @Override
    public String getScreenName() {
        Bundle bundle = this.getArguments();
        if(bundle != null ) {
            title = bundle.getString(FamilyFragment.pageTitleKey);
        }
        return title;
    }


    /**
     * Always swaps in a new home fragment and returns true, so the back press never falls through
     * to the default handling.
     */
    @Override
    public boolean consumesBackPress() {
        activity.replaceFragment(HomeRNFragment.newInstance());
        return true;
    }

    /**
     * Called from onCreateView, so the presenter exists before onResume first casts it and uses
     * it.
     */
    @Override
    public void initViews() {
        presenter = new FamilyPresenter(activity, this);
    }

    @Override
    public void showConnectionError() {
        Runnable onRetry = new Runnable() {
            @Override
            public void run() {
                Dialogs.showProgress(activity);
                ((FamilyInterfaces.FamilyLinkPresenter) presenter).requestFamilyLink(Utils.getInternationalMsisdn());
            }
        };

        Dialogs.showDialogError(activity, onRetry, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME);
    }

    @Override
    public void showTimeoutError() {
        Runnable onRetry = new Runnable() {
            @Override
            public void run() {
                Dialogs.showProgress(activity);
                ((FamilyInterfaces.FamilyLinkPresenter) presenter).requestFamilyLink(Utils.getInternationalMsisdn());
            }
        };

        Dialogs.showDialogError(activity, onRetry, Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_HOME);
    }

    /**
     * Uses the same dialog as showErrorMessage, but with an empty message.
     */
    @Override
    public void showGenericError() {
        Runnable onRetry = new Runnable() {
            @Override
            public void run() {
                Dialogs.showProgress(activity);
                ((FamilyInterfaces.FamilyLinkPresenter) presenter).requestFamilyLink(Utils.getInternationalMsisdn());
            }
        };

        Dialogs.showDialogErrorWithMessage(activity, "", onRetry, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
    }



    /**
     * initWebView must come before initViews so that the WebView field is set before the presenter
     * that calls showFamilyLink is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_family, container, false);

        initWebView(view);
        this.initViews();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        TextView titleHeader = (TextView) getView().findViewById(al.myvodafone.android.R.id.headerTitle);

        titleHeader.setText(getScreenName());

        // The link is requested on every resume, so coming back to this screen fetches and loads
        // it again.
        Dialogs.showProgress(activity);
        ((FamilyInterfaces.FamilyLinkPresenter) presenter).requestFamilyLink(Utils.getInternationalMsisdn());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // Both overloads load the new URL into this same WebView and return true, so link
        // navigation stays inside the fragment.
        webView.setWebViewClient(new WebViewClient() {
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
                    // Returning false hands the load back to the WebView itself.
                    return false;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient());

    }

    /**
     * Sets the field that onResume and showFamilyLink use without a null check.
     */
    private void initWebView(View view) {
        webView = (WebView) view.findViewById(al.myvodafone.android.R.id.webview);
    }


    /**
     * Service failures pick the service error dialog; the network and timeout handlers differ from
     * this one only in the dialog type they pass.
     */
    @Override
    public void showFailure() {
        Runnable onRetry = new Runnable() {
            @Override
            public void run() {
                Dialogs.showProgress(activity);
                ((FamilyInterfaces.FamilyLinkPresenter) presenter).requestFamilyLink(Utils.getInternationalMsisdn());
            }
        };

        Dialogs.showDialogError(activity, onRetry, Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_HOME);
    }
}
