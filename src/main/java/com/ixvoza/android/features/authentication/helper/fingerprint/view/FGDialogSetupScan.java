/*
 * Runs the fingerprint enrollment scan inside a full-screen, non-cancelable dialog. When the view
 * is created it fills the texts and, on API 23 and later, starts FingerPrint authentication with a
 * weak reference to itself as listener; onResume and onStop resume and cancel that session.
 * Results arrive through onAuthentication and onStatus and are passed straight to the injected
 * FingerPrintAuthHelper. close and showScanFailed, from FGScanDialogInterface, let callers dismiss
 * the dialog or switch its title to the failure text.
 */
package com.ixvoza.android.features.authentication.helper.fingerprint.view;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvoria.fingerprintauth.FingerPrint;
import com.dalvoria.fingerprintauth.interfaces.FingerprintAuthListener;
import com.ixvoza.android.R;
import com.ixvoza.android.features.authentication.helper.fingerprint.FingerPrintAuthHelper;
import com.ixvoza.android.features.authentication.helper.fingerprint.helper.FGScanDialogInterface;
import com.ixvoza.android.features.splash.business.LaunchProperties;

import java.lang.ref.WeakReference;

public class FGDialogSetupScan extends DialogFragment implements FingerprintAuthListener, FGScanDialogInterface {
    private TextView titleText;
    private TextView bodyText;
    private TextView subText;
    private TextView noteText;
    /**
     * Set when the user backs out or taps the close button.
     */
    private boolean cancelled;

    private FingerPrintAuthHelper fingerprintHelper;

    private void setupWindow() {
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // back key marks the scan as cancelled
                if (i == KeyEvent.KEYCODE_BACK) {
                    cancelled = true;
                    return false;
                }
                return false;
            }
        });
    }

    private void bindTexts() {
        titleText.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_scan_title_tx"));
        bodyText.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_scan_body_tx"));
        subText.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_scan_sub_tx"));
        noteText.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_scan_note_tx"));
    }

    @Override
    public void close() {
        // getDialog() is null before the dialog is created and after it is torn down; dismissal is
        // skipped then.
        if (getDialog() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void showScanFailed() {
        // Only the title changes; body, sub and note texts keep their scan wording.
        titleText.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_main_scan_failed_title_tx"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        setupWindow();

        View rootView = inflater.inflate(R.layout.act_scan_fingerprint, container, false);

        initViews(rootView);
        bindTexts();

        // Below API 23 no authentication starts, so no results ever reach the helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The weak reference lets the library hold the listener without keeping a dismissed
            // dialog alive.
            FingerPrint.authenticate(getContext(), new WeakReference<FingerprintAuthListener>(this));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        FingerPrint.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling in onStop and resuming in onResume keeps the scan paused while the dialog is
        // off screen.
        FingerPrint.cancel();
    }

    private void initViews(View v) {
        titleText = v.findViewById(R.id.fg_setup_scan_title_txt);
        bodyText = v.findViewById(R.id.fg_setup_scan_body_txt);
        subText = v.findViewById(R.id.fg_setup_scan_sub_txt);
        noteText = v.findViewById(R.id.fg_setup_scan_note_txt);
        TextView trialsText = v.findViewById(R.id.fg_scan_trials_txt);

        // Flags cancellation before dismissing, unlike close(), which dismisses without setting
        // the flag.
        v.findViewById(R.id.fg_dialog_x_btn).setOnClickListener(view -> {
            cancelled = true;
            dismissAllowingStateLoss();
        });

    }

    public static FGDialogSetupScan newInstance(FragmentManager fragmentManager, FingerPrintAuthHelper authHelper) {
        FGDialogSetupScan dialogSuccess = new FGDialogSetupScan();
        dialogSuccess.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VFProgressDialog);
        dialogSuccess.setCancelable(false);
        // The helper is set before the add is committed, so it is in place before any result can
        // reach onAuthentication or onStatus.
        dialogSuccess.setFingerprintHelper(authHelper);

        // commitAllowingStateLoss lets the dialog be added even after the host state is saved,
        // instead of throwing as a plain commit would.
        fragmentManager.beginTransaction().add(dialogSuccess, "FGDialogSetupScan").commitAllowingStateLoss();

        return dialogSuccess;
    }

    @Override
    public void onAuthentication(int statusCode, int errorCode, String errorMessage, int helpCode) {
        // Results that arrive without a helper are dropped.
        if (fingerprintHelper != null) {
            fingerprintHelper.handleAuthResult(statusCode, errorCode, errorMessage, helpCode);
        }
    }

    @Override
    public void onStatus(int errorCode) {
        if (fingerprintHelper != null) {
            // The check type comes from the helper's static field, not from this dialog.
            fingerprintHelper.handleErrorCode(errorCode, FingerPrintAuthHelper.checkType);
        }
    }

    public void setFingerprintHelper(FingerPrintAuthHelper fingerprintHelper) {
        this.fingerprintHelper = fingerprintHelper;
    }

}
