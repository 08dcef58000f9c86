/*
 * Fragment that acts as the account manager support view. onCreateView inflates the layout, binds
 * views and texts, and creates the presenter. onResume shows only the progress area and asks the
 * presenter to load the contact each time. Most view-interface methods only toggle visibility,
 * clickability or alpha, as follows. showLoading and showError control the phone button,
 * showHeader and hideHeader the message button, and showProgress and hideLoading the VIP label.
 * showFooter hides email, showSubtitle dials a number and showNumber opens an email. Button clicks
 * are forwarded to the presenter.
 */
package com.ixvoza.android.features.support.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.ixvoza.android.R;
import com.ixvoza.android.features.netperform.helper.NPUtils;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.SupportInterfaces;
import com.ixvoza.android.features.support.business.Contact;
import com.ixvoza.android.features.support.helper.SupportHandler;
import com.ixvoza.android.features.support.presenter.SupportAccountManagerPresenter;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;

public class FragmentSupportAccountManager extends Fragment implements SupportInterfaces.SupportAccountManagerView {

    private TextView errorText;
    private Button callButton;

    private LinearLayout errorTextContainer;
    private LinearLayout messageContainer;

    private LinearLayout mainContainer;

    private LinearLayout phoneButton;
    private LinearLayout messageButton;
    private LinearLayout emailButton;
    private LinearLayout complaintsButton;

    private TextView nameText;
    private PercentRelativeLayout progressContainer;

    private TextView managerText;
    private TextView vipText;
    private TextView callText;
    private TextView messageText;
    private TextView emailText;
    private TextView complaintsText;

    private SupportAccountManagerPresenter presenter;

    /**
     * Called after bindViews in onCreateView, so the presenter exists before any click can reach
     * it.
     */
    private void initPresenter() {
        presenter = new SupportAccountManagerPresenter(this, getContext());
    }

