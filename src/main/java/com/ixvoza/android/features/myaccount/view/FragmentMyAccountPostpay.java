/*
 * Shows a postpaid customer's account page: tariff plan, billing period, customer id, amount due,
 * a list of past bills, a last-bill PDF button, an e-bill web page and a PUK panel that opens and
 * closes. onCreateView binds the views and creates a MyAccountPostpayPresenter. Each onResume
 * shows a progress dialog, asks the presenter for account data and sets the localized labels. The
 * presenter answers through the PostpayView callbacks, which fill the bound views or open error
 * dialogs. A retry in those dialogs reloads either the last bill or the account data.
 */
package com.ixvoza.android.features.myaccount.view;

import al.myvodafone.android.R;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.myaccount.MyAccountInterfaces;
import com.ixvoza.android.features.myaccount.business.BillItem;
import com.ixvoza.android.features.myaccount.business.PDF;
import com.ixvoza.android.features.myaccount.business.PostpayAccount;
import com.ixvoza.android.features.myaccount.helper.PostpayBillAdapter;
import com.ixvoza.android.features.myaccount.presenter.MyAccountPostpayPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.common.views.RNWebViewFragment;
import com.ixvoza.android.utils.custom.WrapContentListView;
import com.ixvoza.android.utils.smapi.Journeys;
import com.ixvoza.android.utils.smapi.OmnitureTags;
import com.ixvoza.android.utils.smapi.TealiumHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for showing postpay user's bill info
 */
public class FragmentMyAccountPostpay extends BaseFragment implements MyAccountInterfaces.PostpayView {
    private TextView planText;
    private TextView billingPeriodText;
    private TextView customerIdText;
    private TextView amountText;
    private TextView idHeader;
    private TextView totalAmountDueText;
    private TextView internationalCallsText;
    private WrapContentListView billList;
    private Button lastBillButton;
    private Button ebillButton;
    private TextView listHeader;
    private TextView emptyListText;
    private TextView pukText;
    private TextView viewPukText;
    private TextView viewPukErrorText;
    /**
     * Its visibility is the open/closed state of the PUK panel; the arrow click handler reads it
     * to choose between expanding and collapsing.
     */
    private RelativeLayout pukLayout;
    private RelativeLayout viewMyPukLayout;
    private LinearLayout pukTwoRowsLayout;
    /**
     * Last code passed to showPuk, read by the copy button. It is "" after bindViews and null when
     * showPuk reports that no PUK is available.
     */
    private String puk;
    private ImageView pukArrowImage;
    private ImageView copyPukImage;

    /**
     * Retry action for the last-bill PDF errors and showErrorMessage: shows progress and asks the
     * presenter for the last bill again, as the last-bill button does.
     */
    private Runnable retryRunnable() {
        return new Runnable() {
            public void run() {
                Dialogs.showProgress(activity);
                ((MyAccountPostpayPresenter) presenter).loadLastBill();
            }
        };
    }

