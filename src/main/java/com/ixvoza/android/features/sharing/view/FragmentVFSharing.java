/*
 * Shows a sharing screen where the user picks a recipient number and an amount, and passes those
 * choices to a VFSharingPresenter created in initViews. onCreateView binds the widgets and wires
 * their listeners, then onResume refreshes labels by user type, asks the presenter for sharing
 * info and restores its state. The presenter calls back through the
 * SharingInterfaces.VFSharingView methods to fill the amount grid, the recent-numbers drop-down
 * and the contact-number chooser, and to show messages and error dialogs. The recipient can come
 * from typed text, a recent entry in a ListPopupWindow, or the system contact picker, whose result
 * makes the next onResume skip one reload.
 */
package com.ixvoza.android.features.sharing.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.sharing.SharingInterfaces;
import com.ixvoza.android.features.sharing.business.RecentSharedItem;
import com.ixvoza.android.features.sharing.business.SharingAmount;
import com.ixvoza.android.features.sharing.helper.RecentShareAdapter;
import com.ixvoza.android.features.sharing.helper.VFSharingRecyclerAdapter;
import com.ixvoza.android.features.sharing.presenter.VFSharingPresenter;
import com.ixvoza.android.features.soscredit.view.GridSpacingItemDecoration;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomInfoPopup;
import com.ixvoza.android.utils.custom.CustomSnackBar;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.util.List;

public class FragmentVFSharing extends BaseFragment implements SharingInterfaces.VFSharingView {

    private View autocompleteButton;
    private LinearLayout addFromContactsLayout;
    private TextView amountText, msisdnText, creditLimitText, selectMsisdnText, selectAmountText, addContactsText,
            remainingText;
    private RelativeLayout blackBoxMessage;
    private CustomInfoPopup infoPopup;
    private RecentShareAdapter recentShareAdapter;
    private VFSharingRecyclerAdapter amountAdapter;
    private EditText msisdnInput;
    private ListPopupWindow msisdnPopupWindow;
    private RecyclerView valuesRecycler;
    /**
     * Set when a contact-picker result arrives, so that the onResume which follows does not call
     * requestSharingInfo and overwrite the numbers just passed to the presenter; onResume clears
     * it again.
     */
    private boolean pendingContactsResult = false;
    private Button rechargeButton;

