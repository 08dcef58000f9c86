/*
 * Shows one confirmation dialog that several screens reuse, with its texts, buttons and result
 * chosen by an integer type. A caller goes through showDialog or showRoamingDialog, which set the
 * style, target fragment, type and optional roaming items on a new instance before showing it.
 * When the view is built, initViews reads every label from launch properties for that type and
 * wires each button so it first dismisses the dialog and then calls back into the target fragment.
 * The origin and deactivation flag are static, so all instances share them. They keep their last
 * values between shows.
 */
package com.ixvoza.android.features.bundles.view;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.android.R;
import com.ixvoza.android.features.loyalty.view.FragmentLoyaltyDetails;
import com.ixvoza.android.features.payments.view.PaymentsFragment;
import com.ixvoza.android.features.roaming.business.RoamingCharacteristicItem;
import com.ixvoza.android.features.roaming.business.RoamingItem;
import com.ixvoza.android.features.roaming.view.RoamingFragment;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Utils;

public class DialogVerifyBundle extends DialogFragment {

    TextView headerText, questionText;
    /**
     * Cast per dialogType when a button is pressed, so it must be a FragmentActivateBundle for
     * types 1, 8 and 9, a RoamingFragment for 3 and 5 to 7, and a FragmentLoyaltyDetails for 4.
     */
    Fragment targetFragment;
    /**
     * Set only by showRoamingDialog and read only for types 5 to 7; showDialog leaves both items
     * null.
     */
    private RoamingItem roamingItem;
    private RoamingCharacteristicItem roamingCharacteristicItem;
    // 1 activate bundle, 2 go to recharge, 3 roaming category, 4 loyalty redeem,
    // 5-7 roaming services, 8-9 payment method selection
    private int dialogType = 1;
    /**
     * Static and shared by every instance; both showers overwrite it and origin only when a
     * non-blank origin is passed, so a call with a blank origin reuses whatever the previous call
     * stored.
     */
    static boolean isDeactivation;
    static String origin = "";

