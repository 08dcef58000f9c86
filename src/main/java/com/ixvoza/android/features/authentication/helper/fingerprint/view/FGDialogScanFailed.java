/*
 * A full-screen dialog, which cannot be cancelled, shown after a failed fingerprint scan, with all
 * its texts taken from LaunchProperties. show() stores the dismiss Runnable in a static field
 * shared by every instance and the completion listener in the instance, then adds the dialog. The
 * log-in button and the close icon both run that Runnable and then dismiss. Every dismissal,
 * whatever causes it, notifies the listener's onFlowCompleted if the listener is still reachable.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.android.R;
import com.ixvoza.android.features.authentication.helper.fingerprint.FingerPrintAuthHelper;
import com.ixvoza.android.features.splash.business.LaunchProperties;

import java.lang.ref.WeakReference;

public class FGDialogScanFailed extends DialogFragment {

    @Nullable
    private WeakReference<FingerPrintAuthHelper.FingerprintFlowCompletedListener> listenerRef = null;

    private Button logInButton;
    private TextView title;
    private TextView body;
    /**
     * Static, so it is shared by every instance: each show() overwrites it, and a press in any
     * instance runs the Runnable from the latest call.
     */
    private static Runnable dismissCallback;

    private void configureDialog() {

        // Stretches the window to full screen instead of the default dialog size.
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int i, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Must run after bindViews, because it writes into the views found there.
     */
    private void bindTexts() {
        title.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_main_scan_failed_title_tx"));
        body.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_main_scan_failed_body_tx"));
        logInButton.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_main_scan_failed_log_in_bt"));
    }

    private void bindViews(View view) {
        logInButton = (Button) view.findViewById(R.id.fg_scan_failed_btn);
        logInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissal starts, so it comes before onDismiss notifies
                // the listener.
                if(dismissCallback != null ){
                    dismissCallback.run();
                }
                dismissAllowingStateLoss();
            }
        });

        ImageView close = (ImageView) view.findViewById(R.id.fg_dialog_x_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the log-in button: run the shared callback when set, then dismiss.
                if(dismissCallback != null ){
                    dismissCallback.run();
                }
                dismissAllowingStateLoss();
            }
        });

        title = (TextView) view.findViewById(R.id.fg_main_scan_failed_title_txt);
        body = (TextView) view.findViewById(R.id.fg_main_scan_failed_body_txt);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        configureDialog();

        final View view = inflater.inflate(R.layout.fragment_fg_scan_failed, container, false);

        bindViews(view);

        bindTexts();

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whichever button caused it, after super has done its dismissal
        // work.
        if(listenerRef != null && listenerRef.get() != null){
            listenerRef.get().onFlowCompleted();
        }
    }

    public static FGDialogScanFailed show(FragmentManager fm, Runnable dismissCallback, WeakReference<FingerPrintAuthHelper.FingerprintFlowCompletedListener> listenerRef) {
        FGDialogScanFailed fgDialog = new FGDialogScanFailed();
        fgDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VFProgressDialog);
        fgDialog.setCancelable(false);
        // A static setter, so this also replaces the callback seen by any instance already
        // showing.
        setDismissCallback(dismissCallback);
        fgDialog.setListenerRef(listenerRef);

        fm.beginTransaction()
                .add(fgDialog, "FGDialogScanFailed")
                .commitAllowingStateLoss();

        return fgDialog;
    }

    public static void setDismissCallback(Runnable dismissCallback) {
        FGDialogScanFailed.dismissCallback = dismissCallback;
    }

    public void setListenerRef(@Nullable WeakReference<FingerPrintAuthHelper.FingerprintFlowCompletedListener> listenerRef) {
        this.listenerRef = listenerRef;
    }
}
