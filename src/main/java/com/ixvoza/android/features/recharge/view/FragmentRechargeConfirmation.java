/*
 * Shows the final recharge receipt with the transaction id and amount passed in its arguments,
 * with labels taken from launch properties. onCreate reads the arguments, onCreateView binds the
 * views and creates the confirmation presenter, and onResume fills the text and sends analytics
 * events. Back press always leaves for the home screen instead of the previous screen.
 */
package com.ixvoza.android.features.recharge.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.recharge.RechargeInterfaces;
import com.ixvoza.android.features.recharge.presenter.RechargeConfirmationPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.KeyValuePair;
import com.ixvoza.android.utils.smapi.OmnitureTags;
import com.ixvoza.android.utils.smapi.TealiumHelper;

import java.util.HashMap;
import java.util.Map;

public class FragmentRechargeConfirmation extends BaseFragment implements RechargeInterfaces.RechargeConfirmationView {

    /**
     * The title and button widgets get their text in onResume, not in bindViews.
     */
    private TextView transactionIdTitle;
    private TextView amountTitle;
    private TextView numberTitle;
    private Button activateBundleButton;
    private Button viewBalanceButton;
    private TextView amountText;
    private TextView transactionIdText;
    /**
     * Stays null when the matching argument is missing, leaving the text view empty.
     */
    private String amount;
    private String transactionId;

    /**
     * IDs come from the recharge confirmation layout; these must exist there, or the setText calls
     * in onResume fail.
     */
    private void bindViews(View view) {
        transactionIdTitle = (TextView) view.findViewById(R.id.txtTransactionIdTitle);
        numberTitle = (TextView) view.findViewById(R.id.txtNumberTitle);
        amountTitle = (TextView) view.findViewById(R.id.txtAmountTitle);
        activateBundleButton = (Button) view.findViewById(R.id.btnActivateBundle);
        viewBalanceButton = (Button) view.findViewById(R.id.btnViewBalance);
        amountText = (TextView) view.findViewById(R.id.txtAmount);
        transactionIdText = (TextView) view.findViewById(R.id.txtTransactionId);
    }

    @Override
    public String getScreenName() {
        return LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_tx_header");
    }

    @Override
    public boolean consumesBackPress() {
        // Replaces the current fragment with home and reports the press as handled, so the default
        // back navigation does not run.
        activity.replaceFragment(HomeRNFragment.newInstance());
        return true;
    }

    @Override
    public void initViews() {
        // Called from onCreateView after bindViews, so the presenter is created once the views
        // exist.
        presenter = new RechargeConfirmationPresenter(activity, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each argument is read only if its key is present, so a partial bundle still lets the
        // fragment open.
        if (getArguments() != null && getArguments().containsKey("BUNDLE_TAG_TRANSACTION_ID")) {
            transactionId = getArguments().getString("BUNDLE_TAG_TRANSACTION_ID");
        }
        if (getArguments() != null && getArguments().containsKey("BUNDLE_TAG_AMOUNT")) {
            amount = getArguments().getString("BUNDLE_TAG_AMOUNT");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_recharge_confirmation, container, false);
        bindViews(view);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Qualtrics integration
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("event_name", "TNPS Core Suvrey – AL– TopUpApp");
        attributes.put("screen_name", "TNPS Core Suvrey – AL– TopUpApp");
        attributes.put("app_language", Utils.getLanguage());
        TealiumHelper.trackView("TNPS Core Suvrey – AL– TopUpApp", attributes);

        TealiumHelper.trackEvent("TNPS Core Suvrey – AL– TopUpApp", attributes);
        Utils.logPair("TEALIUM_COM", "Event sent for Qualtrics");
        //end Qualtrics integration
        TextView headerTitle = (TextView) getView().findViewById(al.myvodafone.android.R.id.headerTitle);
        headerTitle.setText(getScreenName());
        transactionIdTitle.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_lb_transaction_id"));
        numberTitle.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_lb_number"));
        amountTitle.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_lb_amount"));
        activateBundleButton.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_bt_activate_bundle"));
        viewBalanceButton.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_bt_view_balance"));
        amountText.setText(amount);
        transactionIdText.setText(transactionId);
        // START OF OMNITURE TAGGING
        OmnitureTags.trackEvent(20, new KeyValuePair[]{OmnitureTags.createPair("page_name", "Recharge Confirmation Final with " + amount + " Lekë")});
        OmnitureTags.trackEvent(10000, new KeyValuePair[]{OmnitureTags.createPair(OmnitureTags.productPrice, amount)});
        //END OF OMNITURE TAGGING
    }
}
