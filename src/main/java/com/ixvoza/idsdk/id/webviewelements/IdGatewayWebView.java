/*
 * A WebView set up for a sign-in page: the full constructor enables JavaScript and DOM and
 * database storage, sends console output to Printer, and installs an IdGatewayWebViewClient that
 * both checks certificates and watches for the redirect. loadUrl reads state, nonce and
 * redirect_uri from the URL's query and hands them to the client through setRedirectConditions
 * before loading, so the client can recognise the callback. If any of the three is missing, it
 * sends a 400 Result to Const.iSdkResult, posts "webViewFailed" and finishes the activity instead
 * of loading. Only the full constructor sets the printer, activity and client that loadUrl depends
 * on.
 */
package com.ixvoza.idsdk.id.webviewelements;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.eventbus.InitCompleteEvent;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.utils.Printer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class IdGatewayWebView extends WebView {

  private static final String TAG = "VodafoneIDSDK : " + "IdGatewayWebView";

  private final Context context;
  private String href;

  private Printer printer;
  private IdGatewayWebViewClient idGatewayWebViewClient;
  private Activity activity;
  private String redirectUrl;
  private String state;
  private String nonce;

  public IdGatewayWebView(Context context) {
    super(context);
    this.context = context;
  }

  @SuppressLint("SetJavaScriptEnabled")
  public IdGatewayWebView(
          Context context,
          Activity activity,
          String clientId,
          String scope,
          boolean isFromEnableBiometric) {
    super(context);
    this.context = context;
    printer = Printer.getInstance(context);
    this.activity = activity;
    printer.d(TAG, "IdGatewayWebView constructor");
    WebChromeClient webChromeClient = new WebChromeClient();

    // One client per view; loadUrl later supplies it with the redirect conditions, and it is
    // attached by setWebViewClient at the end of the constructor.
    idGatewayWebViewClient = new IdGatewayWebViewClient(context, this.activity, "URN:VODAFONE:LOA:GOLD:PWD:OTP", isFromEnableBiometric);
    this.setWebChromeClient(webChromeClient);
    this.getSettings().setJavaScriptEnabled(true);
    this.getSettings().setDomStorageEnabled(true);
    this.getSettings().setDatabaseEnabled(true);

    // This second setWebChromeClient replaces the plain WebChromeClient set above, so only this
    // console-logging client stays active.
    setWebChromeClient(
            new WebChromeClient() {

              @Override
              public boolean onConsoleMessage(ConsoleMessage cmsg) {
                printer.d(
                        "Access WebLogs : Message : ",
                        cmsg.message()
                                + " -- From line "
                                + cmsg.lineNumber()
                                + " of sourceId : "
                                + cmsg.sourceId()
                                + " : Level :"
                                + cmsg.messageLevel());
                // Returning true marks the message as handled, so the WebView does not log it
                // again itself.
                return true;
              }
            });
    // Takes the callback registered under "auth"; when the map is null, any earlier
    // Const.iSdkResult is left in place.
    if (Const.callBackMap != null) {
      Const.iSdkResult = Const.callBackMap.get("auth");
    }
    setWebViewClient(idGatewayWebViewClient);
    // Remote debugging is turned on only when the host app is built debuggable; the setting
    // applies to every WebView in the process.
    WebView.setWebContentsDebuggingEnabled(
            (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

  }

  /** @param url url */
  @Override
  public void loadUrl(String url) {
    // Routes through the two-argument overload with an empty, non-null map, so every load passes
    // the query checks.
    loadUrl(url, new HashMap<>());
  }

  /**
   * @param url url
   * @param additionalHttpHeaders additionalHttpHeaders
   */
  @Override
  public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    printer.d("loading url in webview to enter Phone no :" + url);
    Uri apiOutputUri = Uri.parse(url);
    // For a query such as state=s1&nonce=n1&redirect_uri=<encoded URI>, getQueryParameter returns
    // s1, n1 and the decoded redirect URI.
    String state = apiOutputUri.getQueryParameter("state");
    String nonce = apiOutputUri.getQueryParameter("nonce");
    String redirectUri = apiOutputUri.getQueryParameter("redirect_uri");
    // TextUtils.isEmpty treats a missing parameter (null) and an empty value alike as absent.
    if (TextUtils.isEmpty(redirectUri)
            || TextUtils.isEmpty(nonce)
            || TextUtils.isEmpty(state)) {
      printer.d("Values are empty:");
      printer.d("redirect : " + redirectUri);
      printer.d("nonce :" + nonce);
      printer.d("state :" + state);
      // When no callback is registered, nothing is reported, nothing is loaded and the activity
      // stays open.
      if (Const.iSdkResult != null) {
        Result result = new Result();
        result.setCode(400);
        result.setMessage("Values are empty");
        Const.iSdkResult.onResult(result);
        sendInitEvent("webViewFailed");
        Utility.flushResult(TAG, context);
        activity.finish();
      }
    } else {
      Uri uri = Uri.parse(redirectUri);
      printer.d("redirectUri : " + uri);
      printer.d("nonce : " + nonce);
      printer.d("state : " + state);
      // The conditions must be set before super.loadUrl, so the client can match even the first
      // redirect.
      idGatewayWebViewClient.setRedirectConditions(uri, nonce, state);
      // Only a direct two-argument call with null reaches this branch; the one-argument overload
      // always passes a map.
      if (additionalHttpHeaders == null) {
        printer.d("additionalHttpHeaders null : " + url);
        super.loadUrl(url);
      } else {
        printer.d("additionalHttpHeaders has values : " + url);
        super.loadUrl(url, additionalHttpHeaders);
      }
    }
  }

  private void sendInitEvent(String s) {
    EventBus.getDefault().post(new InitCompleteEvent(s));
  }
}