    /**
     * Picks the amount label by user type, checking prepay, then postpay, then hybrid; if none
     * matches, the label keeps its current text. showAmounts also calls this to replace the "no
     * amount available" text once amounts exist.
     */
    private void setAmountLabel() {
        if (Utils.isPrepayUser()) {
            selectAmountText.setText(resolveString(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_lb_select_amount_prepaid"));
        } else if (Utils.isPostpayUser()) {
            selectAmountText.setText(resolveString(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_lb_select_amount_postpaid"));
        } else if (Utils.isHybridUser()) {
            selectAmountText.setText(resolveString(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_lb_select_amount_hybrid"));
        }
    }

    /**
     * Reloads every static label from the sharing page's launch properties, so it runs on each
     * onResume rather than once at view creation. Only the prepaid explanatory text goes through
     * Html.fromHtml; the postpaid and hybrid texts are set as plain strings.
     */
    private void updateTexts() {

        msisdnInput.setHint(resolveString(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_lb_enter_vf_number"));
        if (Utils.isPrepayUser()) {
            creditLimitText.setText(Html.fromHtml(resolveString(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_lb_share_explanatory_text_prepaid")));
        } else if (Utils.isPostpayUser()) {
            creditLimitText.setText(resolveString(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_lb_share_explanatory_text_postpaid"));
        } else if (Utils.isHybridUser()) {
            creditLimitText.setText(resolveString(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_lb_share_explanatory_text_hybrid"));
        }
        selectMsisdnText.setText(resolveString(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_lb_enter_vf_number"));
        addContactsText.setText(resolveString(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_bt_add_number_from_contacts"));
        if (Utils.isPrepayUser()) {
            remainingText.setText(resolveString(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_lb_header_title_prepaid"));
        } else if (Utils.isPostpayUser()) {
            remainingText.setText(resolveString(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_lb_header_title_postpaid"));
        } else if (Utils.isHybridUser()) {
            remainingText.setText(resolveString(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_lb_header_title_hybrid"));
        }
        setAmountLabel();
        rechargeButton.setText(resolveString(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_bt_share"));
    }

    public static FragmentVFSharing newInstance() {
        return new FragmentVFSharing();
    }

    @Override
    public void showWarning(String message) {
        msisdnText.setText(message);
    }

    @Override
    public void showSuccess(@NonNull String message) {
        if (blackBoxMessage != null)
            Utils.showBlackBox(blackBoxMessage, message);
    }

    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_lb_page_title");
    }

    @Override
    public void showInfo(String message) {
        // The snackbar is anchored to this fragment's root view, and the arguments true and 5000
        // go to CustomSnackBar.createSnackBarInView as given.
        CustomSnackBar.createSnackBarInView(activity, getView(), message, true, 5000).show();
    }

    /**
     * Always handles the back press itself by swapping in the home fragment and returning true.
     */
    @Override
    public boolean consumesBackPress() {
        activity.replaceFragment(HomeRNFragment.newInstance());
        return true;
    }

    @Override
    public void initViews() {
        // Runs from onCreateView after bindViews, so the presenter exists before onResume uses it;
        // the listeners set in bindViews only read the presenter field when they fire.
        presenter = new VFSharingPresenter(activity, this);
    }

    @Override
    public void showEmptyState() {
        rechargeButton.setEnabled(true);
    }

    @Override
    public void hideLoading() {
        // Reuses the number-field info popup to show the invalid-number message; typing focus, a
        // tap on the field, the share button and the contacts row all hide it again.
        infoPopup.setMainTxt(resolveString(LaunchProperties.GLOBAL_PAGE, "global_error_lb_invalid_msisdn"));
        infoPopup.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAmounts(List<SharingAmount> amounts) {
        // A null or empty list hides the grid and puts a "no amount available" message in the
        // amount label instead of the select prompt.
        if (amounts == null || amounts.size() == 0) {
            valuesRecycler.setVisibility(View.GONE);
            selectAmountText.setText(resolveString(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_tx_no_amount_available"));
        } else {

            valuesRecycler.setVisibility(View.VISIBLE);
            setAmountLabel();
            // A new adapter is built for each call, and the click listener reads the amountAdapter
            // field when it fires, so it always sees the latest adapter. A position with no amount
            // is ignored.
            amountAdapter = new VFSharingRecyclerAdapter(this.activity, amounts,
                    new VFSharingRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (amountAdapter.getAmountAt(position) != null) {
                                ((VFSharingPresenter) presenter).selectAmount(amountAdapter.getAmountAt(position));
                            }
                        }
                    }
            );


            valuesRecycler.setAdapter(amountAdapter);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one passed to startActivityForResult in the contacts row
        // listener, and -1 is Activity.RESULT_OK. Any other result, including a cancelled picker,
        // leaves the presenter and the flag untouched.
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the contact picker started from the "add from contacts" row
        if (requestCode == 1 && resultCode == -1) {
            List<String> phoneNumberList = Utils.getContactPhoneNumbers(data, activity);
            ((VFSharingPresenter) presenter).setNumbers(phoneNumberList);
            pendingContactsResult = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews must run before initViews and onResume because both use the fields it assigns,
        // among them msisdnPopupWindow.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_vf_sharing, container, false);
        bindViews(view);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-view tag id 110 goes to OmnitureTags.trackPageView as given.
        OmnitureTags.trackPageView(110);
        updateTexts();
        // Android delivers onActivityResult before onResume when coming back from the contact
        // picker, so this check sees the flag that was just set and skips the reload once.
        if (!pendingContactsResult) {
            ((VFSharingPresenter) presenter).requestSharingInfo();
        }
        pendingContactsResult = false;
        ((VFSharingPresenter) presenter).restoreState();
        // Reattaches whatever adapter showRecentItems last built, so the drop-down shows the
        // current recent list after the fragment resumes.
        msisdnPopupWindow.setAdapter(recentShareAdapter);
    }

    @Override
    public void showRetry() {
        rechargeButton.setEnabled(false);
    }

    @Override
    public void showAlert(String message) {
        // A message that Utils.isBlank treats as blank clears the amount text instead of showing
        // it.
        if (Utils.isBlank(message)) {
            amountText.setText("");
        } else {
            amountText.setText(message);
        }
    }

    @Override
    public void dismissDialog() {
        // Redraws the amount grid with the adapter's current data; before showAmounts has built an
        // adapter, this does nothing.
        if (amountAdapter != null)
            amountAdapter.notifyDataSetChanged();
    }

    private void bindViews(View view) {
        ((TextView) view.findViewById(al.myvodafone.android.R.id.headerTitle)).setText(getScreenName());
        amountText = (TextView) view.findViewById(R.id.txtAmount);
        msisdnText = (TextView) view.findViewById(al.myvodafone.android.R.id.txtMsisdn);
        creditLimitText = (TextView) view.findViewById(R.id.txtCreditLimit);
        selectMsisdnText = (TextView) view.findViewById(R.id.txtSelectMsisdn);
        remainingText = (TextView) view.findViewById(R.id.txtRemaining);
        selectAmountText = (TextView) view.findViewById(R.id.txtSelectAmount);
        addContactsText = (TextView) view.findViewById(R.id.txtAddNumberFromContacts);

        msisdnInput = (EditText) view.findViewById(al.myvodafone.android.R.id.autoCompleteMsisdn);
        autocompleteButton = view.findViewById(al.myvodafone.android.R.id.btnAutocompleteList);
        infoPopup = (CustomInfoPopup) view.findViewById(al.myvodafone.android.R.id.popMsisdn);
        blackBoxMessage = (RelativeLayout) view.findViewById(al.myvodafone.android.R.id.blackBoxMessage);
        int colorBg = ContextCompat.getColor(activity, R.color.blackBoxMessageBlackBackground);

        infoPopup.setContainerColor(colorBg);
        infoPopup.setTriangleColor(colorBg);

        valuesRecycler = (RecyclerView) view.findViewById(R.id.valuesRecyclerView);
        // Both the spacing decoration and the GridLayoutManager use 2, so the spacing matches the
        // two-column grid; changing one without the other breaks the spacing.
        valuesRecycler.addItemDecoration(new GridSpacingItemDecoration(2, getResources()
                .getDimensionPixelOffset(R.dimen.sharing_item_vertical_spacing),
                getResources().getDimensionPixelOffset(R.dimen.sharing_item_horizontal_spacing)));
        valuesRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        rechargeButton = (Button) view.findViewById(R.id.btnRecharge);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any earlier success box and invalid-number popup before loadData runs, so
                // old feedback does not stay on screen next to the new result.
                blackBoxMessage.setVisibility(View.GONE);
                infoPopup.setVisibility(View.GONE);
                ((SharingInterfaces.VFSharingPresenter) presenter).loadData();
            }
        });

        msisdnInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (infoPopup.getVisibility() != View.GONE)
                    infoPopup.setVisibility(View.GONE);
            }
        });

        msisdnInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    infoPopup.setVisibility(View.GONE);
                }
            }
        });

        msisdnInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Strip the country code and a leading zero from the entered number
                String text = editable.toString();
                // Example: typing "355012" matches the first check and becomes "012", then the
                // leading zero is removed to give "12". Only one "0" is stripped, so "0012"
                // becomes "012".
                if (text.startsWith("355")) {
                    text = text.replaceFirst("355", "");
                }
                if (text.startsWith("0")) {
                    text = text.replaceFirst("0", "");
                }
                // If the text equals the launch-property value read from the SOS credit page, the
                // field is cleared. Calling setText inside afterTextChanged runs this watcher
                // again with "", which sends an empty number to the presenter before the outer
                // call does the same.
                if (text.equals(Utils.getLaunchProperty(LaunchProperties.SOS_CREDIT_PAGE, "sosCredit_tx_empty_dropdown"))) {
                    msisdnInput.setText("");
                    text = "";
                }
                // Each edit closes the drop-down, so a number chosen from it or typed by hand is
                // what gets passed to setSelectedNumber.
                msisdnPopupWindow.dismiss();
                ((VFSharingPresenter) presenter).setSelectedNumber(text);
            }
        });
        msisdnPopupWindow = new ListPopupWindow(activity);
        msisdnPopupWindow.setAnchorView(msisdnInput);
        msisdnPopupWindow.setModal(true);
        msisdnPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.drop_down_list_box));
        msisdnPopupWindow.setVerticalOffset(0);
        // INPUT_METHOD_NOT_NEEDED lets the list show without needing the soft keyboard, so it can
        // open over the number field.
        msisdnPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        msisdnPopupWindow.setDropDownGravity(Gravity.BOTTOM);

        addFromContactsLayout = (LinearLayout) view.findViewById(R.id.addFromContactsLayout);

        msisdnPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecentSharedItem liSelecteditem = recentShareAdapter.getRecentItem(position);

                // A timestamp of 0 marks the "clear list" row that showRecentItems appends;
                // choosing it makes the presenter refresh the recent numbers. Every other row,
                // including the empty-list placeholder with timestamp 1, is passed to
                // selectRecentItem.
                if (liSelecteditem.getTimestamp() == 0) {
                    ((VFSharingPresenter) presenter).refreshRecentNumbers();
                } else {
                    ((VFSharingPresenter) presenter).selectRecentItem(liSelecteditem);
                }
            }
        });

        autocompleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field gets focus first, which also hides the info popup through the focus
                // listener, and then the drop-down opens under it.
                msisdnInput.requestFocus();
                msisdnPopupWindow.show();
            }
        });

        addFromContactsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoPopup.setVisibility(View.GONE);
                // Opens the system picker for a phone contact; resolveActivity checks for an app
                // that can handle it, and the picker starts only if one is found, so on devices
                // without one the tap does nothing.
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("vnd.android.cursor.dir/phone_v2");
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    public void showNumbers(List<String> numbers) {
        // Shows the phone numbers of the picked contact in a chooser; picking one sends it to the
        // presenter through updateRecipient.
        final CharSequence[] items = numbers.toArray(new String[numbers.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(Utils.getLaunchProperty(LaunchProperties.SOS_CREDIT_PAGE, "soscredit_choose_a_number"));

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                final String phoneNumber = items[item].toString();
                ((VFSharingPresenter) presenter).updateRecipient(phoneNumber);
            }
        });
        final AlertDialog alert = builder.create();
        // A failure in alert.show is logged instead of crashing the screen, and the dialog is then
        // not shown.
        try {
            alert.show();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public void clearFields() {
        Dialogs.showProgress(this.activity);
    }

    @Override
    public void showPrompt(boolean dismissOnRetry, Runnable doneCallback) {
        // dismissOnRetry selects the network error dialog type that dismisses rather than the one
        // that goes home; doneCallback goes to Dialogs.showDialogError unchanged. showProgress and
        // showConfirmation make the same choice for the timeout and full-screen types.
        Dialogs.DialogErrorType errorType = dismissOnRetry ? Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS : Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME;
        Dialogs.showDialogError(activity, doneCallback, errorType);
    }

    @Override
    public void showRecentItems(List<RecentSharedItem> recentItems) {
        // Adds one extra row to the caller's list in place: a placeholder with timestamp 1 when
        // the list is empty, or a "clear list" row with timestamp 0 after the real entries. A null
        // list gets no row and goes to the adapter as null.
        if (recentItems != null) {
            if (recentItems.isEmpty()) {
                recentItems.add(new RecentSharedItem((LaunchProperties.getInstance()
                        .getPageValue(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_tx_empty_dropdown")), 1L));
            } else {
                recentItems.add(new RecentSharedItem((LaunchProperties.getInstance()
                        .getPageValue(LaunchProperties.VODAFONE_SHARING_PAGE, "vodafoneSharing_bt_clear_list"))
                        , 0L));
            }
        }
        // The popup gets a new adapter each time, and the field keeps it so that onResume and the
        // item click handler use the same list.
        recentShareAdapter = new RecentShareAdapter(getContext(), recentItems);
        msisdnPopupWindow.setAdapter(recentShareAdapter);
    }

    @Override
    public void showTitle(String title) {
        msisdnInput.setText(title);
    }

    @Override
    public void showProgress(boolean dismissOnRetry, Runnable doneCallback) {
        Dialogs.DialogErrorType errorType = dismissOnRetry ? Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS : Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_HOME;
        Dialogs.showDialogError(activity, doneCallback, errorType);
    }

    @Override
    public void showConfirmation(String message, boolean dismissOnRetry, Runnable doneCallback) {
        Dialogs.DialogErrorType errorType = dismissOnRetry ? Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS : Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME;
        Dialogs.showDialogErrorWithMessage(activity, message, doneCallback, errorType);
    }
}
