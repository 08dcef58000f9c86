/*
 * Shows the prepaid account screen. On every resume it refreshes the header labels, shows a
 * progress dialog and asks the presenter to load account data. The presenter answers through the
 * PrepaidView callbacks (showAccount, showEvents, showPuk, setBundlesAvailable) or through one of
 * the error methods. In onCreateView, bindViews must run before initViews so the widgets exist
 * before any callback can arrive. The puk field is shared between showPuk and the copy handler.
 * The usage button's label, set by setBundlesAvailable, later decides where a tap on that button
 * navigates.
 */
package com.ixvoza.android.features.myaccount.view;

import al.myvodafone.android.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.bundles.view.FragmentBundlesIntro;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.myaccount.MyAccountInterfaces;
import com.ixvoza.android.features.myaccount.business.PrepayAccount;
import com.ixvoza.android.features.myaccount.business.PrepayEventItem;
import com.ixvoza.android.features.myaccount.helper.PrepayEventsAdapter;
import com.ixvoza.android.features.myaccount.presenter.MyAccountPrepaidPresenter;
import com.ixvoza.android.features.payments.view.PaymentsFragment;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.usage.view.UsageFragment;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.WrapContentListView;
import com.ixvoza.android.utils.smapi.Journeys;
import com.ixvoza.android.utils.smapi.OmnitureTags;
import com.ixvoza.android.utils.smapi.TealiumHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMyAccountPrepay extends BaseFragment implements MyAccountInterfaces.PrepaidView {
    private WrapContentListView mainList;
    private TextView listHeader, tarifPlanText, phoneText, balanceText, balanceDueDateText, rechargeDateText ,emergencyPlanText, listEmptyText, profileName, pukText, myBalanceHeader;
    private Button rechargeButton, usageButton;
    /**
     * Holds the last value passed to showPuk, and the copy handler reads it. bindViews sets it to
     * an empty string, and it becomes null when showPuk receives null.
     */
    private String puk;

    private ImageView copyPukImage;

    /**
     * Builds the retry callback that every error dialog gets. It repeats the load step of
     * onResume: show progress, then call loadAccountData. The cast only holds because initViews
     * always assigns a MyAccountPrepaidPresenter.
     */
    private final Runnable createRetryAction() {
        return new Runnable() {
            @Override
            public final void run() {
                Dialogs.showProgress(activity);
                ((MyAccountPrepaidPresenter)FragmentMyAccountPrepay.this.presenter).loadAccountData();
            }
        };
    }

    /**
     * Runs from onResume, when the view exists, so getView() is not null here. It resets the usage
     * button to the usage label, which setBundlesAvailable may overwrite once data arrives.
     */
    private void updateHeaderTexts(){

        TextView headerView = (TextView) getView().findViewById(R.id.headerTitle);
        headerView.setText(this.resolveString(LaunchProperties.myAccountPage, "myaccount_prepay_tx_header"));

        myBalanceHeader.setText(this.resolveString(LaunchProperties.myAccountPage, "myaccount_prepay_tx_ballance"));
        rechargeButton.setText(this.resolveString(LaunchProperties.myAccountPage, "myaccount_prepay_tx_last_recharge"));
        usageButton.setText(this.resolveString(LaunchProperties.myAccountPage, "myaccount_prepay_bt_usage"));

        // A non-blank profile name cached for the current national number is shown. Otherwise a
        // generic global label is used. showAccount may later hide this view when it merges the
        // name into the phone text.
        if(!Utils.isBlank(CacheManager.getProfileName(Utils.getCachedNationalNumber()))){
            profileName.setText(CacheManager.getProfileName(Utils.getCachedNationalNumber()));

        }
        else{
            profileName.setText(this.resolveString(LaunchProperties.globalPage, "global_my_number"));
        }

    }

    public static FragmentMyAccountPrepay newInstance() {
      return new FragmentMyAccountPrepay();
}

    @Override
    public String getScreenName() {
      return this.resolveString(LaunchProperties.myAccountPage, "myaccount_prepay_tx_header");
}

    /**
     * Always consumes the back press. It sends a tracking view and a tracking event with the same
     * payload, then replaces the content with the home screen. Returning true keeps the default
     * back handling from also running.
     */
    @Override
    public boolean consumesBackPress() {
        Map<String, Object> data = new HashMap<>();
        data.put("event_name", "TNPS Core Suvrey – AL– ViewBillApp");
        data.put("screen_name", "TNPS Core Suvrey – AL– ViewBillApp");
        data.put("app_language", Utils.getLanguage());
        TealiumHelper.trackView("TNPS Core Suvrey – AL– ViewBillApp",data);
        TealiumHelper.trackEvent("TNPS Core Suvrey – AL– ViewBillApp",data);
        Utils.logPair("TEALIUM_COM","Event sent for Qualtrics");

        activity.replaceFragment(HomeRNFragment.newInstance());
        return true;
}

    /**
     * Called from onCreateView after bindViews, so each new view hierarchy gets a fresh presenter
     * bound to this fragment.
     */
    @Override
    public void initViews() {
        presenter = new MyAccountPrepaidPresenter(activity, this);
    }

    /**
     * The four error callbacks differ only in the dialog type, or in an added message. Each one
     * passes a new retry action, so dismissing through retry reloads the account data.
     */
    @Override
    public void showConnectionError() {
        Dialogs.showDialogError(this.activity, this.createRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME);
    }

    @Override
    public void showServiceError() {
      Dialogs.showDialogError(this.activity, this.createRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_HOME);
    }

    @Override
    public void showServerErrorMessage(@Nullable String warningMessage) {
        // Shows the same full-screen dialog as showWarning, with the caller's message, which may
        // be null.
        Dialogs.showDialogErrorWithMessage(activity, warningMessage, this.createRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
    }

    @Override
    public void showRetry() {
      Dialogs.showDialogError(this.activity, this.createRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_HOME);
    }

    /**
     * Sets a new adapter on every call instead of updating the old one. When the list is empty,
     * the empty view set up in bindViews shows the no-events text.
     */
    @Override
    public void showEvents(List<PrepayEventItem> events) {
        listHeader.setText(this.resolveString(LaunchProperties.myAccountPage, "myaccount_prepay_lb_latest_events"));

        this.mainList.setAdapter(new PrepayEventsAdapter(this.activity, com.ixvoza.android.R.layout.prepay_event_list_item, events));
    }

    @Override
    public void showWarning(@Nullable String warningMessage) {
        Dialogs.showDialogErrorWithMessage(activity, warningMessage, this.createRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      // Inflates without attaching, because the fragment machinery adds the returned root to the
      // container.
      View root = inflater.inflate(com.ixvoza.android.R.layout.fragment_my_account_prepay, container, false);
      // Widgets must be bound before initViews creates the presenter, since presenter callbacks
      // write straight into these fields.
      this.bindViews(root);
      this.initViews();
      return root;
}

    /**
     * Loading on every resume refreshes the balance after the user comes back from the payment or
     * usage screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        OmnitureTags.trackPageView(15);
        updateHeaderTexts();


        Dialogs.showProgress(this.activity);
        ((MyAccountPrepaidPresenter)this.presenter).loadAccountData();
    }

    /**
     * The value is stored before the branch, so the copy handler always sees the latest value. A
     * null code hides the copy icon and shows an error text. Any other code is shown in bold after
     * a resolved label, rendered as HTML.
     */
    @Override
    public void showPuk(@Nullable String pukCode) {
        puk = pukCode;

        if(pukCode == null){


            copyPukImage.setVisibility(View.GONE);
            pukText.setText(this.resolveString(LaunchProperties.myAccountPage, "myaccount_prepay_tx_puk_error"));


        }
        else {
            copyPukImage.setVisibility(View.VISIBLE);
            pukText.setText(Html.fromHtml(this.resolveString(LaunchProperties.myAccountPage, "myaccount_prepay_tx_my_puk_code") + " <b>" + pukCode + "</b>"));

        }
    }

    /**
     * Looks up every widget in the given root and attaches the click handlers. All view fields
     * stay null until this runs.
     */
    private void bindViews(View root){

        TextView view = (TextView)root.findViewById(R.id.headerTitle);
        // Sets a placeholder header from a string resource. updateHeaderTexts replaces it with the
        // resolved title on resume.
        view.setText(com.ixvoza.android.R.string.fragment_my_account_prepay_header);

        mainList = (WrapContentListView)root.findViewById(com.ixvoza.android.R.id.main_list);
        listHeader = (TextView) root.findViewById(com.ixvoza.android.R.id.list_header);
        tarifPlanText = (TextView) root.findViewById(com.ixvoza.android.R.id.tarif_plan_txt);
        phoneText = (TextView) root.findViewById(com.ixvoza.android.R.id.phone_txt);
        balanceText = (TextView) root.findViewById(com.ixvoza.android.R.id.balance_txt);
        balanceDueDateText = (TextView) root.findViewById(com.ixvoza.android.R.id.balance_due_date_txt);
        rechargeDateText = (TextView) root.findViewById(com.ixvoza.android.R.id.recharge_date_txt);
        emergencyPlanText = (TextView) root.findViewById(com.ixvoza.android.R.id.emergency_plan_txt);
        rechargeButton = (Button) root.findViewById(com.ixvoza.android.R.id.recharge_btn);
        usageButton = (Button) root.findViewById(com.ixvoza.android.R.id.usage_btn);
        myBalanceHeader = (TextView) root.findViewById(com.ixvoza.android.R.id.my_balance_header);

        listEmptyText = (TextView) root.findViewById(com.ixvoza.android.R.id.list_empty_txt);
        listEmptyText.setText(this.resolveString(LaunchProperties.myAccountPage, "myaccount_tx_no_last_events"));
        // When the adapter has no items, the list hides itself and shows listEmptyText instead.
        mainList.setEmptyView(listEmptyText);

        profileName = (TextView) root.findViewById(com.ixvoza.android.R.id.profile_name);

        pukText = (TextView) root.findViewById(com.ixvoza.android.R.id.txt_puk);
        copyPukImage = (ImageView) root.findViewById(com.ixvoza.android.R.id.img_copy_puk);

        // The payments screen is added on top of the frame rather than replacing it, and pushed on
        // the back stack under "PaymentFragment". Back therefore returns to this fragment, which
        // then reloads in onResume.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    activity.getSupportFragmentManager().beginTransaction().add(com.ixvoza.android.R.id.frame,
                            PaymentsFragment.newInstance(
                                    Utils.getInternationalMsisdn(), Utils.getCachedPhoneNumber(), Utils.getLanguage(),
                                    Utils.getEnvironment(),
                                    "active",
                                    false)).addToBackStack("PaymentFragment")
                            .commit();
                }catch (Exception ex) {

                }
            }
        });

        usageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label tells whether the user has a bundle (usage) or needs to activate one
                if(usageButton.getText().equals(resolveString(LaunchProperties.myAccountPage, "myaccount_prepay_bt_usage"))){
                    // Compares the current label with the same resolved text that
                    // setBundlesAvailable writes. Any other label text sends the tap to the
                    // bundles intro.
                    activity.showFragment(UsageFragment.newInstance(2, UsageFragment.backNavType));
                }
                else{
                    activity.showFragment(FragmentBundlesIntro.newInstance(FragmentBundlesIntro.TAB_MY_ACCOUNT_PREPAY, true));
                }

            }
        });

        copyPukImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the current puk on the clipboard as plain text labelled "puk". It then
                // shows a long toast with the code between two resolved texts. If showPuk has not
                // run yet, the copied value is an empty string.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("puk", puk);
                clipboard.setPrimaryClip(clip);

                Toast toast = Toast.makeText(activity,resolveString(LaunchProperties.myAccountPage,"myaccount_prepay_tx_puk_dialog_puk")+" "+puk+" "+resolveString(LaunchProperties.myAccountPage,"myaccount_prepay_tx_puk_dialog_description"), Toast.LENGTH_LONG);

                toast.show();
            }
        });

        // The PUK starts empty until showPuk delivers it, so an early tap copies an empty
        // string.
        pukText.setText("");
        puk = "";

        Journeys.trackJourneyStep(13);
    }

    /**
     * Only changes the button label. The usage click handler reads that label back to pick its
     * destination.
     */
    @Override
    public void setBundlesAvailable(boolean bundlesAvailable) {
        if(bundlesAvailable){
            usageButton.setText(resolveString(LaunchProperties.myAccountPage,"myaccount_prepay_bt_usage"));
        }
        else {
            usageButton.setText(resolveString(LaunchProperties.myAccountPage,"myaccount_prepay_bt_activate_bundle"));
        }
    }

    /**
     * Each field is written only when its value is not blank, so a blank value leaves the earlier
     * text in place. For example, a blank balance keeps whatever balanceText already showed.
     */
    @Override
    public void showAccount(PrepayAccount account) {
        if(!Utils.isBlank(account.getTariffPlan()))
            tarifPlanText.setText(resolveString(LaunchProperties.myAccountPage,"myaccount_prepay_tx_tarif_plan")+" "+account.getTariffPlan());

        if(!Utils.isBlank(account.getPhoneNumber())) {
            // With a cached profile name, the name and the number are joined as HTML in phoneText,
            // and the separate profileName view is hidden. For example, name "Work" and number
            // "0691234567" give "<big>Work </big><br/>0691234567".
            if (!Utils.isBlank(CacheManager.getProfileName(Utils.getCachedNationalNumber()))) {
                String msidnName = "<big>" + CacheManager.getProfileName(Utils.getCachedNationalNumber()) + " </big><br/>" + account.getPhoneNumber();

                phoneText.setText(Html.fromHtml(msidnName));
                profileName.setVisibility(View.GONE);

            } else {
                phoneText.setText(account.getPhoneNumber());
            }
        }


        if(!Utils.isBlank(account.getBalance()))
            balanceText.setText(account.getBalance());

        if(!Utils.isBlank(account.getBalanceDueDate())){
            String text = resolveString(LaunchProperties.myAccountPage,"myaccount_prepay_tx_ballance_due")+ " <b>"+account.getBalanceDueDate()+"</b>";
            balanceDueDateText.setText(Utils.fromHtml(text));
        }

        if(!Utils.isBlank(account.getLastRechargeDate())){
            String text = resolveString(LaunchProperties.myAccountPage,"myaccount_prepay_tx_last_recharge_date")+ " <b>"+account.getLastRechargeDate()+"</b>";
            rechargeDateText.setText(Utils.fromHtml(text));
        }

        if(!Utils.isBlank(account.getEmergencyPlan())){
            String text = resolveString(LaunchProperties.myAccountPage,"myaccount_prepay_tx_emergency_plan")+ " <b>"+account.getEmergencyPlan()+"</b>";
            emergencyPlanText.setText(Utils.fromHtml(text));
        }


        // The view can be gone if this callback arrives after the view is destroyed. In that case
        // the profile image load is skipped.
        View view = getView();
        if (view != null) {
            ImageView imgProfile = (ImageView)view.findViewById(com.ixvoza.android.R.id.profile_icon);
            Utils.loadProfileImage(imgProfile,com.ixvoza.android.R.drawable.profile_icon,Utils.getCachedNationalNumber(),this.activity);
        }

        Journeys.trackJourneyStep(20);
    }
}