    /**
     * Stretches the dialog window to full screen and takes over the back key. The dialog is made
     * non-cancelable, so this listener is what lets back close it. It relies on getDialog()
     * already existing when onCreateView calls it.
     */
    private void setupKeyListener(){
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back arrives once per key action, down and up; the first dismisses, and the
                // isShowing check makes any later one a no-op while still consuming it.
                if ((keyCode ==  android.view.KeyEvent.KEYCODE_BACK)) {

                    if (getDialog() != null && getDialog().isShowing()) {
                        getDialog().dismiss();
                    }


                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the fragment manager recreates (rotation, process restore) has lost the
        // target fragment, type and roaming items it was shown with, and its host shows home in
        // place of the target's screen, so it closes before it is shown.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_verify_bundle, container, false);

        setupKeyListener();

       initViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a PaymentsFragment from the cached number, language and environment and adds it over
     * R.id.frame of the host activity. Its back-stack entry lets back return to the previous
     * screen. Any exception is swallowed, so on failure the dialog just closes and nothing is
     * opened.
     */
    private void showPaymentFragment(boolean promotion) {
        try {
            final PaymentsFragment fragmentPayments = PaymentsFragment.newInstance(Utils.getInternationalMsisdn(),
                    Utils.getCachedPhoneNumber(),
                    Utils.getLanguage(),
                    Utils.getEnvironment(), "active", promotion);

            // Uses the activity's manager, not this dialog's, because the dialog has already been
            // dismissed when the activate button calls this.
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frame, fragmentPayments)
                    .addToBackStack("PaymentFragment")
                    .commit();
        } catch (Exception ignore) {}
    }

    private void initViews(View view) {
        headerText = view.findViewById(R.id.txtHeader);
        questionText = view.findViewById(R.id.txtQuestion);

        Button btnActivate = view.findViewById(R.id.btnBundleActivate);
        // The primary button's action depends on dialogType. Dismissal happens before the callback
        // so the target can show its own screens or dialogs without this one on top. A type
        // outside 1 to 9 only closes the dialog.
        btnActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDialog() != null && getDialog().isShowing()) {
                    dismiss();
                    if (dialogType == 1) {
                        ((FragmentActivateBundle)targetFragment).retryActivation();
                    } else if (dialogType == 2) {
                        showPaymentFragment(false);
                    } else if (dialogType == 3) {
                        ((RoamingFragment)targetFragment).selectCategory();
                    } else if (dialogType == 5
                            || dialogType == 6
                            || dialogType == 7) {
                        ((RoamingFragment)targetFragment).onRoamingItemToggled(roamingItem, roamingCharacteristicItem, false);
                    } else if (dialogType == 4) {
                        ((FragmentLoyaltyDetails)targetFragment).onRedeemClicked();
                    } else if (dialogType == 8) {
                        ((FragmentActivateBundle)targetFragment).onCodeResent("ADD_WITH_BILL");

                    } else if (dialogType == 9) {
                        ((FragmentActivateBundle)targetFragment).onCodeVerified("ADD_WITH_BILL");
                    }
                }
            }
        });

        Button btnSecondary = view.findViewById(R.id.btnSecondRed);
        // dialogType is already final here because both showers assign it before show(), so only
        // the two payment-method types get a third button.
        if  (dialogType == 8 || dialogType == 9) {
            btnSecondary.setVisibility(View.VISIBLE);
        } else {
            btnSecondary.setVisibility(View.GONE);
        }
        btnSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDialog() != null && getDialog().isShowing()) {
                    dismiss();
                    if (dialogType == 8) {
                        ((FragmentActivateBundle)targetFragment).onCodeResent("ADD_WITH_BALANCE");
                    } else if (dialogType == 9) {
                        ((FragmentActivateBundle)targetFragment).onCodeRetryRequested("");
                    }
                }
            }
        });


        // Cancel and the header close button only dismiss, with no call to the target fragment.
        Button btnCancel = view.findViewById(R.id.btnBundleCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDialog() != null && getDialog().isShowing()) {
                    dismiss();
                }
            }
        });

        //Set texts
        if (dialogType == 1) {
            // Roaming wording is chosen only when origin equals "roamingBundles" ignoring case;
            // for example "RoamingBundles" gives the roaming title with an empty body, while a
            // blank origin or "bundles" gives the standard title and body.
            if (Utils.isBlank(origin) || !origin.equalsIgnoreCase("roamingBundles")) {
                headerText.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "bundle_details_lb_activate_confirmation_title"));
                questionText.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "bundle_details_lb_activate_confirmation_body"));
            } else {
                headerText.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "bundle_details_roaming_lb_activate_confirmation_title"));
                questionText.setText("");
            }
            btnActivate.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "bundle_deatils_bt_activate_confirmation_continue"));
            btnCancel.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "bundle_deatils_bt_activate_confirmation_cancel"));
        } else if (dialogType == 2) {
            // The recharge title is the same for every origin; only the body switches to the
            // roaming text for the roaming origin.
            headerText.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "bundle_details_lb_go_to_recharge_confirmation_title"));

            if (Utils.isBlank(origin) || !origin.equalsIgnoreCase("roamingBundles")) {
                questionText.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "bundle_details_lb_go_to_recharge_confirmation_body"));
            } else {
                questionText.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "bundle_details_roaming_lb_go_to_recharge_confirmation_body"));
            }
            btnActivate.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "bundle_deatils_bt_go_to_recharge_confirmation_continue"));
            btnCancel.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "bundle_deatils_bt_go_to_recharge_confirmation_cancel"));

        } else if (dialogType == 3) {
            headerText.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_service_title"));
            // isDeactivation is the static flag, so it holds the value from the last show that
            // passed a non-blank origin.
            if (!isDeactivation) {
                questionText.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_activate_category"));
            } else {
                questionText.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_deactivate_category"));
            }
            btnActivate.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_service_bt_ok"));
            btnCancel.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_service_bt_cancel"));
        } else if (dialogType == 5) {
            headerText.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_service_title"));
            questionText.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_s1"));
            btnActivate.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_service_bt_ok"));
            btnCancel.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_service_bt_cancel"));
        } else if (dialogType == 6) {
            headerText.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_service_title"));
            questionText.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_s2"));
            btnActivate.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_service_bt_ok"));
            btnCancel.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_service_bt_cancel"));
        } else if (dialogType == 7) {
            headerText.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_service_title"));
            questionText.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_s3"));
            btnActivate.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_service_bt_ok"));
            btnCancel.setText(Utils.getLaunchProperty(LaunchProperties.roamingPage, "roaming_light_box_service_bt_cancel"));
        } else if (dialogType == 4) {
            headerText.setText(Utils.getLaunchProperty(LaunchProperties.loyaltyPage, "loyalty_tx_redeem_alert_confirm_title"));
            questionText.setText(Utils.getLaunchProperty(LaunchProperties.loyaltyPage, "loyalty_tx_redeem_alert_confirm_text_product"));
            btnActivate.setText(Utils.getLaunchProperty(LaunchProperties.loyaltyPage, "loyalty_tx_redeem_alert_confirm_yes"));
            btnCancel.setText(Utils.getLaunchProperty(LaunchProperties.loyaltyPage, "loyalty_tx_redeem_alert_confirm_no"));
        } else if (dialogType == 8) {
            // The payment-method types leave the body empty and label three buttons; the activate
            // and recharge variants differ only in the button keys.
            headerText.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "select_payment_method_txt"));
            questionText.setText("");
            btnActivate.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "activate_pay_in_montly_invoice_btn"));
            btnSecondary.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "activate_pay_with_balance_btn"));
            btnCancel.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "activate_cancel_btn"));
        } else if (dialogType == 9) {
            headerText.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "select_payment_method_txt"));
            questionText.setText("");
            btnActivate.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "recharge_pay_in_montly_invoice_btn"));
            btnSecondary.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "recharge_action_btn"));
            btnCancel.setText(Utils.getLaunchProperty(LaunchProperties.bundlesPage, "recharge_cancel_btn"));
        }

        // Forced visible because the shared layout is used for all types; it behaves like the
        // cancel button.
        final ImageView closeButton = view.findViewById(R.id.btnHeaderClose);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDialog() != null && getDialog().isShowing()) {
                    getDialog().dismiss();
                }
            }
        });
    }

    /**
     * All configuration goes into the instance before show() because initViews reads dialogType
     * and targetFragment when the view is created. None of it goes into arguments. Type 4 picks
     * the loyalty style and every other type the bundles style. setCancelable(false) stops touches
     * outside from closing it, so the buttons and back listener are the only ways out.
     */
    public static void showDialog(FragmentManager fm, Fragment targetFragment, int dialogType, boolean isDeactivation, String origin) {
        DialogVerifyBundle dialog = new DialogVerifyBundle();
        if (!Utils.isBlank(origin)) {
            DialogVerifyBundle.origin = origin;
            DialogVerifyBundle.isDeactivation = isDeactivation;
        }
        if (dialogType == 4) {
            dialog.setStyle(STYLE_NO_TITLE, R.style.VFLoyaltyDialog);
        } else {
            dialog.setStyle(STYLE_NO_TITLE, R.style.VFBundlesDialog);
        }

        dialog.setCancelable(false);
        dialog.setFragment(targetFragment);
        dialog.dialogType = dialogType;
        dialog.show(fm, "dialog_verify_bundle");
    }

    /**
     * Same setup as showDialog, plus the two roaming items that types 5 to 7 hand to
     * onRoamingItemToggled. Any other type ignores them.
     */
    public static void showRoamingDialog(FragmentManager fm, Fragment targetFragment, int dialogType, boolean isDeactivation, String origin,
                                         RoamingItem roamingItem, RoamingCharacteristicItem roamingCharacteristicItem) {

        DialogVerifyBundle dialog = new DialogVerifyBundle();
        if (!Utils.isBlank(origin)) {
            DialogVerifyBundle.origin = origin;
            DialogVerifyBundle.isDeactivation = isDeactivation;
        }
        if (dialogType == 4) {
            dialog.setStyle(STYLE_NO_TITLE, R.style.VFLoyaltyDialog);
        } else {
            dialog.setStyle(STYLE_NO_TITLE, R.style.VFBundlesDialog);
        }

        dialog.setCancelable(false);
        dialog.setFragment(targetFragment);
        dialog.dialogType = dialogType;
        dialog.setRoamingItem(roamingItem);
        dialog.setRoamingCharacteristicItem(roamingCharacteristicItem);
        dialog.show(fm, "dialog_verify_bundle");
    }

    /**
     * Must be called before the dialog is shown, as the showers do, since initViews and the click
     * handlers read the field.
     */
    public void setFragment(Fragment targetFragment) {
        this.targetFragment = targetFragment;
    }

    /**
     * Like setFragment, this only takes effect if set before the primary button is pressed for
     * types 5 to 7.
     */
    public void setRoamingItem(RoamingItem roamingItem) {
        this.roamingItem = roamingItem;
    }

    public void setRoamingCharacteristicItem(RoamingCharacteristicItem characteristicItem) {
        roamingCharacteristicItem = characteristicItem;
    }
}