    /**
     * Retry action for account-level errors: shows progress and reloads the account data,
     * repeating what onResume does.
     */
    private Runnable goHomeRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                Dialogs.showProgress(activity);
                ((MyAccountPostpayPresenter) presenter).loadAccountData();
            }
        };

    }

    /**
     * Calls getView(), so it only works once onCreateView has returned a view. onResume calls it
     * after that. showAccount later overwrites the last-bill button text set here with a version
     * that carries a date suffix.
     */
    private void updateLabels() {
        ((TextView) getView().findViewById(R.id.headerTitle)).setText(resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_tx_header"));
        idHeader.setText(resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_tx_customer_id"));
        totalAmountDueText.setText(resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_tx_due"));
        internationalCallsText.setText(resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_tx_international_calls"));
        lastBillButton.setText(resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_lb_last_bill_pdf_title"));
        listHeader.setText(resolveString(LaunchProperties.myAccountPage, "myaccount_tx_previous_bills"));
        ebillButton.setText(resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_ebill_title"));
    }

    public static FragmentMyAccountPostpay newInstance() {
        return new FragmentMyAccountPostpay();
    }

    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_tx_header");

    }

    /**
     * Sends the same key/value map as both a Tealium view and a Tealium event. It then swaps this
     * fragment for the home fragment and returns true to report the back press as handled.
     */
    @Override
    public boolean consumesBackPress() {
        /**
         * Qualtrics Code
         */
        Map<String, Object> mapStartQualtrics = new HashMap<>();
        mapStartQualtrics.put("event_name", "TNPS Core Suvrey – AL– ViewBillApp");
        mapStartQualtrics.put("screen_name", "TNPS Core Suvrey – AL– ViewBillApp");
        mapStartQualtrics.put("app_language", Utils.getLanguage());

        TealiumHelper.trackView("TNPS Core Suvrey – AL– ViewBillApp", mapStartQualtrics);
        TealiumHelper.trackEvent("TNPS Core Suvrey – AL– ViewBillApp", mapStartQualtrics);
        Utils.logPair("TEALIUM_COM", "Event sent for Qualtrics");

        activity.replaceFragment(HomeRNFragment.newInstance());
        return true;
    }

    /**
     * Only creates the presenter. The view fields are bound separately by bindViews, and the click
     * listeners look up presenter only when a click happens.
     */
    @Override
    public void initViews() {
        presenter = new MyAccountPostpayPresenter(activity, this);
    }

    /**
     * Turns the arrow back from -180 to 0 degrees over 300 ms. At an animated value of 0.5, point
     * is 0.5 and the rotation is -90. The panel is hidden only in onAnimationEnd, so during the
     * animation the arrow click handler still sees it as visible.
     */
    public void collapsePukDetails() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                .setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Float value = (Float) animation.getAnimatedValue();
                float point = 1f - value;
                pukArrowImage.setRotation(point * -180);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact end angle and then hides the panel. The last update frame may not
                // land exactly on 0.
                pukArrowImage.setRotation(0f);
                pukLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Mirror of collapsePukDetails: the rotation goes from 0 to -180 (value 0.5 gives -90). The
     * panel is shown only once the animation ends.
     */
    public void expandPukDetails() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                .setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Float value = (Float) animation.getAnimatedValue();
                pukArrowImage.setRotation(value * -180);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pukArrowImage.setRotation(-180f);
                pukLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }


    /**
     * showErrorMessage and all the showPdf* errors use the *_DISMISS dialog types with
     * retryRunnable. The account-level errors further down use the *_HOME types with
     * goHomeRunnable.
     */
    @Override
    public void showErrorMessage(String message) {
        Dialogs.showDialogErrorWithMessage(activity, message, retryRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
    }

    @Override
    public void showPdfConnectionError() {
        Dialogs.showDialogError(activity, retryRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS);
    }

    @Override
    public void showPdfErrorMessage(String message) {
        Dialogs.showDialogErrorWithMessage(activity, message, retryRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
    }

    @Override
    public void showPdfServiceError() {
        Dialogs.showDialogError(activity, retryRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_DISMISS);
    }

    @Override
    public void showPdfTimeoutError() {
        Dialogs.showDialogError(activity, retryRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS);
    }

    @Override
    public void showServerErrorMessage(String message) {
        Dialogs.showDialogErrorWithMessage(activity, message, goHomeRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
    }

    @Override
    public void showRetry() {
        Dialogs.showDialogError(activity, goHomeRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_HOME);

    }

    @Override
    public void showWarning(String message) {
        Dialogs.showDialogErrorWithMessage(activity, message, goHomeRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // bindViews must run before the presenter can call any show* method, because those methods
        // write to the bound fields.
        final View view = inflater.inflate(com.ixvoza.android.R.layout.fragment_my_account_postpay, container, false);
        bindViews(view);
        initViews();
        final String profilePhoneNumber = Utils.getCachedNationalNumber();
        // The profile image is loaded only when a cached national number exists; otherwise the
        // layout's default icon stays.
        if (!Utils.isBlank(profilePhoneNumber)) {
            Utils.loadProfileImage((ImageView) view.findViewById(com.ixvoza.android.R.id.profile_icon),
                    com.ixvoza.android.R.drawable.profile_icon, profilePhoneNumber, activity);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        OmnitureTags.trackPageView(123);
        // Runs on every resume, not only the first, so returning to this screen always fetches the
        // account data again and shows the progress dialog meanwhile.
        Dialogs.showProgress(getContext());
        ((MyAccountPostpayPresenter) presenter).loadAccountData();
        updateLabels();
    }

    @Override
    public void showPuk(String pukCode) {
        puk = pukCode;
        // A null code switches the panel to the error text. Any non-null value, even "", takes the
        // normal branch and shows the two-row layout.
        if (puk == null) {
            pukTwoRowsLayout.setVisibility(View.GONE);
            viewPukErrorText.setVisibility(View.VISIBLE);
            viewPukErrorText.setText(resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_tx_puk_error"));
        } else {
            viewPukErrorText.setVisibility(View.GONE);
            pukTwoRowsLayout.setVisibility(View.VISIBLE);
            viewMyPukLayout.setVisibility(View.VISIBLE);
            // The code is bolded through HTML. With the label "My PUK" and code 12345678 the
            // markup is "My PUK <b>12345678</b>".
            pukText.setText(Html.fromHtml(resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_tx_my_puk_code") + " <b>" + pukCode + "</b>"));

        }
    }

    /**
     * Finds every view in the inflated layout and wires the click handlers. It also sets the texts
     * that do not depend on account data and resets the PUK to empty.
     */
    private void bindViews(View view) {
        billList = (WrapContentListView) view.findViewById(com.ixvoza.android.R.id.main_list);
        planText = (TextView) view.findViewById(com.ixvoza.android.R.id.tarif_plan_txt);
        billingPeriodText = (TextView) view.findViewById(com.ixvoza.android.R.id.billing_period_txt);
        customerIdText = (TextView) view.findViewById(com.ixvoza.android.R.id.id_txt);
        amountText = (TextView) view.findViewById(com.ixvoza.android.R.id.amount_txt);
        idHeader = (TextView) view.findViewById(com.ixvoza.android.R.id.id_header);
        totalAmountDueText = (TextView) view.findViewById(com.ixvoza.android.R.id.total_amount_due_txt);
        internationalCallsText = (TextView) view.findViewById(com.ixvoza.android.R.id.international_txt);
        listHeader = (TextView) view.findViewById(com.ixvoza.android.R.id.list_header);

        lastBillButton = (Button) view.findViewById(com.ixvoza.android.R.id.last_bill_btn);
        // Sends two page-view tags, shows progress and asks the presenter for the last bill. The
        // presenter answers through showPdf or one of the showPdf* error callbacks.
        lastBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                OmnitureTags.trackPageView(65);
                OmnitureTags.trackPageView(120);
                Dialogs.showProgress(activity);
                ((MyAccountPostpayPresenter) presenter).loadLastBill();
            }
        });

        ebillButton = (Button) view.findViewById(com.ixvoza.android.R.id.ebill_btn);
        // Adds the web view on top of this fragment rather than replacing it. It passes the
        // subscriber numbers, language, environment, and the page URL and title taken from the
        // my-account strings.
        ebillButton.setOnClickListener(view1 -> activity.addFragment(RNWebViewFragment.newInstance(Utils.getInternationalMsisdn(), Utils.getCachedPhoneNumber(), Utils.getLanguage(), Utils.getEnvironment(),
                resolveString(LaunchProperties.myAccountPage,"myaccount_postpay_ebill_web_page_url"), resolveString(LaunchProperties.myAccountPage,"myaccount_postpay_ebill_web_page_title"))));



        emptyListText = (TextView) view.findViewById(com.ixvoza.android.R.id.list_empty_txt);
        emptyListText.setText(resolveString(LaunchProperties.myAccountPage, "myaccount_tx_no_bill_per_month"));
        // With the empty view set, the list shows emptyListText whenever the adapter has no items,
        // including before showBills is first called.
        billList.setEmptyView(emptyListText);
        pukArrowImage = (ImageView) view.findViewById(com.ixvoza.android.R.id.img_arrow_puk);
        pukText = (TextView) view.findViewById(com.ixvoza.android.R.id.txt_puk);
        viewPukText = (TextView) view.findViewById(com.ixvoza.android.R.id.txt_view_puk);
        pukLayout = (RelativeLayout) view.findViewById(com.ixvoza.android.R.id.layout_puk);
        viewMyPukLayout = (RelativeLayout) view.findViewById(com.ixvoza.android.R.id.layout_view_my_puk);
        copyPukImage = (ImageView) view.findViewById(com.ixvoza.android.R.id.img_copy_puk);
        viewPukErrorText = (TextView) view.findViewById(com.ixvoza.android.R.id.txt_view_puk_error);
        pukTwoRowsLayout = (LinearLayout) view.findViewById(com.ixvoza.android.R.id.puk_two_rows_layout);

        // The panel's current visibility decides the direction: visible collapses it, anything
        // else expands it.
        pukArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pukLayout.getVisibility() == View.VISIBLE) {
                    collapsePukDetails();
                } else {
                    expandPukDetails();
                }

            }
        });

        copyPukImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Puts the current puk on the primary clip with the label "puk". It then shows a
                // long toast built as prefix text, the code and description text, separated by
                // spaces.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("puk", puk);
                clipboard.setPrimaryClip(clip);
                Toast toast = Toast.makeText(activity, resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_tx_puk_dialog_puk") + " " + puk + " " + resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_tx_puk_dialog_description"), Toast.LENGTH_LONG);
                toast.show();
            }
        });
        viewPukText.setText(resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_tx_view_my_puk"));
        // Placeholder until showPuk delivers the PUK. Until then the copy button copies and
        // announces an empty string.
        pukText.setText("");
        puk = "";
        // Journey step tracked each time the views are bound, which happens once per onCreateView.
        Journeys.trackJourneyStep(14);
    }

    @Override
    public void showConnectionError() {
        Dialogs.showDialogError(activity, goHomeRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME);
    }

    /**
     * A new adapter replaces any earlier one on each call. An empty list makes the empty-text view
     * appear.
     */
    @Override
    public void showBills(List<BillItem> bills) {
        billList.setAdapter(new PostpayBillAdapter(activity, com.ixvoza.android.R.layout.postpay_bill_list_item, bills));
    }

    @Override
    public void showServiceError() {
        Dialogs.showDialogError(activity, goHomeRunnable(), Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_HOME);
    }

    @Override
    public void showAccount(PostpayAccount account) {

        // Each field is written only when its value is not blank, so a blank value leaves the text
        // from the layout or from an earlier load in place.
        if (!Utils.isBlank(account.getTariffPlan())) {
            planText.setText(account.getTariffPlan());
        }
        // Both ends are needed for the range. With start "01/05" and end "31/05" the text is the
        // label followed by " 01/05 - 31/05"; if either end is blank, only the label is shown.
        if (!Utils.isBlank(account.getBillingPeriodStart()) && !Utils.isBlank(account.getBillingPeriodEnd())) {
            billingPeriodText.setText(resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_tx_billing_period") + " " + account.getBillingPeriodStart() + " - " + account.getBillingPeriodEnd());
        } else {
            billingPeriodText.setText(resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_tx_billing_period"));
        }
        if (!Utils.isBlank(account.getCustomerId())) {
            customerIdText.setText(account.getCustomerId());
        }
        if (!Utils.isBlank(account.getAmount())) {
            amountText.setText(account.getAmount());
        }
        if (!Utils.isBlank(account.getLastBillDate())) {
            // The ": " suffix is appended even without a date, so the button text always ends with
            // the separator.
            lastBillButton.setText(resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_lb_last_bill_pdf_title") + ": " + account.getLastBillDate());
        } else {
            lastBillButton.setText(resolveString(LaunchProperties.myAccountPage, "myaccount_postpay_lb_last_bill_pdf_title") + ": ");
        }
        Journeys.trackJourneyStep(21);
    }

    @Override
    public void showPdf(PDF pdf) {
        // A missing PDF or a missing intent opens the service-error dialog, whose retry asks for
        // the last bill again. Otherwise the PDF's intent is started as a new activity.
        if (pdf == null || pdf.getIntent() == null) {
            showPdfServiceError();
        } else {
            startActivity(pdf.getIntent());
        }
    }
}
