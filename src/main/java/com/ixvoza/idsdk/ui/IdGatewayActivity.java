/*
 * Hosts an IdGatewayWebView that loads a URL passed in the launching intent, and reports outcomes
 * through the shared Const.iSdkResult callback, which it takes from the "auth" entry of
 * Const.callBackMap. onCreate and onNewIntent both go through basicInit, which reads the extras
 * and builds a fresh web view. basicInit then either loads the URL or, with no connection, sends a
 * failure result without loading. A back press first walks the web view's own history. Only when
 * no history is left does the activity close, post an InitCompleteEvent on the default EventBus
 * and deliver a back-pressed result.
 */
package com.ixvoza.idsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvoza.idsdk.R;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.eventbus.InitCompleteEvent;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.id.utils.smapi.Smapi;
import com.ixvoza.idsdk.id.webviewelements.IdGatewayWebView;
import com.ixvoza.idsdk.utils.Printer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class IdGatewayActivity extends AppCompatActivity {
    private static final String TAG =
            "VodafoneIDSDK : " + "IdGatewayActivity";

    /**
     * These fields are filled from the intent extras "sdk-auth-trx-id", "url" and
     * "isFromEnableBiometric" on each basicInit run; when the extras are null they keep their
     * earlier values.
     */
    private String sdkAuthTransactionId;
    private String webviewUrl;

    private IdGatewayWebView idGatewayWebView;
    private String redirectUrl;
    private boolean isFromEnableBiometric;
    private String nonce, state, oicUrl, loaType;

    private Printer printer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        printer = Printer.getInstance(this);
        printer.d(TAG, "********onCreated called*******");
        setContentView(R.layout.activity_idgateway_webview);
        basicInit();
    }

    /**
     * Runs from onCreate and again from onNewIntent, and each run adds a newly built web view to
     * frame_layout (onNewIntent takes the old one off first).
     */
    private void basicInit() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sdkAuthTransactionId = extras.getString("sdk-auth-trx-id");
            webviewUrl = extras.getString("url");
            isFromEnableBiometric = extras.getBoolean("isFromEnableBiometric");
        }

        printer = Printer.getInstance(this);

        // This overwrites the shared callback with the "auth" entry, so results from this screen,
        // including the no-network failure below, go to whoever registered under that key; if the
        // map is null, the previous Const.iSdkResult stays.
        if (Const.callBackMap != null) {
            Const.iSdkResult = Const.callBackMap.get("auth");
        }

        printer.d("webviewUrl : " + webviewUrl);

        // A new web view is built on every run, so page history from an earlier intent is not
        // carried over.
        idGatewayWebView = new IdGatewayWebView(this, this, sdkAuthTransactionId, webviewUrl, isFromEnableBiometric);
        FrameLayout rl = findViewById(R.id.frame_layout);
        rl.addView(idGatewayWebView);

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSS");
        String formattedTime = format.format(Calendar.getInstance().getTime());
        printer.d("PERFORMANCE Webview loads url: " + formattedTime);

        Smapi.logEvent("IdAuth", "IDAuth: Idgateway webview opened", "IdGateway Webview", "NA", "webviewUrl", webviewUrl);
        // Without a connection the web view stays added but blank, and the caller learns of it
        // only through FAILURE_CODE; the activity itself is not finished.
        if (Utility.checkInternetConnection(IdGatewayActivity.this)) {
            idGatewayWebView.loadUrl(webviewUrl);
        } else {
            //handle no network
            Result result = new Result();
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("No internet connection");
            if (Const.iSdkResult != null) {
                Const.iSdkResult.onResult(result);
            }
            Smapi.logEvent("IdAuth", "IDAuth: No internet connection", "IdGateway Webview", "NA");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        printer.d(TAG, "********onNewIntent called*******");
        // setIntent has to come before basicInit, which reads getIntent(); the old web view is
        // then taken off frame_layout so that only the newly built one remains.
        setIntent(intent);
        ((FrameLayout) findViewById(R.id.frame_layout)).removeView(idGatewayWebView);
        basicInit();
    }

    @Override
    public void onBackPressed() {
        // Back first navigates the web view's history; the cancel path below runs only when there
        // is no page to return to.
        if (idGatewayWebView.canGoBack()) {
            idGatewayWebView.goBack();
        } else {
            super.onBackPressed();
            printer.d("onBackPressed()");

            Smapi.logEvent("IdInit", "IDAuth: Idgateway webview cancelled. User pressed back button", "IdGateway Webview");

            // The event is posted before the result callback; SplashScreenActivity.onReceiveEvent
            // finishes that screen on any InitCompleteEvent.
            sendInitEvent("BackPressed");

            if (Const.iSdkResult != null) {
                Result result = new Result();
                result.setMessage("User pressed back button. Login cancelled.");
                result.setCode(ErrorCode.WEBVIEW_BACK_PRESSED_CODE);
                result.setData("");
                result.setUrl("");
                Const.iSdkResult.onResult(result);
                // flushResult runs only when a callback was present, after the result has been
                // handed to it.
                Utility.flushResult(TAG, this);
            }
        }
    }

    private void sendInitEvent(String msg) {
        EventBus.getDefault().post(new InitCompleteEvent(msg));
    }
}
