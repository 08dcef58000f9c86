/*
 * Drives the SOS credit screen as the view side of a presenter pair. It inflates the layout and
 * creates the presenter in onCreateView, binds widgets in onViewCreated, and on each onResume
 * fills labels from launch properties, wires listeners and asks the presenter to refresh and load
 * credit info. User actions are forwarded to the presenter: typing or picking a number, choosing
 * an amount, pressing recharge, picking a contact. The presenter calls back through the
 * SOSCreditView methods to fill the amount grid, the recent-numbers dropdown, fees, errors and
 * progress. The presenter, both adapters and pickerResultPending are shared across these
 * callbacks. bindViews must run before any callback that writes to a widget.
 */
package com.ixvoza.android.features.soscredit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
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
import com.ixvoza.android.features.recharge.business.RecentRechargeItem;
import com.ixvoza.android.features.recharge.helper.RecentMsisdnAdapter;
import com.ixvoza.android.features.soscredit.SOSCreditInterfaces;
import com.ixvoza.android.features.soscredit.business.CreditAmount;
import com.ixvoza.android.features.soscredit.presenter.SOSCreditPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomInfoPopup;
import com.ixvoza.android.utils.custom.CustomSnackBar;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.util.List;

public class FragmentSOSCredit extends BaseFragment implements SOSCreditInterfaces.SOSCreditView {

    /**
     * Request code for the contacts picker. onActivityResult reacts only to this code together
     * with RESULT_OK.
     */
    private static final int PICK_CONTACT = 1;

    private View autocompleteListButton;
    private EditText msisdnInput;
    private TextView amountText;
    private TextView msisdnText;
    private TextView headerTitle;
    private ListPopupWindow msisdnDropdown;
    private RecyclerView valuesRecyclerView;
    private MyRecyclerViewAdapter amountAdapter;
    private RecentMsisdnAdapter recentMsisdnAdapter;
    private TextView creditLimitText;
    private TextView selectMsisdnText;
    private CustomInfoPopup infoPopup;
    private Button rechargeButton;
    private RelativeLayout blackBoxMessage;
    private TextView remainingText;
    private TextView selectAmountText;
    private LinearLayout addFromContactsLayout;
    private TextView addNumberFromContactsText;

    // Set after a contact was picked, so the following onResume skips loadCreditInfo().
    private boolean pickerResultPending = false;

    public FragmentSOSCredit() {
    }

    public static FragmentSOSCredit newInstance() {
        return new FragmentSOSCredit();
    }

    @Override
    public void setDefaultPhoneNumber(String phonePrefix) {
        msisdnText.setText(phonePrefix);
    }

    @Override
    public void showMessage(@NonNull String error) {
        // Skips the message when called before bindViews has set the box.
        if (blackBoxMessage != null)
            Utils.showBlackBox(blackBoxMessage, error);
    }

    @Override
    public String getScreenName() {
        return Utils.getLaunchProperty(LaunchProperties.sosCreditPage, "sosCredit_lb_page_title");
    }

    @Override
    public void showSuccess(String rechargeSuccess) {
        // Shows the text in a snackbar over this fragment's view, then reloads credit info so the
        // screen reflects the recharge.
        CustomSnackBar.createSnackBarInView(activity, getView(), rechargeSuccess, true, 5000).show();
        ((SOSCreditPresenter)presenter).loadCreditInfo();
    }

    @Override
    public boolean consumesBackPress() {
        // Back always leads to the home screen. Returning true reports the press as handled here.
        activity.replaceFragment(HomeRNFragment.newInstance());
        return true;
    }

    @Override
    public void initViews() {
        // The presenter is created before any widget is bound, so its constructor must not call
        // view methods that write to widgets.
        presenter = new SOSCreditPresenter(activity, this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_soscredit, container, false);
        // Runs here so the presenter exists by onViewCreated, which calls presenter.onHide().
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widgets are bound before the presenter hook, since later callbacks write to them.
        bindViews(view);
        presenter.onHide();
    }

