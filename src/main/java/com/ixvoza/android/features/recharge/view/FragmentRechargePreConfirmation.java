/*
 * Shows a confirmation step for a recharge: the number and amount passed in the fragment arguments
 * are placed in the two edit fields, and the confirm button shows a progress dialog and asks the
 * presenter to send the recharge. The presenter answers through the view callbacks. On success,
 * openRechargeWebview pushes the web payment screen. showError fills an inline box. The failure,
 * connection, service and timeout callbacks open dialogs whose retry action resends the values
 * cached in the fields. Views are bound in onCreateView before onStart wires the buttons, and both
 * cancel and back replace this screen with a new recharge form.
 */
package com.ixvoza.android.features.recharge.view;

import al.myvodafone.android.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.recharge.RechargeInterfaces;
import com.ixvoza.android.features.recharge.presenter.RechargePreConfirmationPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.custom.CustomEditText;
import com.ixvoza.android.utils.custom.CustomSnackBar;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentRechargePreConfirmation extends BaseFragment implements RechargeInterfaces.RechargePreConfirmationView {
    private Button confirmButton;
    private Button cancelButton;
    private EditText amountEditText;
    private CustomEditText msisdnEditText;
    private TextView descriptionText;
    private TextView amountLabel;
    private TextView msisdnLabel;
    private String msisdn;
    private String amount;
    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout blackBoxLayout;

    /**
     * A new retry action is built for each error dialog. It shows progress again and resends using
     * the msisdn and amount fields cached in onStart, so it passes null for both if onStart found
     * no arguments.
     */
    private Runnable createRetryAction() {
        return new Runnable() {
            @Override
            public void run() {
                Dialogs.showProgress(activity);
                ((RechargeInterfaces.RechargePreConfirmationPresenter) presenter).sendRecharge(msisdn, amount);
            }
        };
    }

    /**
     * The two keys must match the ones read in onStart and in the confirm listener, otherwise
     * those reads return null.
     */
    public static FragmentRechargePreConfirmation newInstance(String msisdn, String amount) {
        Bundle args = new Bundle();
        args.putString("BUNDLE_DATA_MSISDN", msisdn);
        args.putString("BUNDLE_DATA_AMOUNT", amount);
        FragmentRechargePreConfirmation fragmentRechargePreConfirmation = new FragmentRechargePreConfirmation();
        fragmentRechargePreConfirmation.setArguments(args);
        return fragmentRechargePreConfirmation;
    }

    @Override
    public void showFailure(String errorMessage) {
        // The presenter's message is shown full screen, and the dialog's retry resends the same
        // number and amount.
        Dialogs.showDialogErrorWithMessage(activity, errorMessage, createRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
    }


    @Override
    public void openRechargeWebview(String responseString) {
        // The presenter's response string becomes the web screen's URL argument, and the raw
        // amount (without the " ALL" suffix) is passed along for that screen's tracking.
        activity.addFragment(FragmentRechargeWebview.newInstance(responseString, amount));
    }

    @Override
    public void showConnectionError () {
        Dialogs.showDialogError(activity, createRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS);
    }

    @Override
    public String getScreenName() {
        return LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_tx_header");
    }

    @Override
    public boolean consumesBackPress() {
        // The screen is replaced with a fresh recharge form instead of being popped, and returning
        // true marks the press as handled; the cancel button goes through this same method.
        activity.replaceFragment(FragmentRecharge.newInstance());
        return true;
    }

    @Override
    public void initViews() {
        // The presenter is created on every view creation and holds this view for its callbacks,
        // so the views must already be bound when it runs.
        presenter = new RechargePreConfirmationPresenter(activity, this);
    }

    @Override
    public void showSuccess(String s) {
        CustomSnackBar.createSnackBar(activity, coordinatorLayout, "#pnd The recharge was successful!", true, 5000).show();
    }

    @Override
    public void showError(String errorMessage) {

        // The text goes into the box inside the inflated layout, which bindViews must have found,
        // so this only works after onCreateView.
        TextView txtBlackBox = blackBoxLayout.findViewById(R.id.txtBlackBox);
        txtBlackBox.setText(errorMessage);

        blackBoxLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showServiceError() {
        Dialogs.showDialogError(activity, createRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_DISMISS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(com.ixvoza.android.R.layout.fragment_recharge_pre_confirmation, container, false);
        // Views are bound before the presenter is created, so no callback can reach a null field.
        bindViews(v);
        initViews();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        OmnitureTags.trackPageView(19);

        // The keyboard is hidden using the msisdn field's window token, in case it is still open
        // from the previous entry screen.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(msisdnEditText.getWindowToken(), 0);

        TextView headerTitle = getView().findViewById(R.id.headerTitle);
        // Every visible text comes from the recharge page values in LaunchProperties and is
        // reapplied on each resume.
        headerTitle.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_tx_header"));
        descriptionText.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_tx_description"));
        msisdnLabel.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_lb_selected_number"));
        amountLabel.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_lb_amount_to_recharge"));
        confirmButton.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_bt_confirm"));
        cancelButton.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_bt_cancel"));
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        // Without arguments, both edit fields keep whatever they held, and msisdn and amount stay
        // unchanged.
        if (args != null) {
            msisdn = args.getString("BUNDLE_DATA_MSISDN");
            msisdnEditText.setText(msisdn);
            // The amount is shown with a suffix while the raw value is kept for the request. For
            // example, "500" displays as "500 ALL", but amount holds "500".
            amountEditText.setText(args.getString("BUNDLE_DATA_AMOUNT") + " ALL");
            amount = args.getString("BUNDLE_DATA_AMOUNT");

        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmnitureTags.trackPageView(70);
                Dialogs.showProgress(activity);
                // The arguments are read again here rather than the cached fields; both come from
                // the same keys, so they carry the same values.
                Bundle args = getArguments();
                if (args != null) {
                    ((RechargeInterfaces.RechargePreConfirmationPresenter) presenter).sendRecharge(args.getString("BUNDLE_DATA_MSISDN"), args.getString("BUNDLE_DATA_AMOUNT"));
                }
            }
        });

        msisdnEditText.select();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmnitureTags.trackPageView(71);
                // Cancel reuses the back-press path, so both lead to the same new recharge form.
                consumesBackPress();
            }
        });
    }

    @Override
    public void showRetry() {

        // A timeout uses the same retry action as the other error dialogs.
        Dialogs.showDialogError(activity, createRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS);

    }

    /**
     * Every field used by onStart, onResume and the callbacks is filled here. The black box id
     * comes from a different R class than the others, so both must resolve within this layout.
     */
    private void bindViews(View v) {
        confirmButton = v.findViewById(com.ixvoza.android.R.id.btnRecharge);
        cancelButton = v.findViewById(com.ixvoza.android.R.id.btnCancel);
        msisdnEditText = v.findViewById(com.ixvoza.android.R.id.edtMsisdn);
        amountEditText = v.findViewById(com.ixvoza.android.R.id.edtAmount);
        descriptionText = v.findViewById(com.ixvoza.android.R.id.txtRechargeDescription);
        msisdnLabel = v.findViewById(com.ixvoza.android.R.id.txtSelectedMsisdn);
        amountLabel = v.findViewById(com.ixvoza.android.R.id.txtAmount);
        coordinatorLayout = v.findViewById(com.ixvoza.android.R.id.layoutCoordinator);
        blackBoxLayout = v.findViewById(R.id.blackBoxMessage);
    }
}
