/*
 * Extends the certificate-checking client to drive the authorisation redirect. The owning view
 * calls setRedirectConditions with the expected redirect URI, nonce and state, and every
 * navigation then goes through checkRedirectAuthorized, which takes over any URL that matches the
 * redirect URI on scheme, port, host and path. A matching URL that carries a code and the expected
 * state starts an AccessTokenWorker; otherwise a failure Result goes to Const.iSdkResult and the
 * activity finishes. The instance registers itself on the default EventBus in its constructor and
 * unregisters whenever it finishes the activity, whether after a load error, a failed redirect or
 * a String event received by onReceiveEvent.
 */
package com.ixvoza.idsdk.id.webviewelements;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.ixvoza.idsdk.id.accesstoken.AccessTokenWorker;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.eventbus.InitCompleteEvent;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.id.utils.smapi.Smapi;
import com.ixvoza.idsdk.utils.Printer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("WeakerAccess")
public class IdGatewayWebViewClient extends CertificatePinnerWebViewClient {

  private static final String TAG = "VodafoneIDSDK : " + "IdGatewayWebViewClient";

  private final Context context;
  private final AppSharedPreference appPref;
  private final Activity activity;
  private final boolean isFromEnableBiometric;

  private final Printer printer;

  /**
   * Stays null until setRedirectConditions runs, and while it is null checkRedirectAuthorized lets
   * every navigation go ahead in the WebView.
   */
  private Uri redirectUri;
  private String nonce;
  private String state;

  /**
   * Holds the last failure Result passed to the callback.
   */
  private Result result;

  public IdGatewayWebViewClient(
          Context context, Activity activity, String acrValue, boolean isFromEnableBiometric) {
    super(context);
    printer = Printer.getInstance(context);
    printer.d("IdGatewayWebViewClient constructor");
    this.activity = activity;
    this.context = context;
    this.isFromEnableBiometric = isFromEnableBiometric;
    appPref = AppSharedPreference.getInstance(context);
    if (Const.callBackMap != null) {
      Const.iSdkResult = Const.callBackMap.get("auth");
    }
    // Registering lets onReceiveEvent receive posted String events; each shown path that finishes
    // the activity unregisters first.
    EventBus.getDefault().register(this);
  }

  /**
   * Must be called before the first redirect arrives; IdGatewayWebView.loadUrl calls it with the
   * values taken from the auth URL.
   */
  public void setRedirectConditions(Uri uri, String nonce, String state) {
    redirectUri = uri;
    this.nonce = nonce;
    this.state = state;
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    printer.d("description: " + description);
    Smapi.logEvent(
            "IdAuth",
            "IDAuth: Idgateway webview failed.",
            "IdGateway Webview",
            "NA",
            "failingUrl",
            failingUrl,
            "sdkId",
            appPref.getSDKId(),
            "message",
            description);
    // Failures whose description contains ERR_NAME_NOT_RESOLVED are only logged, so the WebView
    // stays open and no result is delivered.
    if (!description.contains("ERR_NAME_NOT_RESOLVED")) {
      if (Const.iSdkResult != null) {
        result = new Result();
        result.setCode(errorCode);
        result.setMessage(description);
        result.setUrl(failingUrl);

        // The event is posted before the callback runs; then the client unsubscribes and closes
        // the activity.
        sendInitEvent("webViewFailed");
        Const.iSdkResult.onResult(result);
        EventBus.getDefault().unregister(this);
        activity.finish();
      }
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    printer.d("Loading url [dep] deprecated:" + url);
    // Older-platform path: the whole URL is decoded once before parsing, and the external-link
    // rule of the newer overload is not applied here.
    return checkRedirectAuthorized(Uri.parse(Uri.decode(url)));
  }

  @TargetApi(Build.VERSION_CODES.N)
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    printer.d("Loading url :" + request.getUrl());

    String redirectURL = request.getUrl().toString();

    // Portal pages and PDFs open outside the WebView
    if (redirectURL.contains("portal-pet") || redirectURL.contains(".pdf")) {
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse(request.getUrl().toString()));
      context.startActivity(i);
      return true;
    }

