/*
 * Shows the full-screen, non-cancelable message that the setup scan failed, with texts from the
 * fingerprint page of LaunchProperties. newInstance stores the success and dismiss runnables in
 * static fields, sets the flow listener and shows the dialog. The done button runs both runnables
 * before dismissing, while the close icon runs only the success runnable. Each dismissal then
 * reports flow completion to the listener if it is still alive.
 */
package com.ixvoza.android.features.authentication.helper.fingerprint.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.android.R;
import com.ixvoza.android.features.authentication.helper.fingerprint.FingerPrintAuthHelper;
import com.ixvoza.android.features.splash.business.LaunchProperties;

import java.lang.ref.WeakReference;

public class FGSetupScanFailedDialog extends DialogFragment  {

    /**
     * Static, so the latest newInstance call sets the callbacks for every instance, and they stay
     * referenced after the dialog is gone.
     */
    private static Runnable successCallback;
    private static Runnable dismissCallback;

    private TextView titleText;
    private TextView bodyText;
    private TextView subText;
    private TextView noteText;
    private Button doneButton;
    private WeakReference<FingerPrintAuthHelper.FingerprintFlowCompletedListener> flowListener = null;

    private void setupWindow() {
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Returning false leaves keys to default handling; because the dialog is non-cancelable,
        // back does not close it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return false;
            }
        });
    }

    private void bindTexts() {
        doneButton.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_scan_done_bt"));
        titleText.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_scan_failed_title_tx"));
        bodyText.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_scan_failed_body_tx"));
        subText.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_scan_failed_sub_tx"));
        noteText.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_scan_failed_note_tx"));
    }

    private void initViews(View v) {
        doneButton = v.findViewById(R.id.fg_scan_failed_btn);
        titleText = v.findViewById(R.id.fg_setup_scan_failed_title_txt);
        bodyText = v.findViewById(R.id.fg_setup_scan_failed_body_txt);
        subText = v.findViewById(R.id.fg_setup_scan_Failed_sub_txt);
        noteText = v.findViewById(R.id.fg_setup_scan_failed_note_txt);

        // Order is success, then dismiss callback, then dismiss(), so both runnables run before
        // onDismiss notifies the flow listener.
        doneButton.setOnClickListener(view -> {
            if (null != successCallback) {
                successCallback.run();
            }
            if (null != dismissCallback) {
                dismissCallback.run();
            }
            dismiss();
        });
        ((ImageView) v.findViewById(R.id.fg_dialog_x_btn)).setOnClickListener(view -> {
            if (null != successCallback) {
                successCallback.run();
            }
            dismiss();
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setupWindow();

        View rootView = inflater.inflate(R.layout.fragment_fg_dialog_scan_failed, container, false);

        initViews(rootView);
        bindTexts();
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // There is no turn-on check here: a dismissal from either button reports completion when
        // the listener is still referenced.
        if (null != flowListener && null != flowListener.get()) {
            flowListener.get().onFlowCompleted();
        }
    }

    public static FGSetupScanFailedDialog newInstance(FragmentManager fragmentManager, Runnable successCallback, Runnable dismissCallback, WeakReference<FingerPrintAuthHelper.FingerprintFlowCompletedListener> listener) {
        FGSetupScanFailedDialog dialogSuccess = new FGSetupScanFailedDialog();
        dialogSuccess.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VFProgressDialog);
        dialogSuccess.setCancelable(false);
        // Static setters, so these replace the callbacks held for any earlier instance.
        setSuccessCallback(successCallback);
        dialogSuccess.setFlowListener(listener);
        setDismissCallback(dismissCallback);
        // The callbacks and listener are all set before show(), so they are ready whenever a
        // button is tapped.
        dialogSuccess.show(fragmentManager.beginTransaction(),"FGDialogSetupScan");
        return dialogSuccess;
    }

    public static void setSuccessCallback(Runnable runnable) {
        successCallback = runnable;
    }

    public static void setDismissCallback(Runnable dismissCallback) {
        FGSetupScanFailedDialog.dismissCallback = dismissCallback;
    }

    public void setFlowListener(WeakReference<FingerPrintAuthHelper.FingerprintFlowCompletedListener> flowListener) {
        this.flowListener = flowListener;
    }

}
