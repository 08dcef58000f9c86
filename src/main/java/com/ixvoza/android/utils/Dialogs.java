/*
 * Static helpers that build, show and dismiss the app's dialogs: a progress spinner, a small error
 * popup, an image-source picker, a full-screen error screen, and plain AlertDialog confirm, alert
 * and neutral prompts. The first four are kept in static fields, so later calls can refuse to
 * stack a second copy and the dismiss methods and dismissAll can close them from anywhere. Error
 * flows start from a DialogErrorType in showDialogErrorFull, which picks texts from launch
 * properties and sets flags. From there they go to showFullScreenError, which builds the dialog
 * with createGeneralErrorDialog on the activity's UI thread. The methods that track a dialog act
 * only when the Context is an Activity and otherwise do nothing.
 */
package com.ixvoza.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.splash.business.LaunchProperties;

/**
 * All members are static; the class holds no per-instance state, so every caller shares the four
 * tracked dialogs.
 */
public class Dialogs {

    /**
     * Latest small error popup. It is written by showErrorMessage and by the two icon runnables at
     * the end of the class, and read by dismissErrorDialog. It is package-private, unlike the
     * other three fields.
     */
    static Dialog errorDialog;
    /**
     * Each field holds the most recent dialog of its kind, whether or not it is still shown. Only
     * dismissProgressDialog resets its field to null; the other fields keep pointing at a
     * dismissed dialog, and every check pairs the null test with isShowing.
     */
    private static Dialog progressDialog, imagePickerDialog, fullScreenDialog;