    return checkRedirectAuthorized(request.getUrl());
  }

  /**
   * @param uri  uri
   * @return boolean
   */
  private boolean checkRedirectAuthorized(Uri uri) {

    printer.d(
            "************** 2nd API Call(Http)- PART- 2 ::Redirect Authorization************** ");

    printer.d("RedirectAuthorized Uri output : " + uri);
    printer.d("redirectUri  : " + redirectUri);
    printer.d("state  : " + state);
    printer.d("nonce  : " + nonce);

    if (redirectUri == null) {
      return false;
    }

    printer.d("redirectUri.getScheme()  : " + redirectUri.getScheme());
    printer.d("uri.getScheme()  : " + uri.getScheme());

    printer.d("redirectUri.getPort()  : " + redirectUri.getPort());
    printer.d("uri.getPort()  : " + uri.getPort());

    printer.d("redirectUri.getHost()  : " + redirectUri.getHost());
    printer.d("uri.getHost()  : " + uri.getHost());

    printer.d("redirectUri.getPath()  : " + redirectUri.getPath());
    printer.d("uri.getPath()  : " + uri.getPath());

    // The formatter is rebuilt on every call, and the timestamps are used only for logging.
    SimpleDateFormat timeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSS");
    String time = timeFormat.format(Calendar.getInstance().getTime());
    printer.d("PERFORMANCE Webview redirects page: " + time);

    // Query and fragment are ignored, and scheme, host and path are compared case-insensitively.
    // Ports are compared exactly: with getPort returning -1 when no port is written, a redirect
    // URI with no port does not match the same URL written with :443, since -1 != 443.
    if (uri != null
            && redirectUri != null
            && !TextUtils.isEmpty(state)
            && !TextUtils.isEmpty(nonce)
            && redirectUri.getScheme().equalsIgnoreCase(uri.getScheme())
            && redirectUri.getPort() == uri.getPort()
            && redirectUri.getHost().equalsIgnoreCase(uri.getHost())
            && redirectUri.getPath().equalsIgnoreCase(uri.getPath())) {
      String uriState = uri.getQueryParameter("state");
      String uriCode = uri.getQueryParameter("code");
      printer.d("UriState: " + uriState);
      printer.d("UriCode present: " + !TextUtils.isEmpty(uriCode));
      // The returned state must equal the state stored by setRedirectConditions; the nonce only
      // has to be present, as required above.
      if (!TextUtils.isEmpty(uriCode)
              && !TextUtils.isEmpty(uriState)
              && TextUtils.equals(uriState, state)) {
        printer.i("Redirect successful with code");
        // The activity stays open here; it closes when a String event later reaches
        // onReceiveEvent.
        new AccessTokenWorker(context, uriCode).start(isFromEnableBiometric);
      } else {
        printer.w("Redirect error: Missing Code parameter");

        Smapi.logEvent(
                "IdInit",
                "IDAuth: Idgateway webview redirect failed. : Missing Code parameter",
                "IdGateway Webview",
                "NA",
                "redirectUri",
                uri.toString(),
                "sdkId",
                appPref.getSDKId());

        // Without a registered callback, the failure is only logged and the activity stays open.
        if (Const.iSdkResult != null) {
          result = new Result();
          result.setCode(ErrorCode.FAILURE_CODE);
          result.setMessage("Redirect error: Missing Code parameter");
          result.setUrl(uri.toString());
          Const.iSdkResult.onResult(result);
          sendInitEvent("webViewFailed");
          Utility.flushResult(TAG, context);
          EventBus.getDefault().unregister(this);
          activity.finish();
        }
      }
      printer.d("checkRedirectAuthorized returned true");
      SimpleDateFormat timeFormatend = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSS");
      String endtime = timeFormatend.format(Calendar.getInstance().getTime());
      printer.d("PERFORMANCE Webview ends: " + endtime);
      // Returns true on every match, successful or not, so the WebView never loads the redirect
      // URI itself.
      return true;
    }
    return false;
  }

  /**
   * @param event event
   */
  @Subscribe
  public void onReceiveEvent(String event) {
    printer.d("accessTokenApiEvent: close webView: " + event);
    EventBus.getDefault().unregister(this);
    activity.finish();
  }

  /**
   * Posts the same InitCompleteEvent status that the base class and the view use for failures.
   */
  private void sendInitEvent(String s) {
    EventBus.getDefault().post(new InitCompleteEvent(s));
  }
}