    @Override
    public void onResume() {
        super.onResume();
        OmnitureTags.trackPageView(221);
        // Labels are reloaded from the sosCreditPage launch properties on every resume, so changed
        // values show the next time the screen comes to the front.
        headerTitle.setText(getScreenName());
        creditLimitText.setText(Utils.getLaunchProperty(LaunchProperties.sosCreditPage, "sosCredit_lb_recharge_explanatory_text"));
        selectMsisdnText.setText(Utils.getLaunchProperty(LaunchProperties.sosCreditPage, "sosCredit_lb_enter_vf_number"));
        rechargeButton.setText(Utils.getLaunchProperty(LaunchProperties.sosCreditPage, "sosCredit_bt_recharge"));
        addNumberFromContactsText.setText(Utils.getLaunchProperty(LaunchProperties.sosCreditPage, "sosCredit_bt_add_number_from_contacts"));
        remainingText.setText(Utils.getLaunchProperty(LaunchProperties.sosCreditPage, "sosCredit_lb_header_title"));
        selectAmountText.setText(Utils.getLaunchProperty(LaunchProperties.sosCreditPage, "sosCredit_lb_select_amount"));
        msisdnInput.setHint(Utils.getLaunchProperty(LaunchProperties.sosCreditPage, "sosCredit_lb_enter_vf_number"));

        // Points the dropdown at whatever recentMsisdnAdapter holds now. setRecentRecharges swaps
        // in a new adapter later.
        msisdnDropdown.setAdapter(recentMsisdnAdapter);
        msisdnDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's list, which includes the sentinel row
                // appended in setRecentRecharges.
                RecentRechargeItem item = recentMsisdnAdapter.getRecentItem(position);
                // Timestamps 0 and 1 are sentinels added by setRecentRecharges: 0 is the trailing
                // clear-list row and 1 is the empty-list placeholder. Real entries must never use
                // either value.
                if (item.getTimestamp() == 0)
                    // Clear
                    ((SOSCreditInterfaces.SOSCreditPresenter) presenter).clearRecentRecharges();
                else if (item.getTimestamp() == 1) {
                    // Placeholder
                } else {
                    ((SOSCreditInterfaces.SOSCreditPresenter) presenter).selectRecentRecharge(item);
                }
            }
        });

        // Tapping or focusing the field hides the invalid-number popup that showInvalidNumber
        // opens.
        msisdnInput.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoPopup.getVisibility() != View.GONE)
                    infoPopup.setVisibility(View.GONE);
            }
        }));

        msisdnInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    infoPopup.setVisibility(View.GONE);
            }
        });

        msisdnInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Normalizes the number before the presenter sees it: a leading "355" is removed,
                // then one leading "0". For example "3550671234" becomes "0671234" and then
                // "671234", and "0671234" becomes "671234". The field itself keeps what was typed.
                String newMsisdn = s.toString();

                if (newMsisdn.startsWith("355"))
                    newMsisdn = newMsisdn.replaceFirst("355", "");

                if (newMsisdn.startsWith("0"))
                    newMsisdn = newMsisdn.replaceFirst("0", "");

                ((SOSCreditInterfaces.SOSCreditPresenter) presenter).setPhoneNumber(newMsisdn);
            }
        });

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier message and popup before sending, so only feedback from this
                // attempt is visible.
                blackBoxMessage.setVisibility(View.GONE);
                infoPopup.setVisibility(View.GONE);
                ((SOSCreditInterfaces.SOSCreditPresenter) presenter).sendCredit();
            }
        });

        autocompleteListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focuses the input first so the dropdown, anchored to it in bindViews, opens
                // under the field.
                msisdnInput.requestFocus();
                msisdnDropdown.show();
            }
        });

        addFromContactsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoPopup.setVisibility(View.GONE);

                // Asks for a phone-number pick. The resolve check skips the launch when no app can
                // handle it, and then the tap does nothing. The result arrives in
                // onActivityResult.
                Intent contactsIntent = new Intent(Intent.ACTION_PICK);
                contactsIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                if (contactsIntent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivityForResult(contactsIntent, PICK_CONTACT);
                }
            }
        });

        // onRefresh runs on every resume. loadCreditInfo is skipped once right after a contact
        // pick, because onActivityResult sets the flag before this onResume. The flag is then
        // cleared either way.
        presenter.onRefresh();
        if (!pickerResultPending)
            ((SOSCreditPresenter)presenter).loadCreditInfo();

        pickerResultPending = false;
    }

    @Override
    public void enableInputUIState() {
        // Only the recharge button is toggled. The number field stays editable.
        rechargeButton.setEnabled(true);
    }

    @Override
    public void disableInputUIState() {
        rechargeButton.setEnabled(false);
    }

    @Override
    public void setAdminFee(String amount) {
        // Hides the fee line when there is no amount or the user is postpay. Otherwise the given
        // text is shown as is.
        if (Utils.isBlank(amount) || Utils.isPostpayUser()) {
            if (amountText != null)
                amountText.setVisibility(View.GONE);
        } else {
            amountText.setVisibility(View.VISIBLE);
            amountText.setText(amount);
        }
    }

    @Override
    public void refreshCreditAmounts() {
        if (amountAdapter != null)
            amountAdapter.notifyDataSetChanged();
    }

    private void bindViews(View view) {
        // Several IDs come from a different package's R class than the rest. All of them must
        // exist in fragment_soscredit, or the fields stay null.
        msisdnInput = view.findViewById(al.myvodafone.android.R.id.autoCompleteMsisdn);
        infoPopup = view.findViewById(al.myvodafone.android.R.id.popMsisdn);
        autocompleteListButton = view.findViewById(al.myvodafone.android.R.id.btnAutocompleteList);
        blackBoxMessage = view.findViewById(al.myvodafone.android.R.id.blackBoxMessage);
        valuesRecyclerView = view.findViewById(R.id.valuesRecyclerView);
        amountText = view.findViewById(R.id.txtAmount);
        msisdnText = view.findViewById(al.myvodafone.android.R.id.txtMsisdn);
        headerTitle = view.findViewById(al.myvodafone.android.R.id.headerTitle);
        creditLimitText = view.findViewById(R.id.txtCreditLimit);
        selectMsisdnText = view.findViewById(R.id.txtSelectMsisdn);
        rechargeButton = view.findViewById(R.id.btnRecharge);
        addFromContactsLayout = view.findViewById(R.id.addFromContactsLayout);
        remainingText = view.findViewById(R.id.txtRemaining);
        selectAmountText = view.findViewById(R.id.txtSelectAmount);
        addNumberFromContactsText = view.findViewById(R.id.txtAddNumberFromContacts);

        // The recent-numbers dropdown is built in code: anchored to the input, modal, and not
        // asking for the soft keyboard.
        msisdnDropdown = new ListPopupWindow(activity);
        msisdnDropdown.setAnchorView(msisdnInput);
        msisdnDropdown.setModal(true);
        msisdnDropdown.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.drop_down_list_box));
        msisdnDropdown.setVerticalOffset(0);

        msisdnDropdown.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        msisdnDropdown.setDropDownGravity(Gravity.BOTTOM);

        msisdnInput.setHint(Utils.getLaunchProperty(LaunchProperties.sosCreditPage, "sosCredit_lb_enter_vf_number"));

        // set up the RecyclerView
        valuesRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelOffset(R.dimen.sos_credit_item_vertical_spacing), getResources().getDimensionPixelOffset(R.dimen.sos_credit_item_horizontal_spacing)));
        // The two columns must match the spanCount of 2 given to GridSpacingItemDecoration above,
        // or its offsets land in the wrong columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        valuesRecyclerView.setLayoutManager(gridLayoutManager);

        int triangleColor = ContextCompat.getColor(activity, R.color.blackBoxMessageBlackBackground);
        // The popup body and its pointer get one color so they read as a single shape.
        infoPopup.setContainerColor(triangleColor);
        infoPopup.setTriangleColor(triangleColor);
        amountText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkError(boolean startForNewCall, Runnable action) {
        Dialogs.DialogErrorType errorType;

        // startForNewCall picks the dismiss variant of the dialog. Otherwise the home variant is
        // used. The same choice is made in showConnectionError and showError.
        if (startForNewCall)
            errorType = Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS;
        else
            errorType = Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_HOME;

        Dialogs.showDialogError(activity, action, errorType);
    }

    @Override
    public void showLoading() {
        Dialogs.showProgress(activity);
    }

    @Override
    public void showConnectionError(boolean startForNewCall, Runnable action) {
        Dialogs.DialogErrorType errorType;

        if (startForNewCall)
            errorType = Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS;
        else
            errorType = Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME;

        Dialogs.showDialogError(activity, action, errorType);
    }

    @Override
    public void setCreditAmounts(List<CreditAmount> amounts) {
        // A null or empty list hides the grid and swaps the heading for the no-amount text. A
        // non-empty list restores the normal heading.
        if (amounts == null || amounts.size() == 0) {
            valuesRecyclerView.setVisibility(View.GONE);
            selectAmountText.setText(Utils.getLaunchProperty(LaunchProperties.sosCreditPage, "sosCredit_tx_no_amount_available"));
        } else {
            valuesRecyclerView.setVisibility(View.VISIBLE);
            selectAmountText.setText(Utils.getLaunchProperty(LaunchProperties.sosCreditPage, "sosCredit_lb_select_amount"));
            // A new adapter is built on every call. refreshCreditAmounts only redraws the adapter that
            // exists at that moment.
            amountAdapter = new MyRecyclerViewAdapter(activity, amounts);
            // Reads amountAdapter at click time, so the presenter gets the CreditAmount from
            // whichever adapter was built last.
            amountAdapter.setItemClickListener(new MyRecyclerViewAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ((SOSCreditInterfaces.SOSCreditPresenter) presenter).selectCreditAmount(amountAdapter.getItem(position));
                }
            });
            valuesRecyclerView.setAdapter(amountAdapter);
        }
    }

    @Override
    public void showPhoneNumberPicker(final List<String> numbers) {
        // Dialog rows are these strings in list order, so the clicked index maps straight back to
        // the chosen number.
        final CharSequence[] items = numbers.toArray(new String[numbers.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(Utils.getLaunchProperty(LaunchProperties.sosCreditPage, "soscredit_choose_a_number"));

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                String selectedTitle = items[item].toString();
                ((SOSCreditInterfaces.SOSCreditPresenter) presenter).updatePhoneNumber(selectedTitle);
            }
        });
        Dialog alert = builder.create();

        // Any exception from showing the dialog is logged rather than thrown, and no picker
        // appears in that case.
        try {
            alert.show();
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        msisdnInput.setText(phoneNumber);
    }

    @Override
    public void showError(String error, boolean startForNewCall, Runnable action) {
        Dialogs.DialogErrorType errorType;

        if (startForNewCall)
            errorType = Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS;
        else
            errorType = Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME;

        Dialogs.showDialogErrorWithMessage(activity, error, action, errorType);

    }

    @Override
    public void setRecentRecharges(List<RecentRechargeItem> recentRechargeItems) {
        // Changes the caller's list. An empty list gets one placeholder row with timestamp 1, and
        // a non-empty list gets a clear-list row with timestamp 0 appended last; the dropdown
        // listener in onResume reads these. A null list reaches the adapter unchanged.
        if (recentRechargeItems != null) {
            if (recentRechargeItems.isEmpty()) {
                recentRechargeItems.add(new RecentRechargeItem(LaunchProperties.getInstance().getPageValue(LaunchProperties.sosCreditPage, "sosCredit_tx_empty_dropdown"), 1L));
            } else {
                recentRechargeItems.add(new RecentRechargeItem(LaunchProperties.getInstance().getPageValue(LaunchProperties.sosCreditPage, "sosCredit_bt_clear_list"), 0L));
            }
        }
        recentMsisdnAdapter = new RecentMsisdnAdapter(getContext(), recentRechargeItems);
        msisdnDropdown.setAdapter(recentMsisdnAdapter);
    }

    @Override
    public void showInvalidNumber() {
        // Shows the invalid-number text. The field's click and focus handlers, recharge and
        // add-from-contacts hide it again.
        infoPopup.setMainTxt(resolveString(LaunchProperties.sosCreditPage, "global_error_lb_invalid_msisdn"));
        infoPopup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful contact pick is handled. The numbers read from the returned data go to
        // the presenter, and the flag makes the next onResume skip loadCreditInfo.
        if ((requestCode == PICK_CONTACT) && (resultCode == Activity.RESULT_OK)) {
            List<String> phoneNumbers = Utils.getContactPhoneNumbers(data, activity);

            ((SOSCreditInterfaces.SOSCreditPresenter) presenter).selectPhoneNumbers(phoneNumbers);

            pickerResultPending = true;
        }
    }
}
