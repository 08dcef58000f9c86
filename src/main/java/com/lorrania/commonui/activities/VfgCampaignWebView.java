/*
 * Hosts a campaign web page in a transparent activity and reports how the user left it through
 * setResult. newInstance packs the URL, button tint, loading message, error-dialog model and
 * campaign id into an Intent, and onCreate reads them back. onCreate then posts the first load
 * together with a loading overlay. The inner WebViewClient records the latest URL and shows or
 * hides the back and close buttons from markers in the URL. It turns load errors, or 75 seconds
 * with no finished first page, into an error dialog. A URL naming the end page logs an analytics
 * event and returns that URL's encoded query, while back or close returns the last path segment of
 * the latest URL.
 */
package com.lorrania.commonui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrania.analytics.Analytics;
import com.lorrania.commonui.R;
import com.lorrania.commonui.dialog.VFOverlayDialog;
import com.lorrania.commonui.model.VfgWebViewOverlayModel;
import com.lorrania.commonui.widgets.VfLoading;

import java.util.HashMap;
import java.util.Map;

public class VfgCampaignWebView extends AppCompatActivity {

    public static final String LOADING_DIALOG_INTENT_KEY = "loading_message";
    public static final String ERROR_DIALOG_INTENT_KEY = "error_dialog";
    public static final String CAMPAIGN_ID_INTENT_KEY = "campaign_id";
    /**
     * Divisor of the display height for the loading indicator's top margin: a 2000 px tall display
     * gives a 500 px margin.
     */
    private static final int SCREEN_PORTIONS = 4;
    /**
     * Milliseconds that onCreate waits before starting the first load and showing the loading
     * overlay.
     */
    private static final int LOAD_URL_DURATION = 100;
    /**
     * These markers are matched with String.contains anywhere in the URL, not parsed as query
     * parameters, so "xclose=10" also counts as "close=1".
     */
    private static final String END_PAGE = "end.html";
    private static final String CLOSE_PARAM = "close=1";
    private static final String BACK_PARAM = "back=1";
    /**
     * Extra keys written into the result Intent handed back to the caller.
     */
    private static final String END_PAGE_PARAMS = "endPageParams";
    private static final String PAGE_URL = "pageUrl";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_CLOSE_BUTTON_COLOR = "closeButtonColor";
    /**
     * Its value of 1 differs from RESULT_CANCELED (0) and RESULT_OK (-1), so the caller can tell a
     * cancel apart from a return that carries pageUrl or endPageParams.
     */
    private static final int RESULT_CODE = 1;
    private WebView mWebView;
    private ImageButton mBackButton;
    private ImageButton mCloseButton;
    /**
     * Seeded with the start URL in onCreate, then replaced by every URL that
     * shouldOverrideUrlLoading lets through; back and close derive pageUrl from it.
     */
    private String mRecentUrl;
    private VfgCustomWebViewClient webClient;
    /**
     * Set once the error dialog has been shown; it keeps the WebView invisible in onPageFinished
     * and stops a second dialog.
     */
    private boolean isFailedLoading = false;
    private VfgWebViewOverlayModel errorDialogModel;
    private String loadingDialogMessage;
    private String campaignId;
    /**
     * Stays null until the delayed runnable in onCreate has run.
     */
    private VFOverlayDialog loadingOverlay = null;