    /**
     * Closes the popup only if it is on screen; any exception from dismiss is logged rather than
     * thrown, so callers never need a try block.
     */
    public static void dismissErrorDialog() {
        try {
            if (errorDialog != null && errorDialog.isShowing())
                errorDialog.dismiss();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public static void dismissImagePicker() {
        try {
            if (imagePickerDialog != null && imagePickerDialog.isShowing()) {
                imagePickerDialog.dismiss();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Same pattern as dismissErrorDialog, plus clearing the field afterwards.
     */
    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        // The field is cleared even when nothing was showing. A show posted by showProgressDialog
        // but not yet run compares its dialog with this field and skips show() once it is null, so
        // a dismiss that arrives before the UI thread runs still wins.
        progressDialog = null;
        Utils.logDebug("Progress closed " + System.currentTimeMillis());
    }

    /**
     * Closes every dialog this class is showing: progress, error, image picker and full-screen
     * error.
     */
    public static void dismissAll() {
        // Progress goes first, which also nulls its field and so cancels a progress show that is
        // still queued.
        dismissProgressDialog();
        dismissErrorDialog();
        dismissImagePicker();
        try {
            // The full-screen error has no dismiss method of its own; this and its own buttons are
            // the only ways the class closes it.
            if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
                fullScreenDialog.dismiss();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Returns the last full-screen dialog created. It may be null or already dismissed, so check
     * isShowing before relying on it.
     */
    public static Dialog getFullScreenDialog() {
        return fullScreenDialog;
    }

    /**
     * Dialog type, to be used for each error telling the user which error occurred and what to do.
     */
    public enum DialogErrorType {
        /**
         * No internet connection error telling that he should check his internet connection and press
         * retry.
         */
        ERROR_TYPE_NETWORK_HOME,
        /**
         * Server timeout.
         */
        ERROR_TYPE_TIMEOUT_HOME,
        /**
         * Server error.
         */
        ERROR_TYPE_SERVICE_HOME,
        /**
         * General service error.
         */
        ERROR_TYPE_FULL_SCREEN_HOME,
        /**
         * General service error without going to home, closing just dismisses the view.
         */
        ERROR_TYPE_FULL_SCREEN_DISMISS,
        /**
         * Service error without going to home, and just dismissing.
         */
        ERROR_TYPE_SERVICE_DISMISS,
        /**
         * No connection error without going to home, and just dismissing.
         */
        ERROR_TYPE_NETWORK_DISMISS,
        /**
         * Shows the no-email texts with a single button and no callbacks, so every control only
         * dismisses.
         */
        ERROR_TYPE_NO_EMAIL_AVAILABLE,
        /**
         * Both of these show only a cancel button plus the header close icon, and neither
         * navigates home.
         */
        ERROR_TYPE_FULL_SCREEN_BUNDLE_CATEGORIES,
        ERROR_TYPE_FULL_SCREEN_LOYALTY, ERROR_TYPE_TIMEOUT_DISMISS
    }


    /**
     * Shared entry for every full-screen error. It runs its checks on the caller's thread, then
     * builds and shows the dialog inside a runnable posted to the activity's UI thread.
     */
    private static void showFullScreenError(final Context context, final String title, final String mainText, final String footerText, final String buttonOne, final String buttonTwo, final Runnable acceptRunnable, final Runnable rejectRunnable, final boolean showRefreshButtons, final boolean goesHome) {
        if (context != null && context instanceof Activity) {
            // Hides the spinner first so it does not sit over or behind the error screen.
            dismissProgressDialog();
            // First error wins: while one full-screen error is up, later requests are dropped and
            // their runnables are never called.
            if (fullScreenDialog != null && fullScreenDialog.isShowing())
                return;

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    try {
                        // Built inside the UI-thread runnable, so the view inflation in
                        // createGeneralErrorDialog happens on the main thread.
                        fullScreenDialog = createGeneralErrorDialog(context, title, mainText, footerText, buttonOne, buttonTwo, acceptRunnable, rejectRunnable, showRefreshButtons, goesHome);
                        fullScreenDialog.show();
                    } catch (Exception e) {
                        // Failures are logged at debug level only. If show() throws,
                        // fullScreenDialog still holds the new dialog, which isShowing then
                        // reports as not showing.
                        Utils.logDebug(e.toString());
                    }
                }
            });
        }
    }

    /**
     * Shorthand that also closes any error popup before the spinner appears.
     */
    public static void showProgress(Context context) {
        showProgressDialog(context, true);
    }

    /**
     * Builds the picker on the caller's thread and posts only show() to the UI thread.
     */
    public static void showImagePicker(final Context context, final ImagePickerDialogListener pickerListener,
                                       boolean showRemove, final String buttonOneText, final String buttonTwoText, final String buttonRemoveText,
                                       final String cancelText,
                                       final String buttonThreeText,
                                       final String buttonFourText) {
        if (context != null && context instanceof Activity) {
            // A picker already on screen blocks a second one; the call returns without touching
            // the listener.
            if (imagePickerDialog != null && imagePickerDialog.isShowing())
                return;
            // The field is replaced before the show is posted, so dismissImagePicker can reach
            // this picker as soon as it is on screen.
            imagePickerDialog = createImagePickerDialog(context, pickerListener, showRemove, buttonOneText, buttonTwoText, buttonRemoveText, cancelText, buttonThreeText, buttonFourText);

            try {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imagePickerDialog.show();
                    }
                });
            } catch (Exception e) {
                Utils.logException(e);
            }

        }
    }

