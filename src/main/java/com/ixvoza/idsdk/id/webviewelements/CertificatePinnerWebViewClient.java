/*
 * Intercepts every WebView resource request and, for https URLs, opens a separate TLS socket to
 * the host, reads the peer certificate chain and checks it against the OkHttp CertificatePinner
 * built in the constructor. shouldInterceptRequest passes the request URL to processRequest, which
 * calls setSNIHost before reading the session so the server sees the intended hostname. Any
 * failure posts an InitCompleteEvent carrying "webViewFailed" on the default EventBus and returns
 * an empty response so the WebView does not load that resource. A passed check or a non-https URL
 * returns null, and the WebView then fetches the resource itself.
 */
package com.ixvoza.idsdk.id.webviewelements;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvoza.idsdk.id.constants.CertfPinner;
import com.ixvoza.idsdk.id.eventbus.InitCompleteEvent;
import com.ixvoza.idsdk.utils.Printer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.CertificatePinner;

import org.greenrobot.eventbus.EventBus;

public abstract class CertificatePinnerWebViewClient extends WebViewClient {
    private final Printer printer;
    /**
     * Built once per instance from CertfPinner.provideCertificatePinner(context); every https
     * check in processRequest uses this same pinner.
     */
    private final CertificatePinner certificatePinner;

    public CertificatePinnerWebViewClient(Context context) {

        printer = Printer.getInstance(context);
        printer.i("CertificatePinnerWebViewClient Constructor");
        certificatePinner = CertfPinner.provideCertificatePinner(context);
    }

    /**
     * @param view    webview
     * @param request request
     * @return WebResourceResponse
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        printer.d("Request:  " + request.toString());
        // A null result lets the WebView load the request normally, while the non-null empty
        // response from a failed check replaces the real content.
        return processRequest(request.getUrl());
    }

    /**
     * Checks the pinned certificates of https hosts before the WebView loads them.
     *
     * @param uri  uri
     * @return an empty response when pinning fails, otherwise null
     */
    private WebResourceResponse processRequest(Uri uri) {
        printer.d("processRequest uri=:" + uri);
        // Only the https scheme is checked; TextUtils.equals also copes with a null scheme, so
        // http, data, file and scheme-less URIs fall straight through to null.
        if (TextUtils.equals(uri.getScheme(), "https")) {
            try {
                SSLSocketFactory socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                // The port is always 443, whatever port the URI itself names.
                final SSLSocket sslSocket = (SSLSocket) socketFactory.createSocket(uri.getHost(), 443);
                if (sslSocket != null) {
                    sslSocket.setEnabledProtocols(new String[]{"TLSv1.2"});
                    // SNI has to be set before getSession, because getSession starts the
                    // handshake; a host serving several certificates would otherwise answer
                    // without knowing which name was asked for.
                    setSNIHost(socketFactory, sslSocket, uri.getHost());
                    final SSLSession sslSession = sslSocket.getSession();
                    final Certificate[] certificates = sslSession.getPeerCertificates();
                    // check throws SSLPeerUnverifiedException, an IOException, when none of the
                    // host's pinned hashes matches a certificate in the chain, so that case lands
                    // in the first catch.
                    certificatePinner.check(uri.getHost(), Arrays.asList(certificates));
                    sslSocket.close();
                }
            } catch (IOException ioException) {
                // Subscribers are notified before logging; the response with null MIME type,
                // encoding and stream stands in for the blocked resource.
                sendInitEvent("webViewFailed");
                printer.e("Exception IO :Certificate Pinning:  " + Log.getStackTraceString(ioException));
                printer.e("IOException Certificate Pinning failed for host :" + uri.getHost() + " ::::" + ioException.getMessage());
                return new WebResourceResponse(null, null, null);
            } catch (Exception exception) {
                sendInitEvent("webViewFailed");
                printer.e("Exception:Certificate Pinning:  " + Log.getStackTraceString(exception));
                printer.e("Exception Certificate Pinning failed for host :" + uri.getHost() + " ::::" + exception.getMessage());
                return new WebResourceResponse(null, null, null);
            }
        }
        return null;
    }

    /**
     * Chooses one of three ways to set SNI, by API level and factory type; a failure in the
     * reflection route is only logged, so the handshake then goes ahead without a server name.
     */
    private void setSNIHost(final SSLSocketFactory socketFactory, final SSLSocket sslSocket, final String hostname) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            printer.d("Setting SNI via SSLParameters");
            // Setting SNI Host from android N onward
            final SNIHostName serverName = new SNIHostName(hostname);
            // From Android N, SSLParameters accepts an SNIHostName; the one-element list replaces
            // any server names already on the socket.
            final SSLParameters sslParams = sslSocket.getSSLParameters();
            List<SNIServerName> serverNames = new ArrayList<>(1);
            serverNames.add(serverName);
            sslParams.setServerNames(serverNames);
            sslSocket.setSSLParameters(sslParams);
        } else if (socketFactory instanceof SSLCertificateSocketFactory) {
            printer.d("Setting SNI via SSLCertificateSocketFactory");
            ((SSLCertificateSocketFactory) socketFactory).setHostname(sslSocket, hostname);
        } else {
            printer.d("Setting SNI via SSLParametersSetting SNI via reflection");
            // Setting SNI via reflection
            try {
                // Last resort for older platforms: looks up a public setHostname(String) on the
                // socket's runtime class.
                Method setHostnameMethod = sslSocket.getClass().getMethod("setHostname", String.class);
                setHostnameMethod.invoke(sslSocket, hostname);
            } catch (Exception exception) {
                printer.e("Exception Could not call SSLSocket#setHostname(String) method:  " + Log.getStackTraceString(exception));
            }
        }
    }

    /**
     * Wraps the status text in an InitCompleteEvent, so any subscriber to that type learns that
     * the WebView failed.
     */
    private void sendInitEvent(String s) {
        EventBus.getDefault().post(new InitCompleteEvent(s));
    }
}