    /**
     * Reads the bound fields, so it must run after they are assigned, which is why bindViews calls
     * it last.
     */
    private void bindTexts() {
        callButton.setText(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_bt_call_center"));

        managerText.setText(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_lb_your_manager_postpaid"));
        vipText.setText(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_lb_vip"));

        callText.setText(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_bt_call"));
        messageText.setText(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_bt_message"));
        emailText.setText(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_bt_email"));
        complaintsText.setText(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_bt_complaints"));

    }

    public static FragmentSupportAccountManager newInstance() {
        return new FragmentSupportAccountManager();
    }

    @Override
    public void showAccountOptions() {
        messageButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAccountOptions() {
        messageButton.setVisibility(View.GONE);
    }

    /**
     * Dims the phone button to alpha 0.3 and makes it unclickable; showError reverses both.
     */
    @Override
    public void showLoading() {

        phoneButton.setClickable(false);
        phoneButton.setAlpha(0.3f);
    }

    @Override
    public void hideLoading() {
        vipText.setVisibility(View.GONE);
    }

    /**
     * Same treatment for the message button; hideHeader restores it.
     */
    @Override
    public void showHeader() {
        messageButton.setClickable(false);
        messageButton.setAlpha(0.3f);
    }

    @Override
    public void hideHeader() {
        messageButton.setClickable(true);
        messageButton.setAlpha(1f);
    }

    /**
     * showMessage and refresh make the email button visible again, so its final state depends on
     * which call comes last.
     */
    @Override
    public void showFooter() {
        emailButton.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        managerText.setVisibility(View.GONE);
    }

    /**
     * Closes the SupportHandler view with (true, false); setRefreshEnabled uses (false, enabled).
     */
    @Override
    public void hideEmptyState() {
        if (SupportHandler.getView() != null) {
            SupportHandler.getView().close(true, false);
        }
    }

    @Override
    public void showError() {
        phoneButton.setClickable(true);
        phoneButton.setAlpha(1f);
    }


    /**
     * Used as the retry action of the error dialog in showTitle; it shows a progress dialog and
     * reloads the contact.
     */
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            Dialogs.showProgress(getActivity());
            presenter.loadContact();
        }
    };

    @Override
    public void showRetryDialog(Runnable runnableOk, Runnable runnableCancel) {
        NPUtils.showPermissionDialog(getActivity(), runnableOk, runnableCancel, NPUtils.GeneralPermissionType.GENERAL_PERMISSION_PHONE_DECLINED);
    }

    @Override
    public void showProgress() {
        vipText.setVisibility(View.VISIBLE);
    }

    /**
     * The message may be null, since several presenter callbacks pass null.
     */
    @Override
    public void showTitle(String error) {
        Dialogs.showDialogErrorWithMessage(getActivity(), error, retryRunnable, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
    }

    /**
     * Switches to the error layout: the message container, phone, message and progress views are
     * hidden, while the email button and error text are shown.
     */
    @Override
    public void showMessage(String message) {
        messageContainer.setVisibility(View.GONE);
        phoneButton.setVisibility(View.GONE);
        messageButton.setVisibility(View.GONE);
        emailButton.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);

        errorText.setText(message);
        errorTextContainer.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_support_account_manager, container, false);
        bindViews(view);
        initPresenter();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is dropped with the view, and onCreateView creates a new one.
        presenter = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps only the progress area visible until a presenter callback calls refresh or
        // showContact.
        showProgressOnly();
        presenter.loadContact();
    }

    /**
     * Every presenter callback calls this first, so each outcome starts from the full content
     * layout with errors and progress hidden.
     */
    @Override
    public void refresh() {
        mainContainer.setVisibility(View.VISIBLE);
        messageContainer.setVisibility(View.VISIBLE);
        phoneButton.setVisibility(View.VISIBLE);
        emailButton.setVisibility(View.VISIBLE);
        messageButton.setVisibility(View.VISIBLE);
        errorTextContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * Called after CALL_PHONE is granted, with the cached contact number.
     */
    @Override
    public void showSubtitle(String text) {
        Utils.dial(getActivity(), text, true);
    }

    /**
     * Hides the call button, which bindViews already hides by default.
     */
    @Override
    public void hideProgress() {
        callButton.setVisibility(View.GONE);
    }

    /**
     * Opens an email to the given address through Utils.sendEmail.
     */
    @Override
    public void showNumber(String text) {
        Utils.sendEmail(getActivity(), text, "", "");
    }

    private void bindViews(View view) {
        progressContainer = (PercentRelativeLayout) view.findViewById(R.id.progressContainer);
        mainContainer = (LinearLayout) view.findViewById(R.id.main_container);
        errorTextContainer = (LinearLayout) view.findViewById(R.id.error_txt_container);
        errorText = (TextView) view.findViewById(R.id.error_txt);
        callButton = (Button) view.findViewById(R.id.call_btn);
        // The call button starts hidden; no code in this class makes it visible again.
        callButton.setVisibility(View.GONE);
        nameText = (TextView) view.findViewById(R.id.name_txt);
        phoneButton = (LinearLayout) view.findViewById(R.id.phone_btn);
        messageButton = (LinearLayout) view.findViewById(R.id.msg_btn);
        emailButton = (LinearLayout) view.findViewById(R.id.email_btn);
        complaintsButton = (LinearLayout) view.findViewById(R.id.complaints_btn);
        messageContainer = (LinearLayout) view.findViewById(R.id.messageContainer);
        LinearLayout buttonsLayout = (LinearLayout) view.findViewById(R.id.buttonsLayout);

        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPhoneClick();
            }
        });

        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMessageClick();
            }
        });
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMessageClick();
            }
        });

        complaintsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSupport();
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onEmailClick();
            }
        });

        managerText = (TextView) view.findViewById(R.id.text_VF_AccountManager);
        vipText = (TextView) view.findViewById(R.id.text_vip);
        callText = (TextView) view.findViewById(R.id.txtCall);
        messageText = (TextView) view.findViewById(R.id.txtMessage);
        emailText = (TextView) view.findViewById(R.id.txtEmail);
        complaintsText = (TextView) view.findViewById(R.id.txtComplaints);

        bindTexts();

    }

    /**
     * Public so it can also be called outside onResume.
     */
    public void showProgressOnly() {
        mainContainer.setVisibility(View.GONE);
        errorTextContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Same visibility as refresh, plus the contact name, which is empty for prepay contacts.
     */
    @Override
    public void showContact(Contact contact) {
        mainContainer.setVisibility(View.VISIBLE);
        messageContainer.setVisibility(View.VISIBLE);
        phoneButton.setVisibility(View.VISIBLE);
        emailButton.setVisibility(View.VISIBLE);
        messageButton.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
        errorTextContainer.setVisibility(View.GONE);

        nameText.setText(contact.getName());
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (SupportHandler.getView() != null) {
            SupportHandler.getView().close(false, enabled);
        }
    }

    /**
     * Differs from showRetryDialog only in using the "declined forever" dialog type.
     */
    @Override
    public void showConfirmDialog(Runnable runnableOk, Runnable runnableCancel) {
        NPUtils.showPermissionDialog(getActivity(), runnableOk, runnableCancel, NPUtils.GeneralPermissionType.GENERAL_PERMISSION_PHONE_DECLINED_FOREVER);
    }
}
