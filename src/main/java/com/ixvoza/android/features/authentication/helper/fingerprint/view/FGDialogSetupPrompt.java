/*
 * Shows a full-screen, non-cancelable prompt offering to turn on fingerprint login, with all texts
 * read from the fingerprint page of LaunchProperties. newInstance builds and shows it, then
 * injects the helper, callbacks and flow listener; onCreateView inflates the layout, wires the
 * buttons and fills the texts. Tapping turn-on hands off to the helper's setup-scan check with the
 * success callback, while the close button just dismisses. onDismiss always runs the dismiss
 * callback but reports flow completion only when turn-on was never tapped.
 */
package com.ixvoza.android.features.authentication.helper.fingerprint.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.android.R;
import com.ixvoza.android.features.authentication.helper.fingerprint.FingerPrintAuthHelper;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.lang.ref.WeakReference;

public class FGDialogSetupPrompt extends DialogFragment {

    private TextView titleText;
    private TextView bodyText;
    private TextView noteText;
    private TextView subText;
    private Button turnOnButton;
    private FingerPrintAuthHelper fingerprintHelper;
    /**
     * Held weakly so the dialog does not keep the listener alive; it may be null or already
     * cleared, which onDismiss checks.
     */
    private WeakReference<FingerPrintAuthHelper.FingerprintFlowCompletedListener> flowListener = null;
    /**
     * Set once the turn-on button starts a scan; onDismiss reads it so that this prompt does not
     * report the flow as completed after handing off.
     */
    private boolean turnOnClicked = false;

    private Runnable dismissCallback;
    private Runnable successCallback;

    private void setupWindow() {
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Returning false leaves every key to default handling; since newInstance makes the dialog
        // non-cancelable, back does not close it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return false;
            }
        });
    }

    private void bindTexts() {
        turnOnButton.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_prompt_turn_on_bt"));
        titleText.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_prompt_title_tx"));
        bodyText.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_prompt_body_tx"));
        noteText.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_prompt_note_tx"));
        subText.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_prompt_sub_tx"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Safe to call before inflation because a shown DialogFragment creates its dialog before
        // onCreateView runs.
        setupWindow();

        View rootView = inflater.inflate(R.layout.fragment_finger_setup_prompt, container, false);

        initViews(rootView);
        bindTexts();
        // The page-view tracking call fires on every view creation, including recreation.
        OmnitureTags.trackPageView(211);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.run();
        }
        // Both the reference and its target are checked because the listener may have been
        // collected already.
        if (null != flowListener && null != flowListener.get() && !turnOnClicked) {
            flowListener.get().onFlowCompleted();
        }
    }

    private void initViews(View v) {
        turnOnButton = v.findViewById(R.id.fg_turn_on_touch_btn);
        titleText = v.findViewById(R.id.fg_setup_prompt_title_txt);
        bodyText = v.findViewById(R.id.fg_setup_prompt_body_txt);
        noteText = v.findViewById(R.id.fg_setup_prompt_note_txt);
        subText = v.findViewById(R.id.fg_setup_prompt_sub_txt);

        turnOnButton.setOnClickListener(view -> {
            // The helper arrives through a setter rather than fragment arguments, so it can be
            // null; the button then only closes the prompt.
            if (fingerprintHelper == null) {
                dismissAllowingStateLoss();
                return;
            }
            turnOnClicked = true;
            // Only the success runnable is handed to the helper; the last argument is passed as
            // null.
            fingerprintHelper.startCheckWithCallbacks(getContext(),
                    FingerPrintAuthHelper.CheckType.CHECK_TYPE_SETUP_SCAN,
                    successCallback,
                    null);
        });

        v.findViewById(R.id.fg_dialog_x_btn).setOnClickListener(view -> dismissAllowingStateLoss());

        // Recorded as soon as the view is built, so the flag is set whether the user turns
        // fingerprint on or closes the prompt.
        Preferences.putBoolean("HAS_SHOWN_FINGERPRINT_SETUP", true);

    }

    public static FGDialogSetupPrompt newInstance(FragmentManager fragmentManager,
                                                  FingerPrintAuthHelper authHelper,
                                                  Runnable successCallback,
                                                  Runnable dismissCallback,
                                                  WeakReference<FingerPrintAuthHelper.FingerprintFlowCompletedListener> listener) {
        FGDialogSetupPrompt dialogSuccess = new FGDialogSetupPrompt();
        dialogSuccess.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VFProgressDialog);
        // With cancel disabled, back and outside touches cannot dismiss; only the two buttons
        // close it.
        dialogSuccess.setCancelable(false);

        // show() commits the transaction before the fields below are set; this works because they
        // are read only in click handlers and onDismiss, never while the view is created.
        dialogSuccess.show(fragmentManager.beginTransaction(), "FGDialogSetupPrompt");
        dialogSuccess.setFingerprintHelper(authHelper);
        dialogSuccess.setFlowListener(listener);
        dialogSuccess.successCallback = successCallback;
        dialogSuccess.dismissCallback = dismissCallback;

        return dialogSuccess;
    }

    public void setFingerprintHelper(FingerPrintAuthHelper fingerprintHelper) {
        this.fingerprintHelper = fingerprintHelper;
    }

    public void setFlowListener(WeakReference<FingerPrintAuthHelper.FingerprintFlowCompletedListener> flowListener) {
        this.flowListener = flowListener;
    }

}