    /**
     * Fills four TextViews from the layout and sends each choice to the listener with a fixed
     * code: 1 for cancel (back press or the cancel view), 2 for the camera view, 3 for the album
     * view and 4 for the remove view. The click handlers do not dismiss the dialog; the listener
     * receives it as a DialogInterface and closes it itself.
     */
    private static Dialog createImagePickerDialog(Context context, final ImagePickerDialogListener pickerListener, boolean showRemove,
                                                  final String buttonOneText,
                                                  final String buttonTwoText,
                                                  final String buttonRemoveText,
                                                  final String cancelText,
                                                  final String buttonThreeText,
                                                  final String buttonFourText) {
        final Dialog dialog = new Dialog(context, R.style.ImagePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so a back press fires the cancel listener below with code 1 and Android
        // closes the dialog.
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.layout_image_picker);
        TextView txtOptionOne = dialog.findViewById(R.id.camera);
        TextView txtOptionTwo = dialog.findViewById(R.id.album);
        TextView txtRemove = dialog.findViewById(R.id.removeBtn);
        TextView txtCancel = dialog.findViewById(R.id.cancel);
        txtOptionOne.setText(buttonOneText);
        txtOptionTwo.setText(buttonTwoText);
        txtRemove.setText(buttonRemoveText);
        txtCancel.setText(cancelText);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (pickerListener != null)
                    pickerListener.onOptionSelected(dialog, 1);
            }
        });
        // The cancel view reports the same code as a back press, so a listener cannot tell the two
        // apart, but only the back press closes the dialog by itself.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickerListener != null)
                    pickerListener.onOptionSelected(dialog, 1);
            }
        });
        dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickerListener != null)
                    pickerListener.onOptionSelected(dialog, 2);
            }
        });
        dialog.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickerListener != null)
                    pickerListener.onOptionSelected(dialog, 3);
            }
        });

        // Remove is wired only when it is shown; otherwise GONE drops it from the layout so it
        // takes no space.
        if (showRemove) {
            dialog.findViewById(R.id.removeBtn).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.removeBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pickerListener != null)
                        pickerListener.onOptionSelected(dialog, 4);
                }
            });
        } else
            dialog.findViewById(R.id.removeBtn).setVisibility(View.GONE);

        return dialog;
    }


    /**
     * Builds, without showing, the small popup with a message, an icon chosen by getIconResource
     * from type, and a close icon that only dismisses. showErrorMessage calls it with type 1 and
     * the two runnables with 3 and 0.
     */
    static Dialog createErrorDialog(Context context, String message, int type) {
        final Dialog dialog = new Dialog(context, R.style.CustomErrorDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog);
        WindowManager.LayoutParams wlmp = dialog.getWindow()
                .getAttributes();
        // Gravity.CENTER already includes horizontal centring, so the window ends up centred both
        // ways.
        wlmp.gravity = Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER;
        dialog.getWindow().setAttributes(wlmp);
        TextView txtMessage = dialog
                .findViewById(R.id.txtMessage);
        txtMessage.setText(message);
        ImageView imageView = dialog.findViewById(R.id.imgDialog);
        imageView.setImageResource(getIconResource(type));
        ImageView dialogCancelButton = dialog.findViewById(R.id.btnDialogClose);

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Builds and shows at once on the calling thread, so it has to be called on the UI thread; the
     * returned dialog is already visible. It is not cancelable, so one of the two buttons is the
     * only way out. Each button runs its optional runnable before dismissing. The dialog is not
     * tracked, so dismissAll does not close it.
     */
    public static Dialog showConfirmDialog(Context context, @Nullable final Runnable positiveListener,
                                           @Nullable final Runnable negativeListener, String message, String title, String positiveLabel, String negativeLabel) {
        return new AlertDialog.Builder(context)
                .setPositiveButton(positiveLabel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (positiveListener != null)
                                    positiveListener.run();
                                dialogInterface.dismiss();
                            }
                        })
                .setNegativeButton(negativeLabel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (negativeListener != null)
                                    negativeListener.run();
                                dialogInterface.dismiss();
                            }
                        })
                .setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .show();
    }

    /**
     * Shows the spinner, optionally closing the error popup first; showProgress passes true.
     */
    public static void showProgressDialog(Context context, boolean closeErrorDialog) {
        if (context != null && context instanceof Activity) {
            // A spinner already showing makes this a no-op, so repeated calls never stack
            // spinners.
            if (progressDialog != null && progressDialog.isShowing())
                return;
            if (closeErrorDialog)
                dismissErrorDialog();
            final Dialog dialog = createProgressDialog(context);
            // Recorded before posting so that a dismissProgressDialog issued in between can null
            // it and cancel the pending show.
            progressDialog = dialog;
            try {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Identity check: shows only if no dismiss and no newer showProgressDialog
                        // call replaced the field. For example, calling show then dismiss back to
                        // back leaves the field null, so this runnable shows nothing.
                        if (progressDialog == dialog)
                            dialog.show();
                    }
                });
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }


    /**
     * Builds, without showing, the non-cancelable full-screen error. A blank text hides its view,
     * and a blank button label hides its button.
     */
    private static Dialog createGeneralErrorDialog(final Context context, final String title, final String mainText, final String footerText, final String buttonOne, final String buttonTwo, final Runnable acceptRunnable, final Runnable rejectRunnable, boolean showRefreshButtons, final boolean goesHome) {
        final Dialog dialog = new Dialog(context, R.style.GeneralErrorDialog);

        // the full screen error dialog shouldn't be cancelable by touching outside or the back button
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.general_error_dialog);

        TextView textScreenTitle = dialog.findViewById(R.id.textScreenTitle);

        // A blank or null title leaves whatever title the layout defines.
        if (textScreenTitle != null && !Utils.isBlank(title)) {
            textScreenTitle.setText(title);
        }

        ImageView headerCloseBtn = dialog.findViewById(R.id.btnHeaderClose);
        // showRefreshButtons only toggles the header close icon. For ERROR_TYPE_NETWORK_HOME it is
        // true and goesHome is true, so a tap swaps in the home fragment and never calls
        // rejectRunnable.
        if (showRefreshButtons) {
            headerCloseBtn.setVisibility(View.VISIBLE);
            if (headerCloseBtn != null) {
                headerCloseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // goesHome chooses between navigating home and running rejectRunnable,
                        // never both. Outside a BaseActivity, the home branch only dismisses.
                        if (goesHome) {
                            if (context != null && context instanceof BaseActivity) {
                                ((BaseActivity) context).showFragment(HomeRNFragment.newInstance());
                            }
                        } else {
                            if (rejectRunnable != null) {
                                rejectRunnable.run();
                            }
                        }
                        dialog.dismiss();
                    }
                });
            }
        } else
            headerCloseBtn.setVisibility(View.GONE);
        // Blank texts hide their view with GONE instead of leaving an empty gap.
        if (!Utils.isBlank(mainText))
            ((TextView) dialog.findViewById(R.id.main_txt)).setText(mainText);
        else {
            ((TextView) dialog.findViewById(R.id.main_txt)).setVisibility(View.GONE);
        }
        if (!Utils.isBlank(footerText))
            ((TextView) dialog.findViewById(R.id.footer_txt)).setText(footerText);
        else {
            ((TextView) dialog.findViewById(R.id.footer_txt)).setVisibility(View.GONE);
        }
        // A blank label hides the accept button, which leaves acceptRunnable with no control that
        // can run it.
        if (!Utils.isBlank(buttonOne)) {
            Button button = dialog.findViewById(R.id.accept_btn);
            button.setText(buttonOne);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The runnable runs before dismiss, so this dialog is still showing while it
                    // runs. A full-screen error requested synchronously from it is therefore
                    // dropped by showFullScreenError.
                    if (acceptRunnable != null)
                        acceptRunnable.run();
                    dialog.dismiss();
                }
            });
        } else {
            Button button = dialog.findViewById(R.id.accept_btn);
            button.setVisibility(View.GONE);
        }

        // Shown only with a non-blank label. It runs rejectRunnable and then dismisses, just like
        // the header close when goesHome is false.
        if (!Utils.isBlank(buttonTwo)) {
            Button button = dialog.findViewById(R.id.cancel_btn);
            button.setVisibility(View.VISIBLE);
            button.setText(buttonTwo);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rejectRunnable != null)
                        rejectRunnable.run();
                    dialog.dismiss();
                }
            });
        } else {
            Button button = dialog.findViewById(R.id.cancel_btn);
            button.setVisibility(View.GONE);
        }

        return dialog;
    }


    /**
     * Each call builds a fresh popup with the alert icon (type 1) on the UI thread and overwrites
     * errorDialog without checking for one already showing, so dismissErrorDialog can then reach
     * only the newest. The spinner is left as it is.
     */
    public static void showErrorMessage(Context context, final String message) {
        if (context != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        errorDialog = createErrorDialog(context, message, 1);
                        errorDialog.show();
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                }
            });

        }
    }

    /**
     * Maps type codes to drawables: 0 gives the cross, 1 the alert, and 3 no image, since 0 is not
     * a resource id and the ImageView stays empty. 2 and any other value give the yellow alert.
     * For example, showErrorMessage passes 1 and gets R.drawable.alert.
     */
    private static int getIconResource(int type) {
        switch (type) {
            case 1:
                return R.drawable.alert;
            case 0:
                return R.drawable.cross;
            case 3:
                return 0;
            case 2:
            default:
                return R.drawable.alert_yellow;
        }
    }

    /**
     * Not cancelable, so the spinner stays until dismissProgressDialog or dismissAll runs; the
     * dialog is built but not shown here.
     */
    private static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.VFProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progress_layout);

        return dialog;
    }

    /**
     * Works like showConfirmDialog and is also shown at once, but it stays cancelable: a back
     * press closes it without running either runnable.
     */
    public static Dialog createConfirmDialog(Context context, @Nullable final Runnable positiveListener,
                                             @Nullable final Runnable negativeListener, String message, String title, String positiveLabel, String negativeLabel) {
        return new AlertDialog.Builder(context)
                .setPositiveButton(positiveLabel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (positiveListener != null)
                                    positiveListener.run();
                                dialogInterface.dismiss();
                            }
                        })
                .setNegativeButton(negativeLabel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (negativeListener != null)
                                    negativeListener.run();
                                dialogInterface.dismiss();
                            }
                        })
                .setMessage(message)
                .setTitle(title)
                .show();
    }

    /**
     * Passes no reject runnable, so for the *_DISMISS types the header close only dismisses.
     */
    public static void showDialogError(Context context, Runnable acceptRunnable, DialogErrorType type) {
        showDialogErrorWithCancel(context, acceptRunnable, null, type);
    }

    /**
     * Passes no message, so the full-screen types that read it fall back to the default backend
     * error text.
     */
    public static void showDialogErrorWithCancel(Context context, Runnable acceptRunnable, Runnable rejectRunnable, DialogErrorType type) {
        showDialogErrorFull(context, null, acceptRunnable, rejectRunnable, type);
    }

    /**
     * Passes no reject runnable, with the same effect as showDialogError.
     */
    public static void showDialogErrorWithMessage(Context context, String message, Runnable acceptRunnable, DialogErrorType type) {
        showDialogErrorFull(context, message, acceptRunnable, null, type);
    }

    /**
     * Turns a DialogErrorType into a full-screen error. The *_HOME types pass goesHome true and
     * the *_DISMISS types false, and every case sets showRefreshButtons, so the header close is
     * always shown. Most cases pass one label as buttonOne with buttonTwo null, which gives a
     * single accept button that runs acceptRunnable. type must not be null, because a switch on a
     * null enum throws NullPointerException.
     */
    public static void showDialogErrorFull(final Context context, String message, final Runnable acceptRunnable, final Runnable rejectRunnable, final DialogErrorType type) {

        // The fallback text matters only for ERROR_TYPE_FULL_SCREEN_HOME and
        // ERROR_TYPE_FULL_SCREEN_DISMISS; the other cases use fixed property texts and ignore
        // message.
        if (Utils.isBlank(message)) {
            message = Utils.getLaunchProperty(LaunchProperties.globalPage, "global_backend_error_message");
        }

        switch (type) {
            // Trace: the footer is empty, so it is hidden, and buttonTwo is null, so cancel is
            // hidden. The retry label shows the accept button, which runs acceptRunnable, and the
            // header close goes home.
            case ERROR_TYPE_NETWORK_HOME:
                showFullScreenError(context, Utils.getLaunchProperty(LaunchProperties.globalPage, "global_backend_error_title"), Utils.getLaunchProperty(LaunchProperties.globalPage, "global_no_network_connectivity"), "", Utils.getLaunchProperty(LaunchProperties.globalPage, "global_error_bt_retry_title"), null, acceptRunnable, rejectRunnable, true, true);
                break;
            case ERROR_TYPE_SERVICE_HOME:
                showFullScreenError(context, Utils.getLaunchProperty(LaunchProperties.globalPage, "global_backend_error_title"), Utils.getLaunchProperty(LaunchProperties.globalPage, "global_backend_error_message"), "", Utils.getLaunchProperty(LaunchProperties.globalPage, "global_error_bt_retry_title"), null, acceptRunnable, rejectRunnable, true, true);
                break;
            case ERROR_TYPE_FULL_SCREEN_HOME:
                showFullScreenError(context, Utils.getLaunchProperty(LaunchProperties.globalPage, "global_backend_error_title"), message, "", Utils.getLaunchProperty(LaunchProperties.globalPage, "global_error_bt_retry_title"), null, acceptRunnable, rejectRunnable, true, true);
                break;
            case ERROR_TYPE_TIMEOUT_HOME:
                showFullScreenError(context, Utils.getLaunchProperty(LaunchProperties.globalPage, "global_backend_error_title"), Utils.getLaunchProperty(LaunchProperties.globalPage, "global_network_timeout"), "", Utils.getLaunchProperty(LaunchProperties.globalPage, "global_error_bt_retry_title"), null, acceptRunnable, rejectRunnable, true, true);
                break;
            case ERROR_TYPE_FULL_SCREEN_DISMISS:
                showFullScreenError(context, Utils.getLaunchProperty(LaunchProperties.globalPage, "global_backend_error_title"), message, "", Utils.getLaunchProperty(LaunchProperties.globalPage, "global_error_bt_retry_title"), null, acceptRunnable, rejectRunnable, true, false);
                break;
            case ERROR_TYPE_SERVICE_DISMISS:
                showFullScreenError(context, Utils.getLaunchProperty(LaunchProperties.globalPage, "global_backend_error_title"), Utils.getLaunchProperty(LaunchProperties.globalPage, "global_backend_error_message"), "", Utils.getLaunchProperty(LaunchProperties.globalPage, "global_error_bt_retry_title"), null, acceptRunnable, rejectRunnable, true, false);
                break;
            case ERROR_TYPE_NETWORK_DISMISS:
                showFullScreenError(context, Utils.getLaunchProperty(LaunchProperties.globalPage, "global_backend_error_title"), Utils.getLaunchProperty(LaunchProperties.globalPage, "global_no_network_connectivity"), "", Utils.getLaunchProperty(LaunchProperties.globalPage, "global_error_bt_retry_title"), null, acceptRunnable, rejectRunnable, true, false);
                break;
            // No callbacks are passed, and goesHome is false, so both the single button and the
            // header close only dismiss.
            case ERROR_TYPE_NO_EMAIL_AVAILABLE:
                showFullScreenError(context, Utils.getLaunchProperty(LaunchProperties.globalPage, "no_email_title"), Utils.getLaunchProperty(LaunchProperties.globalPage, "no_email_body_Android"), "", Utils.getLaunchProperty(LaunchProperties.globalPage, "no_email_btn_txt"), null, null, null, true, false);
                break;
            case ERROR_TYPE_TIMEOUT_DISMISS:
                showFullScreenError(context, Utils.getLaunchProperty(LaunchProperties.globalPage, "global_backend_error_title"), Utils.getLaunchProperty(LaunchProperties.globalPage, "global_network_timeout"), "", Utils.getLaunchProperty(LaunchProperties.globalPage, "global_error_bt_retry_title"), null, acceptRunnable, rejectRunnable, true, false);
                break;
            // Reversed layout: the empty title keeps the layout's own, and the empty buttonOne
            // hides accept. The label arrives as buttonTwo, so both visible controls, cancel and
            // the header close, run rejectRunnable.
            case ERROR_TYPE_FULL_SCREEN_BUNDLE_CATEGORIES:
                showFullScreenError(context, "", Utils.getLaunchProperty(LaunchProperties.bundlesPage, "bundles_specific_bundle_not_available_tx"), "",
                        "", Utils.getLaunchProperty(LaunchProperties.bundlesPage, "bundles_specific_bundle_not_available_cancel_bt"), acceptRunnable, rejectRunnable, true, false);
                break;
            // Same shape as the bundles case; its body text comes from globalPage and its cancel
            // label from bundlesPage.
            case ERROR_TYPE_FULL_SCREEN_LOYALTY:
                showFullScreenError(context, "", Utils.getLaunchProperty(LaunchProperties.globalPage, "loyalty_specific_item_not_available_tx"), "",
                        "", Utils.getLaunchProperty(LaunchProperties.bundlesPage, "specific_loyalty_item_not_available_cancel_bt"), acceptRunnable, rejectRunnable, true, false);
                break;
        }
    }

    /**
     * The title is set only when it is non-blank, and the dialog is not cancelable. It is built on
     * the caller's thread and only show() is posted to the UI thread. It is not tracked, so
     * dismissAll does not close it.
     */
    public static void showAlert(Activity activity, String message, String title, String acceptLabel, String rejectLabel, final Runnable acceptRunnable, final Runnable rejectRunnable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        if (!Utils.isBlank(title)) {
            builder.setTitle(title);
        }
        builder.setCancelable(false)
                .setPositiveButton(acceptLabel, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (acceptRunnable != null) {
                            acceptRunnable.run();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(rejectLabel, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (rejectRunnable != null) {
                            rejectRunnable.run();
                        }
                        dialog.dismiss();
                    }
                });
        // Created here so that the posted runnable needs only the finished dialog.
        final AlertDialog alert = builder.create();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alert.show();
            }
        });
    }

    /**
     * One neutral button that runs the optional listener and then dismisses. The dialog is not
     * cancelable, is returned already showing, and is not tracked by dismissAll.
     */
    public static Dialog createNeutralDialog(Context context, @Nullable final Runnable listener,
                                             String message, String title, String okLabel) {
        return new AlertDialog.Builder(context)
                .setNeutralButton(okLabel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (listener != null)
                                    listener.run();
                                dialogInterface.dismiss();
                            }
                        })
                .setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .show();
    }

    /**
     * Receives the picker dialog and a code: 1 for cancel, 2 for the camera view, 3 for the album
     * view, 4 for remove. It must dismiss the dialog itself for codes 1 to 4 from clicks.
     */
    public interface ImagePickerDialogListener {
        void onOptionSelected(DialogInterface dialog, int option);
    }

    /**
     * Shows the small popup with no icon (type 3) and stores it in errorDialog. context and
     * message are plain fields and must be assigned before run(); any failure is logged.
     */
    private static class NoIconErrorDialogRunnable implements Runnable {
        Context context;
        String message;

        @Override
        public void run() {
            try {
                Dialogs.errorDialog = Dialogs.createErrorDialog(context, message, 3);
                Dialogs.errorDialog.show();
            } catch (Exception ex) {
                Utils.logException(ex);
            }
        }
    }

    /**
     * Same as NoIconErrorDialogRunnable but with the cross icon (type 0).
     */
    private static class CrossIconErrorDialogRunnable implements Runnable {
        Context context;
        String message;

        @Override
        public void run() {
            try {
                Dialogs.errorDialog = Dialogs.createErrorDialog(context, message, 0);
                Dialogs.errorDialog.show();
            } catch (Exception ex) {
                Utils.logException(ex);
            }
        }
    }

}
