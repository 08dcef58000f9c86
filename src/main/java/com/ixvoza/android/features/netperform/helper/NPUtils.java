/*
 * Shows one NetPerform permission or consent dialog at a time, with texts taken from launch
 * properties chosen by GeneralPermissionType. It also wraps the NetPerform switches for network
 * optimization and the personalized service. showPermissionDialog dismisses other app dialogs,
 * skips when the dialog held in currentDialog is still showing, and otherwise builds and shows a
 * new one on the activity's UI thread through createPermissionDialog. The toggle methods read the
 * SDK's current state first, so repeated calls don't repeat SDK calls. togglePersonalizedService
 * keeps the last number sent to the SDK in preferences and uses it to choose between enabling and
 * updating the phone number; refreshPersonalizedService reuses that path.
 */
package com.ixvoza.android.features.netperform.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrania.netperform.NetPerform;
import com.ixvoza.android.R;
import com.ixvoza.android.features.netperform.pojo.GeneralPermissionDialogSetup;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.netperform.NetPerformContext;
import com.ixvoza.netperform.NetPerformStateListener;

public class NPUtils {
    /**
     * Last dialog created by showPermissionDialog. It is replaced, never cleared, and a dismissed
     * dialog reports isShowing false, so it blocks a new dialog only while it is on screen.
     */
    private static Dialog currentDialog;

    /**
     * Every callback is empty; the listener only exists to be handed to
     * NetPerformContext.updatePhoneNumber.
     */
    private static final NetPerformStateListener stateListener = new NetPerformStateListener() {
        @Override
        public void onStarted() {

        }

        @Override
        public void onPersonalizedStarted() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onPersonalizedStopped() {

        }

        @Override
        public void onError(NetPerformStateListener.Error error) {

        }

        @Override
        public void onPersonalizationUpdated() {

        }
    };
    /**
     * Re-applies the personalized service if it is enabled.
     */
    public static void refreshPersonalizedService() {
        // Acts only when the service is already on, so it re-syncs the stored number and never
        // switches the service on.
        if (NetPerform.isPersonalizedServiceEnabled()) {
            togglePersonalizedService(true);
        }
    }

    /**
     * The kinds of general permission dialogs.
     */
    public enum GeneralPermissionType {
        /**
         * Each constant has its own case in createPermissionDialog, which picks its texts.
         */
        GENERAL_PERMISSION_TOGGLE_NETWORK_OPTIMISATION,
        GENERAL_PERMISSION_TOGGLE_TAILORED_SERVICES,
        GENERAL_PERMISSION_PHONE_DECLINED,
        GENERAL_PERMISSION_LOCATION_DECLINED,
        GENERAL_PERMISSION_LOCATION_DECLINED_FOREVER,
        GENERAL_PERMISSION_PHONE_DECLINED_FOREVER, GENERAL_PERMISSION_WRITE_EXTERNAL_STORAGE,
        GENERAL_PERMISSION_WRITE_EXTERNAL_STORAGE_DECLINED_FOREVER
    }

