/*
 * A full-screen prompt, which cannot be cancelled, that offers to open the system security
 * settings, with texts from LaunchProperties. showWithCallbacks stores the scan dialog as an
 * FGScanDialogInterface, an optional cancel action and a completion listener, then adds the
 * fragment; show() passes null for both Runnables. The go-to-settings button closes the scan
 * dialog, starts the security settings screen and dismisses. The decline button and the close icon
 * close the scan dialog, run the cancel action at most once and dismiss. Every dismissal notifies
 * the listener's onFlowCompleted if it is still reachable.
 */
package com.ixvoza.android.features.authentication.helper.fingerprint.view;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.ixvoza.android.features.authentication.helper.fingerprint.helper.FGScanDialogInterface;
import com.ixvoza.android.features.splash.business.LaunchProperties;

import java.lang.ref.WeakReference;

public class FGDialogSettingsPrompt extends DialogFragment {

    /**
     * May be null; each button checks it before calling close(), so a prompt without a scan dialog
     * still works.
     */
    private FGScanDialogInterface scanDialog;
    /**
     * Run at most once: it is cleared after running, so a second tap on decline or close before
     * dismissal finishes does not run it again.
     */
    private Runnable cancelAction;  

    private Button goToSettingsButton;
    private Button noSettingsButton;

    private TextView title;
    private TextView body;

    @Nullable
    private WeakReference<FingerPrintAuthHelper.FingerprintFlowCompletedListener> listenerRef = null;

    private void configureDialog() {

        // Stretches the window to full screen instead of the default dialog size.
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Returns false for every key, so keys fall through to default handling;
        // setCancelable(false) keeps Back from closing the prompt.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int i, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Must run after bindViews, because all four views are looked up there.
     */
    private void bindTexts() {
        title.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_settings_prompt_title_tx"));
        body.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_settings_prompt_body_tx"));
        goToSettingsButton.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_settings_prompt_go_bt"));
        noSettingsButton.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_settings_prompt_cancel_bt"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        configureDialog();

        final View view = inflater.inflate(R.layout.fragment_fingerprint_settings_not_conf, container, false);

        bindViews(view);

        bindTexts();

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including after the settings button, which does not run
        // cancelAction.
        if(listenerRef != null && listenerRef.get() != null){
            listenerRef.get().onFlowCompleted();
        }
    }

    private void bindViews(View view) {
        goToSettingsButton = (Button) view.findViewById(R.id.fg_go_to_settings_btn);
        title = (TextView) view.findViewById(R.id.fg_settings_prompt_title_txt);
        body = (TextView) view.findViewById(R.id.fg_settings_prompt_body_txt);

        goToSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan dialog is closed before the settings activity starts and before this
                // prompt is dismissed.
                if (scanDialog != null) scanDialog.close();

                // getContext() is used while the fragment is attached during the click; the intent
                // opens the system security settings screen.
                getContext().startActivity(new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS));

                dismissAllowingStateLoss();
            }
        });

        noSettingsButton = (Button) view.findViewById(R.id.fg_no_settings_btn);
        noSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(scanDialog != null) scanDialog.close();
                // The cancel action runs after the scan dialog is closed and before this prompt is
                // dismissed.
                if(cancelAction != null) {
                    cancelAction.run();
                    cancelAction = null;
                }
                dismissAllowingStateLoss();
            }
        });

        ImageView close = (ImageView) view.findViewById(R.id.fg_dialog_x_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the decline button: close the scan dialog, run the cancel
                // action once, dismiss.
                if(scanDialog != null) scanDialog.close();
                if(cancelAction != null) {
                    cancelAction.run();
                    cancelAction = null;
                }
                dismissAllowingStateLoss();
            }
        });
    }

    public static FGDialogSettingsPrompt show(FragmentManager fm, FGScanDialogInterface scanDialog, WeakReference<FingerPrintAuthHelper.FingerprintFlowCompletedListener> listenerRef) {
        // Passes null for both Runnables, so closing runs no cancel action and only the listener
        // is notified on dismissal.
        return showWithCallbacks(fm, scanDialog, null, null, listenerRef);
    }

    public static FGDialogSettingsPrompt showWithCallbacks(FragmentManager fm, FGScanDialogInterface scanDialog, Runnable dismissCallback, Runnable cancelAction, WeakReference<FingerPrintAuthHelper.FingerprintFlowCompletedListener> listenerRef) {
        FGDialogSettingsPrompt settingsDialog = new FGDialogSettingsPrompt();
        settingsDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VFProgressDialog);
        settingsDialog.setCancelable(false);
        settingsDialog.setScanDialog(scanDialog);
        // Assigned directly; null means the decline and close paths only close the dialogs.
        settingsDialog.cancelAction = cancelAction;
        settingsDialog.setListenerRef(listenerRef);

        fm.beginTransaction()
                .add(settingsDialog, "FGDialogSettingsPrompt")
                .commitAllowingStateLoss();

        return settingsDialog;
    }

    public void setScanDialog(FGScanDialogInterface scanDialog) {
        this.scanDialog = scanDialog;
    }

    public void setListenerRef(@Nullable WeakReference<FingerPrintAuthHelper.FingerprintFlowCompletedListener> listenerRef) {
        this.listenerRef = listenerRef;
    }
}