    /**
     * Shared by the loading overlay and the error dialog: each way out of them cancels with the
     * original Intent as the result data.
     */
    private void dismissDialogAndFinishPage(DialogInterface dialog) {
        dialog.dismiss();
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    /**
     * The keys used here must match the ones onCreate reads; the error model is read back with
     * getParcelable, and the color tints both the back and close buttons.
     */
    public static Intent newInstance(Context context, String url, @ColorInt int closeButtonColor, String loadingDialogMessage, VfgWebViewOverlayModel errorDialogModel, String campaignId) {
        Intent intent = new Intent(context, VfgCampaignWebView.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_CLOSE_BUTTON_COLOR, closeButtonColor);
        intent.putExtra(LOADING_DIALOG_INTENT_KEY, loadingDialogMessage);
        intent.putExtra(ERROR_DIALOG_INTENT_KEY, errorDialogModel);
        intent.putExtra(CAMPAIGN_ID_INTENT_KEY, campaignId);
        return intent;
    }

    /**
     * Each button is decided on its own, so a URL ending "?back=1&close=1" shows both buttons and
     * one with neither marker hides both.
     */
    private void showHideButtons(String url) {
        mBackButton.setVisibility(url.contains(BACK_PARAM) ? View.VISIBLE : View.GONE);
        mCloseButton.setVisibility(url.contains(CLOSE_PARAM) ? View.VISIBLE : View.GONE);
    }

    /**
     * Both the overlay's cancel button and cancelling the dialog end the activity with
     * RESULT_CANCELED. The loading indicator is pushed a quarter of the screen height down.
     */
    private void showLoadingOverlay() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int viewHeight = metrics.heightPixels;

        VFOverlayDialog.Builder builder = new VFOverlayDialog.Builder(this);
        builder.setCancelButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialogAndFinishPage(dialog);
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the indicator gets explicit layout params below rather than
        // any parent-derived ones.
        View layout = inflater.inflate(R.layout.loading_overlay, null);
        VfLoading loadingIndicator = layout.findViewById(R.id.progress_indicator);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = Math.round(((float) viewHeight / SCREEN_PORTIONS));
        loadingIndicator.setLayoutParams(layoutParams);
        builder.setCustomBodyView(layout);

        loadingOverlay = builder.create();
        loadingOverlay.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialogAndFinishPage(dialog);
            }
        });
        // The overlay is shown from a delayed runnable, so the activity may already be finishing,
        // for example after an immediate close; showing it then is skipped.
        if (!isFinishing()) {
            loadingOverlay.show();
        }
    }

    /**
     * Three outcomes. With WebView history and "back=1" in the current URL, it steps back inside
     * the page. With history but no marker, it cancels with no data. With no history, it returns
     * RESULT_CODE plus the last path segment of mRecentUrl.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            if (mWebView.getUrl().contains(BACK_PARAM)) {
                mWebView.goBack();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            String pageUrl = mRecentUrl.isEmpty() ? "" : Uri.parse(mRecentUrl).getLastPathSegment();
            Intent callerIntent = getIntent();
            callerIntent.putExtra(PAGE_URL, pageUrl);
            setResult(RESULT_CODE, callerIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the screen underneath show through wherever the
        // layout draws nothing.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.vfg_commonui_activity_web);

        final String startUrl = getIntent().getStringExtra(EXTRA_URL);
        // Falls back to white when the extra is absent.
        int closeButtonColor = getIntent().getIntExtra(EXTRA_CLOSE_BUTTON_COLOR, Color.WHITE);
        loadingDialogMessage = getIntent().getStringExtra(LOADING_DIALOG_INTENT_KEY);
        errorDialogModel = getIntent().getExtras().getParcelable(ERROR_DIALOG_INTENT_KEY);
        campaignId = getIntent().getStringExtra(CAMPAIGN_ID_INTENT_KEY);

        mBackButton = findViewById(R.id.backButton);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button reuses the system back logic, including its three
                // outcomes.
                onBackPressed();
            }
        });
        mBackButton.setColorFilter(closeButtonColor);

        mCloseButton = findViewById(R.id.closeButton);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike back, close always returns RESULT_CODE with the last path segment of
                // mRecentUrl, whatever the WebView history holds.
                String pageUrl = mRecentUrl.isEmpty() ? "" : Uri.parse(mRecentUrl).getLastPathSegment();
                Intent callerIntent = getIntent();
                callerIntent.putExtra(PAGE_URL, pageUrl);
                setResult(RESULT_CODE, callerIntent);
                finish();
            }
        });
        mCloseButton.setColorFilter(closeButtonColor);

        mWebView = findViewById(R.id.webView);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Passing true also clears cached disk files, so each visit fetches campaign resources
        // again.
        mWebView.clearCache(true);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Scripts may still run, but they cannot open new windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        webClient = new VfgCustomWebViewClient();
        mWebView.setWebViewClient(webClient);
        // mRecentUrl is set here because shouldOverrideUrlLoading is not called for loads started
        // with loadUrl.
        mRecentUrl = startUrl;
        // The client and the buttons are wired before this runs, so callbacks from the first load
        // always find them ready.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(startUrl);
                showLoadingOverlay();
            }
        }, LOAD_URL_DURATION);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-visible overlay before destruction keeps its window from outliving
        // the activity.
        if (loadingOverlay != null && loadingOverlay.isShowing()) {
            loadingOverlay.dismiss();
        }
        super.onDestroy();
    }

    /**
     * mFirstPageDisplayed and timeout persist across every page this WebView loads, so error
     * handling and button logic differ before and after the first page finishes.
     */
    private class VfgCustomWebViewClient extends WebViewClient {

        /**
         * 75 seconds, counted from each page start.
         */
        private static final int LOAD_URL_TIMEOUT = 75000;
        /**
         * Before the first page finishes, buttons are set in onPageFinished; after it, they are
         * set in onPageStarted and errors no longer raise the dialog.
         */
        private boolean mFirstPageDisplayed;
        /**
         * Starts true and is only ever set to false, so just the first load can trigger the
         * timeout; every later check finds it false.
         */
        private boolean timeout = true;

        @Override
        public void onPageFinished(WebView view, String url) {
            timeout = false;
            if (!mFirstPageDisplayed) {
                showHideButtons(url);
                mFirstPageDisplayed = true;
            }
            // A failed first load leaves the page hidden under the error dialog even if the page
            // still finishes.
            if (isFailedLoading) {
                view.setVisibility(View.INVISIBLE);
            } else {
                if (loadingOverlay != null) {
                    loadingOverlay.dismiss();
                }
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mFirstPageDisplayed) {
                showHideButtons(url);
            }
            // A check is posted on every page start; it reads timeout when it fires, 75 seconds
            // later.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (timeout) {
                        showErrorLoadingWebView();
                    }
                }
            }, LOAD_URL_TIMEOUT);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // There is no main-frame filter here, so a failing subresource before the first page
            // finishes also raises the dialog.
            super.onReceivedError(view, request, error);
            showErrorLoadingWebView();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP errors count only for the main document, not for images or scripts.
            if (request.isForMainFrame()) {
                showErrorLoadingWebView();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient cancels the request, so the page never loads past a
            // certificate error.
            super.onReceivedSslError(view, handler, error);
            showErrorLoadingWebView();
        }

        /**
         * Not called for loadUrl, only for navigations the page starts. An end-page URL is
         * intercepted and closes the activity; any other URL is recorded and loaded normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains(END_PAGE)) {
                Map<String, Object> parameters = new HashMap<>();
                parameters.put(CAMPAIGN_ID_INTENT_KEY, campaignId);
                Analytics.trackEvent("campaign_success", parameters);
                // For "…/end.html?result=ok&plan=2" this is "result=ok&plan=2"; with no query it
                // is null.
                String endPageParams = Uri.parse(url).getEncodedQuery();
                Intent callerIntent = getIntent();
                callerIntent.putExtra(END_PAGE_PARAMS, endPageParams);
                setResult(RESULT_CODE, callerIntent);
                finish();
                // Returning true stops the WebView from loading the end page itself.
                return true;
            } else {
                mRecentUrl = url;
                return false;
            }
        }

        /**
         * Clears timeout so pending checks do nothing. The guard allows at most one dialog, and
         * only before the first page has finished. Every way out of the dialog cancels the
         * activity.
         */
        public void showErrorLoadingWebView() {
            timeout = false;
            if (!mFirstPageDisplayed && !isFailedLoading) {
                isFailedLoading = true;
                // The loading overlay is removed first so the error dialog is the only one
                // visible.
                loadingOverlay.dismiss();
                final VFOverlayDialog.Builder builder = new VFOverlayDialog.Builder(VfgCampaignWebView.this);
                builder.setTitle(errorDialogModel.getOverlayTitle());
                builder.setIntroductionMessage(errorDialogModel.getOverlayIntroductionMessage());
                builder.setIcon(R.drawable.vfg_commonui_ic_warning_hi_dark);
                builder.setCancelButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialogAndFinishPage(dialog);
                    }
                });

                builder.setPositiveButton(errorDialogModel.getPositiveButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialogAndFinishPage(dialog);
                    }
                });
                final VFOverlayDialog dialogFragment = builder.create();
                dialogFragment.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissDialogAndFinishPage(dialogFragment);
                    }
                });
                // This can run from a delayed timeout check after the activity has started
                // finishing, so the dialog is shown only if it has not.
                if (!isFinishing()) {
                    dialogFragment.show();
                }
            }
        }
    }
}
