/*
 * A full-screen dialog that cannot be cancelled, starts a fingerprint scan through the FingerPrint
 * library and passes the library's results to a FingerPrintAuthHelper. show() builds it, attaches
 * the helper and adds it to the fragment manager. onCreateView then sizes the window, inflates the
 * layout, fills the texts from LaunchProperties and starts authentication on API 23 and later.
 * onAuthentication and onStatus pass their values straight to the helper. close() and
 * showScanFailed() let other dialogs act on this one through FGScanDialogInterface. The scan is
 * resumed in onResume and cancelled in onStop.
 */
package com.ixvoza.android.features.authentication.helper.fingerprint.view;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.dalvoria.fingerprintauth.FingerPrint;
import com.dalvoria.fingerprintauth.interfaces.FingerprintAuthListener;
import com.ixvoza.android.R;
import com.ixvoza.android.features.authentication.business.LoginCredentials;
import com.ixvoza.android.features.authentication.helper.fingerprint.FingerPrintAuthHelper;
import com.ixvoza.android.features.authentication.helper.fingerprint.helper.FGScanDialogInterface;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

public class FGDialogScan extends DialogFragment implements FingerprintAuthListener, FGScanDialogInterface {
    /**
     * Null until setAuthHelper runs. Every callback and button checks it, so without a helper the
     * callbacks do nothing and the buttons only dismiss.
     */
    private FingerPrintAuthHelper authHelper;

    private TextView title;
    private TextView body;
    private Button logInButton;
    private String username;

    /**
     * Called from onCreateView, so it relies on getDialog() already returning this fragment's
     * dialog at that point.
     */
    private void configureDialog() {

        // Stretches the window to full screen instead of the default dialog size.
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The listener returns false for every key, so keys fall through to the dialog's default
        // handling; setCancelable(false) in show() keeps Back from closing it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int i, KeyEvent event) {
                return false;
            }
        });
    }

    private void bindTexts() {
        // Requires credentials to have been saved as JSON under this Preferences key beforehand;
        // the username read here is kept in the field.
        LoginCredentials loginCredentials = new Gson().fromJson(Preferences.getString("ACC_DATA_FINGERPRINT"), LoginCredentials.class);
        username = loginCredentials.getUsername();

        title.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_main_scan_title_tx"));
        // Adds the username after a space, e.g. "Scan your finger" + " " + "user1" gives "Scan
        // your finger user1"; a blank username leaves the text with a trailing space.
        String bodyString = LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_main_scan_body_tx") + " " + (!Utils.isBlank(username) ? username : "");
        body.setText(bodyString);
        logInButton.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_main_scan_log_in_bt"));
    }

    @Override
    public void close() {
        // The state-loss variant lets other dialogs close this one even after the host has saved
        // its state, without throwing.
        dismissAllowingStateLoss();
    }

    @Override
    public void showScanFailed() {
        // Only the title changes; the body and button keep their scan texts.
        title.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_main_scan_failed_title_tx"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The window is configured before inflation, so the layout is sized into a full-screen
        // dialog.
        configureDialog();

        final View view = inflater.inflate(R.layout.fragment_scan_fingerprint, container, false);

        bindViews(view);

        bindTexts();

        // Authentication only starts on API 23 (M) and later; on older devices the dialog shows,
        // but no scan is started here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Passed as a WeakReference, so the library holds no strong reference to this
            // fragment.
            FingerPrint.authenticate(getContext(), new WeakReference<FingerprintAuthListener>(this));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pairs with onStop: the scan is cancelled on every stop and resumed each time the
        // fragment returns to the foreground.
        FingerPrint.resume();
    }

    @Override
    public void onStop() {
        super.onStop();

        FingerPrint.cancel();
    }

    private void bindViews(View view) {
        TextView retries = (TextView) view.findViewById(R.id.fg_scan_trials_txt);

        title = (TextView) view.findViewById(R.id.fg_scan_title);

        body = (TextView) view.findViewById(R.id.fg_main_scan_body_txt);

        logInButton = (Button) view.findViewById(R.id.fg_scan_log_in_btn);
        // The log-in button and the close icon behave the same: they set the helper's
        // noMoreRetries flag when a helper is attached, then dismiss.
        logInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authHelper != null) {
                    authHelper.noMoreRetries = true;
                }
                dismissAllowingStateLoss();
            }
        });

        ImageView close = (ImageView) view.findViewById(R.id.fg_btn_x);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authHelper != null) {
                    authHelper.noMoreRetries = true;
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * title is null until onCreateView runs after the asynchronous commit, so showScanFailed works
     * only once the view exists.
     */
    public static FGDialogScan show(FragmentManager fm, FingerPrintAuthHelper authHelper) {
        FGDialogScan scanDialog = new FGDialogScan();
        scanDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VFProgressDialog);
        scanDialog.setCancelable(false);
        // Kept across configuration changes so the helper reference survives recreation.
        scanDialog.setRetainInstance(true);
        // The helper is set before the commit, so it is already present when onCreateView starts
        // authentication and callbacks arrive.
        scanDialog.setAuthHelper(authHelper);

        fm.beginTransaction()
                .add(scanDialog, "FGDialogScan")
                .commitAllowingStateLoss();

        return scanDialog;
    }

    @Override
    public void onAuthentication(int authResponseStatusCode,
                                 int frr,
                                 String msg,
                                 int fafr) {
        if (authHelper != null) {
            // All four values are passed on unchanged.
            authHelper.handleAuthResult(authResponseStatusCode, frr, msg, fafr);
        }
    }

    @Override
    public void onStatus(int errorCode) {
        if (authHelper != null) {
            // The error code is passed along with the helper's static checkType.
            authHelper.handleErrorCode(errorCode, FingerPrintAuthHelper.checkType);
        }
    }

    public void setAuthHelper(FingerPrintAuthHelper authHelper) {
        this.authHelper = authHelper;
    }

}