    /**
     * Shows the permission dialog on the UI thread unless one is already showing.
     *
     * @param context   the context, must be an activity
     * @param onConfirm run when the ok button is pressed
     * @param onCancel  run when the dialog is cancelled or closed
     * @param type      the type
     */
    public static void showPermissionDialog(final Context context, final Runnable onConfirm, final Runnable onCancel, final GeneralPermissionType type) {
        // A null context, or one that is not an Activity, returns without showing anything or
        // running either callback.
        if (context == null) {
            return;
        }
        if ((context instanceof Activity)) {
            // Other app dialogs are dismissed even when the check below then returns early.
            Dialogs.dismissAll();

            // A permission dialog already on screen wins, and this call's onConfirm and onCancel
            // are never run.
            if (currentDialog != null && currentDialog.isShowing()) {
                return;
            }
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Creation errors are logged instead of thrown, including the
                    // NullPointerException that a null type raises in the switch. currentDialog
                    // keeps the previous dialog if creation failed, and holds the new one if
                    // show() failed.
                    try {
                        currentDialog = createPermissionDialog(context, onConfirm, onCancel, type);
                        currentDialog.show();
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                }
            });
        }
    }

    private static Dialog createPermissionDialog(Context context, final Runnable onConfirm, final Runnable onCancel, GeneralPermissionType type) {
        // The dialog is cancelable, so back closes it; no cancel listener is attached, so that
        // path runs neither callback.
        final Dialog dialog = new Dialog(context, R.style.VFProgressDialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.np_general_permission_dialog);

        // Collects five texts per type: title goes to the header, message to the details,
        // primaryButton to the secondary details line, subtitle to the ok button and footer to the
        // cancel button.
        GeneralPermissionDialogSetup setup = new GeneralPermissionDialogSetup();

        // Every case hides the icon. Switching on a null type throws NullPointerException.
        switch (type) {
            case GENERAL_PERMISSION_TOGGLE_TAILORED_SERVICES: {
                setup.setTitle(Utils.getLaunchProperty(LaunchProperties.settingsPage, "np_settings_privacy_tailored_services_popup_title"));
                setup.setMessage(Utils.getLaunchProperty(LaunchProperties.settingsPage, "np_settings_privacy_tailored_services_popup_details"));
                // Only this case reads primaryButton from a launch property; network optimisation
                // sets null, the other cases set an empty string, and the isBlank check below
                // decides whether the line shows.
                setup.setPrimaryButton(Utils.getLaunchProperty(LaunchProperties.settingsPage, "np_settings_privacy_tailored_services_popup_secondary_details"));
                setup.setSubtitle(Utils.getLaunchProperty(LaunchProperties.settingsPage, "np_settings_privacy_tailored_services_popup_turnoff_text"));
                setup.setFooter(Utils.getLaunchProperty(LaunchProperties.settingsPage, "np_settings_privacy_tailored_services_popup_keepon_text"));
                ImageView icon = (ImageView) dialog.findViewById(R.id.general_perm_icon);
                icon.setVisibility(View.GONE);
            }
            break;

            case GENERAL_PERMISSION_TOGGLE_NETWORK_OPTIMISATION: {
                setup.setTitle(Utils.getLaunchProperty(LaunchProperties.settingsPage, "np_settings_privacy_network_optimization_popup_title"));
                setup.setMessage(Utils.getLaunchProperty(LaunchProperties.settingsPage, "np_settings_privacy_network_optimization_popup_details"));
                setup.setPrimaryButton(null);
                // Network optimisation borrows the tailored services texts for its button labels.
                setup.setSubtitle(Utils.getLaunchProperty(LaunchProperties.settingsPage, "np_settings_privacy_tailored_services_popup_turnoff_text"));
                setup.setFooter(Utils.getLaunchProperty(LaunchProperties.settingsPage, "np_settings_privacy_tailored_services_popup_keepon_text"));
                ImageView icon = (ImageView) dialog.findViewById(R.id.general_perm_icon);
                icon.setVisibility(View.GONE);
            }
            break;

            case GENERAL_PERMISSION_PHONE_DECLINED: {
                setup.setTitle("");
                setup.setMessage(Utils.getLaunchProperty(LaunchProperties.support247Page, "support_perm_call_body"));
                setup.setPrimaryButton("");
                setup.setSubtitle(Utils.getLaunchProperty(LaunchProperties.support247Page, "support_perm_call_accept"));
                setup.setFooter(Utils.getLaunchProperty(LaunchProperties.support247Page, "support_perm_call_decline"));
                ImageView icon = (ImageView) dialog.findViewById(R.id.general_perm_icon);
                icon.setVisibility(View.GONE);
            }
            break;

            case GENERAL_PERMISSION_PHONE_DECLINED_FOREVER: {
                setup.setTitle("");
                setup.setMessage(Utils.getLaunchProperty(LaunchProperties.support247Page, "support_perm_call_dc_body"));
                setup.setPrimaryButton("");
                setup.setSubtitle(Utils.getLaunchProperty(LaunchProperties.support247Page, "support_perm_call_settings"));
                setup.setFooter(Utils.getLaunchProperty(LaunchProperties.support247Page, "support_perm_call_decline"));
                ImageView icon = (ImageView) dialog.findViewById(R.id.general_perm_icon);
                icon.setVisibility(View.GONE);
            }
            break;
            case GENERAL_PERMISSION_LOCATION_DECLINED: {
                setup.setTitle("");
                setup.setMessage(Utils.getLaunchProperty(LaunchProperties.storeLocatorPage, "storeLocator_perm_location_body"));
                setup.setPrimaryButton("");
                // The location cases reuse the support page's call texts for accept, settings and
                // decline on their buttons.
                setup.setSubtitle(Utils.getLaunchProperty(LaunchProperties.support247Page, "support_perm_call_accept"));
                setup.setFooter(Utils.getLaunchProperty(LaunchProperties.support247Page, "support_perm_call_decline"));
                ImageView icon = (ImageView) dialog.findViewById(R.id.general_perm_icon);
                icon.setVisibility(View.GONE);
            }
            break;

            case GENERAL_PERMISSION_LOCATION_DECLINED_FOREVER: {
                setup.setTitle("");
                setup.setMessage(Utils.getLaunchProperty(LaunchProperties.storeLocatorPage, "storeLocator_perm_location_dc_body"));
                setup.setPrimaryButton("");
                setup.setSubtitle(Utils.getLaunchProperty(LaunchProperties.support247Page, "support_perm_call_settings"));
                setup.setFooter(Utils.getLaunchProperty(LaunchProperties.support247Page, "support_perm_call_decline"));
                ImageView icon = (ImageView) dialog.findViewById(R.id.general_perm_icon);
                icon.setVisibility(View.GONE);
            }
            break;
            case GENERAL_PERMISSION_WRITE_EXTERNAL_STORAGE: {
                setup.setTitle("");
                setup.setMessage(Utils.getLaunchProperty(LaunchProperties.shakePage, "write_ext_storage_perm_call_body"));
                setup.setPrimaryButton("");
                setup.setSubtitle(Utils.getLaunchProperty(LaunchProperties.shakePage, "write_ext_storage_shake_perm_call_accept"));
                setup.setFooter(Utils.getLaunchProperty(LaunchProperties.shakePage, "write_ext_storage_shake_perm_call_decline"));
                ImageView icon = (ImageView) dialog.findViewById(R.id.general_perm_icon);
                icon.setVisibility(View.GONE);
            }
            break;

            case GENERAL_PERMISSION_WRITE_EXTERNAL_STORAGE_DECLINED_FOREVER: {
                setup.setTitle("");
                setup.setMessage(Utils.getLaunchProperty(LaunchProperties.shakePage, "write_ext_storage_shake_perm_call_dc_body"));
                setup.setPrimaryButton("");
                setup.setSubtitle(Utils.getLaunchProperty(LaunchProperties.shakePage, "write_ext_storage_shake_perm_call_settings"));
                setup.setFooter(Utils.getLaunchProperty(LaunchProperties.shakePage, "write_ext_storage_shake_perm_call_decline"));
                ImageView icon = (ImageView) dialog.findViewById(R.id.general_perm_icon);
                icon.setVisibility(View.GONE);
            }
            break;
        }

        TextView textHeader = (TextView) dialog.findViewById(R.id.general_perm_header);
        textHeader.setText(setup.getTitle());

        TextView textDetails = (TextView) dialog.findViewById(R.id.general_perm_details);
        textDetails.setText(setup.getMessage());

        // The image is set even though every case above hid the icon, so it stays invisible.
        ImageView icon = (ImageView) dialog.findViewById(R.id.general_perm_icon);
        icon.setImageResource(setup.getImageResId());

        // A blank primary text hides the secondary details line; otherwise the text fills that
        // line.
        if (!Utils.isBlank(setup.getPrimaryButton())) {
            TextView secondaryDetails = (TextView) dialog.findViewById(R.id.general_perm_secondary_details);
            secondaryDetails.setText(setup.getPrimaryButton());
        } else {
            TextView secondaryDetails = (TextView) dialog.findViewById(R.id.general_perm_secondary_details);
            secondaryDetails.setVisibility(View.GONE);
        }

        Button button = dialog.findViewById(R.id.ok_btn);
        button.setText(setup.getSubtitle());

        // With a null onConfirm the ok button does nothing, not even dismiss. Otherwise the dialog
        // is dismissed before onConfirm runs, so a showPermissionDialog call made from onConfirm
        // is not blocked by this dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirm != null) {
                    dialog.dismiss();
                    onConfirm.run();
                }
            }
        });
        Button cancelButton = dialog.findViewById(R.id.cancel_btn);
        cancelButton.setText(setup.getFooter());
        // Cancel and close behave the same: onCancel runs first if given, and the dialog is
        // dismissed either way.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancel != null) {
                    onCancel.run();
                }
                dialog.dismiss();
            }
        });
        View closeButton = dialog.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancel != null) {
                    onCancel.run();
                }
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Toggle network optimization.
     *
     * @param enable true to enable network optimization
     */
    public static void toggleNetworkOptimization(boolean enable) {
        // Each branch reads the running state first, so asking for the state already in place
        // makes no SDK call.
        if (enable) {
            if (!NetPerform.isNetworkOptimizationRunning()) {
                NetPerform.enableNetworkOptimization(null);
            }
        } else {
            if (NetPerform.isNetworkOptimizationRunning()) {
                NetPerform.disableNetworkOptimization(null);
            }
        }
    }

    /**
     * Toggle personalized service.
     *
     * @param enable true to enable personalized service
     */
    public static void togglePersonalizedService(boolean enable) {
        if (enable) {
            String msisdn = Utils.getInternationalMsisdn();
            // Number last sent to the SDK; null when none was stored.
            String np_personalizedMsisdn = Preferences.getStringWithDefault("TAG_NETPERFORM_MSISDN", null);
            // Three outcomes. If the service is enabled and the stored number differs, the number
            // is updated in place. If the service is not enabled, it is switched on with the
            // current number. If it is enabled with the same number, no SDK call is made. Example:
            // stored A, current B, service enabled gives updatePhoneNumber(B). A null stored value
            // never equals msisdn, so it counts as different.
            if (NetPerform.isPersonalizedServiceEnabled() && !msisdn.equals(np_personalizedMsisdn)) {
                NetPerformContext.updatePhoneNumber(stateListener, msisdn);
            } else if (!NetPerform.isPersonalizedServiceEnabled()) {
                NetPerform.enablePersonalizedService(msisdn, null);
            }


            // Written on every enable, even when nothing changed, so the next call compares
            // against the number just used.
            Preferences.putString("TAG_NETPERFORM_MSISDN", msisdn);


        } else {
            // Disabling leaves the stored number in preferences.
            if (NetPerform.isPersonalizedServiceEnabled()) {
                NetPerform.disablePersonalizedService(null);
            }
        }
    }

    /**
     * Whether NetPerform reports no missing permissions.
     *
     * @return true if all permissions are granted
     */
    public static boolean areAllPermissionsGranted() {
        // A null list and a zero-length array both count as all granted. The SDK getter is called
        // up to three times.
        return (NetPerform.getNotGrantedPermissionsList() == null || (NetPerform.getNotGrantedPermissionsList() != null && NetPerform.getNotGrantedPermissionsList().length == 0));
    }
}
