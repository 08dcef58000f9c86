/*
 * Drives the recharge screen, where the user enters a number and an amount, picks one of four
 * amount bubbles, and then either submits or opens the history. RechargePresenter is created in
 * initViews() and holds the logic. This fragment forwards raw input to it and implements the
 * RechargeView callbacks it can call back into: error popups, recent-number refresh, selected
 * number, bubble values and pre-confirmation. Views are bound once per onCreateView. Texts, the
 * recent-number drop-down and most listeners are rebuilt in every onResume, which then asks the
 * presenter to load the bubble values.
 */
package com.ixvoza.android.features.recharge.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.bundles.helper.BundlesDataHelper;
import com.ixvoza.android.features.bundles.view.FragmentActivateBundle;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.myaccount.view.FragmentMyAccountPostpay;
import com.ixvoza.android.features.myaccount.view.FragmentMyAccountPrepay;
import com.ixvoza.android.features.recharge.RechargeInterfaces;
import com.ixvoza.android.features.recharge.business.RecentRechargeItemsList;
import com.ixvoza.android.features.recharge.business.RechargeValueItem;
import com.ixvoza.android.features.recharge.helper.RecentMsisdnAdapter;
import com.ixvoza.android.features.recharge.presenter.RechargePresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.vodafoneday.main.VodafoneDayFragment;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomInfoPopup;
import com.ixvoza.android.utils.custom.CustomRectView;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.util.ArrayList;

public class FragmentRecharge extends BaseFragment implements RechargeInterfaces.RechargeView
{
    /**
     * Arrow label under the bubble row; showRechargeValues shows it only when the fourth value is
     * selected.
     */
    private RelativeLayout arrowTextLayout;

    private EditText amountInput;
    private EditText msisdnInput;
    private Button rechargeButton;
    private Button historyButton;
    private RelativeLayout blackBoxMessage;
    private CheckBox termsCheckBox;

    private View autocompleteButton;
    /**
     * Callout shown under the amount field by showAmountError; hidden again when the user clicks
     * or focuses that field, clicks its label, or submits.
     */
    private CustomInfoPopup amountPopup;
    /**
     * Callout shown under the number field by showInvalidNumberError; unlike the amount callout it
     * is drawn with its pointer triangle.
     */
    private CustomInfoPopup msisdnPopup;
    private TextView rechargeTitle;
    private TextView myVodafoneNumberLink;
    private LinearLayout addFromContactsLayout;
    private TextView enterAmountLabel;
    private TextView descriptionText;
    private TextView topDescription;

    private TextView rechargeTerms;

    /**
     * Anchored to msisdnInput and opened by autocompleteButton. Replaced with a fresh instance and
     * adapter on every onResume.
     */
    private ListPopupWindow dropDownPopup;
    /**
     * Null until the first onResume; refreshRecentItems checks for this.
     */
    private RecentMsisdnAdapter recentMsisdnAdapter;

    /**
     * bubbleContainer is the row that setupBubbleLayout sizes; containers 1 to 4 are the clickable
     * cells whose values sit in bubbleValue1 to bubbleValue4.
     */
    private LinearLayout bubbleContainer,bubbleContainer1,bubbleContainer2,bubbleContainer3,bubbleContainer4;
    private TextView bubbleValue1,bubbleValue2,bubbleValue3,bubbleValue4;
    /**
     * Both rect views get the same triangle offset, centred on the first bubble, from
     * setupBubbleLayout.
     */
    private CustomRectView rectView1,rectView2;

    /**
     * Selects the screen consumesBackPress returns to: 0 home, 1 bundle activation, 2 the account
     * page for the customer type, 5 the VodafoneDayFragment screen; any other value also goes
     * home. newInstance leaves it at 0.
     */
    private int origin = 0;


    public static FragmentRecharge newInstance()
    {
        FragmentRecharge fragment = new FragmentRecharge();
        return fragment;
    }

    @Override
    public void showAmountError() {
        // The activated state marks the field as failed; the focus listeners set it back to false.
        amountInput.setActivated(true);
        amountPopup.setMainTxt(LaunchProperties.getInstance().getFaultValue("recharge_tx_wrong_amount_error"));
        amountPopup.setVisibility(View.VISIBLE);
        // The amount callout is drawn without the pointer triangle, so the triangle size and
        // offset set next only matter if it is shown later.
        amountPopup.hideTriangle();
        amountPopup.setTriangleHeight(10);
        amountPopup.setTriangleWidth(10);
        amountPopup.setTriangleOffset(25);
        amountPopup.setRounded(true, 10);
    }

    @Override
    public void refreshRecentItems() {
        // The adapter exists only after onResume, so a refresh that comes earlier is dropped. The
        // list is re-read from the presenter when the dropdown is rebuilt.
        if (recentMsisdnAdapter != null) {
            // Clearing first means the adapter holds only the presenter's current list, with no
            // repeats of earlier entries.
            recentMsisdnAdapter.clear();
            RecentRechargeItemsList list = ((RechargeInterfaces.RechargePresenter) presenter).getRecentItems();
            recentMsisdnAdapter.setItems(list.getItems());
        }
    }

    @Override
    public String getScreenName() {
        return LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_tx_header");
    }

    @Override
    public boolean consumesBackPress() {

        // Every branch replaces the current fragment and returns true, so the back press is never
        // passed on to the activity.
        if (origin == 0)
        {
            activity.replaceFragment(HomeRNFragment.newInstance());
            return true;
        } else if (origin == 1)
        {
            activity.replaceFragment(FragmentActivateBundle.newInstance(BundlesDataHelper.getSelectedItem()));
            return true;
        } else if (origin == 2)
        {
            // PREPAY and HYBRID customers both go to the prepay account page, POSTPAY goes to the
            // postpay one, and any other type falls back to home.
            switch (CacheManager.getInstance().getCustomerType())
            {
                case PREPAY:
                    activity.replaceFragment(FragmentMyAccountPrepay.newInstance());
                    return true;
                case HYBRID:
                    activity.replaceFragment(FragmentMyAccountPrepay.newInstance());
                    return true;
                case POSTPAY:
                    activity.replaceFragment(FragmentMyAccountPostpay.newInstance());
                    return true;
                default:
                    activity.replaceFragment(HomeRNFragment.newInstance());
                    return true;
            }
        } else if (origin == 5)
        {
            activity.replaceFragment(VodafoneDayFragment.newInstance());
            return true;
        }

        // Reached for origin values other than 0, 1, 2 and 5, such as 3 or 4.
        activity.replaceFragment(HomeRNFragment.newInstance());
        return true;


    }

    @Override
    public void initViews() {

        // initViews runs from onCreateView, so each new view gets a new presenter. The click
        // listeners set up in bindViews read the presenter field only when clicked, so they use
        // whichever presenter is current.
        presenter = new RechargePresenter(activity, this);


    }

    @Override
    public void setMsisdn(String msisdn) {
        msisdnInput.setText(msisdn);
    }

    @Override
    public void setSelectedMsisdn(String msisdn) {

        // A null number leaves the field unchanged.
        if(msisdn != null) {

            msisdnInput.setText(msisdn);
            // Moves the cursor to the end of the inserted number so typing continues after it.
            msisdnInput.setSelection(msisdnInput.getText().length());
        }

    }

    @Override
    public void openPreConfirmation() {



        // The number is read as typed and is not trimmed.
        String msisdn = msisdnInput.getText().toString();


        // Strips at most one leading "355" and then at most one leading "0". For example,
        // "3550123" becomes "0123" and then "123", and "0123" becomes "123". replaceFirst treats
        // its argument as a regex, but neither pattern has special characters, and the startsWith
        // check makes sure the match removed is the leading one.
        if(msisdn.startsWith("355")){ msisdn = msisdn.replaceFirst("355",""); }
        if(msisdn.startsWith("0")){ msisdn = msisdn.replaceFirst("0",""); }

        String amount = amountInput.getText().toString();

        // The confirmation screen is added rather than replacing this one, so this fragment and
        // its inputs remain underneath it.
        activity.addFragment(FragmentRechargePreConfirmation.newInstance(msisdn,amount));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The contact picker result, started with request code 1, is handled by the presenter,
        // which gets the activity along with it.
        super.onActivityResult(requestCode,resultCode,data);
        ((RechargeInterfaces.RechargePresenter)presenter).onActivityResult(requestCode,resultCode,data,activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);

        // Views must be bound before initViews and before any callback, since every other method
        // reads these fields.
        bindViews(view);

        initViews();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores pan mode for whatever screen comes next; onResume switches this screen to
        // resize mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onResume() {
        super.onResume();

        //OMTR
        OmnitureTags.trackPageView(17);

        // In resize mode the layout shrinks above the keyboard, so the inputs and buttons stay
        // reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //Set views and their default values from launch properties.
        TextView txtHeaderTitle = (TextView) getView().findViewById(al.myvodafone.android.R.id.headerTitle);
        // All labels are re-read from the launch properties on each resume, so updated texts show
        // without recreating the view.
        txtHeaderTitle.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_tx_header"));
        topDescription.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_tx_description"));
        rechargeTitle.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_lb_enter_vf_number"));
        // Html.fromHtml is used only to underline the link text.
        myVodafoneNumberLink.setText(Html.fromHtml("<u>"+LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_bt_my_vodafone_number")+"</u>"));
        ((TextView)addFromContactsLayout.findViewById(R.id.txtAddNumberFromContacts)).setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_bt_number_from_contacts"));
        enterAmountLabel.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_lb_enter_amount"));
        descriptionText.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_tx_recharge_description"));

        rechargeButton.setText( LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_bt_recharge"));
        historyButton.setText(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_bt_history"));
        // The terms line is the description text followed by a space and an underlined link text;
        // the whole TextView is clickable.
        rechargeTerms.setText(Html.fromHtml(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_tx_tc_description")+" <u>"+LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_bt_tc")+"</u>"));
        msisdnInput.setHint(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_lb_enter_vf_number_placeholder"));
        amountInput.setHint(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_lb_enter_amount_extended"));



        /**
         * Drop Down Menu
         */
        /*
        DROP DOWN MENU
         */

        recentMsisdnAdapter = new RecentMsisdnAdapter(getContext(), ((RechargeInterfaces.RechargePresenter) presenter).getRecentItems());
        // Rebuilt on each resume, with a new adapter built from the presenter's current recent
        // items.
        dropDownPopup = new ListPopupWindow(activity);
        dropDownPopup.setAnchorView(msisdnInput);
        // Modal, so a touch outside closes the popup instead of reaching the views behind it.
        dropDownPopup.setModal(true);
        dropDownPopup.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.drop_down_list_box));
        // The popup does not need the keyboard, so it opens without taking the input method.
        dropDownPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        dropDownPopup.setDropDownGravity(Gravity.BOTTOM);
        dropDownPopup.setAdapter(recentMsisdnAdapter);//Set Adapter.
        dropDownPopup.setVerticalOffset(getResources().getDimensionPixelOffset(R.dimen.dropdown_margin_top));
        dropDownPopup.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        // The presenter resolves the chosen entry and is expected to fill the number through
        // setSelectedMsisdn; the popup then closes.
        dropDownPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((RechargeInterfaces.RechargePresenter) presenter).selectRecentItem(recentMsisdnAdapter.getRecentItem(i));
                dropDownPopup.dismiss();
            }
        });

        // A click on the number field hides its error callout; a click does not clear the
        // activated error state, but focus does.
        msisdnInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msisdnPopup.getVisibility() != View.GONE) {
                    msisdnPopup.setVisibility(View.GONE);
                }
            }
        });

        amountInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amountPopup.getVisibility() != View.GONE) {
                    amountPopup.setVisibility(View.GONE);
                }
            }
        });


        // Clears the number error only when the field gains focus.
        msisdnInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    msisdnPopup.setVisibility(View.GONE);
                    msisdnInput.setActivated(false);
                }
            }
        });

        // Unlike the number field, this runs on both gaining and losing focus, so moving away from
        // the amount field also hides its callout.
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                amountPopup.setVisibility(View.GONE);
                amountInput.setActivated(false);
            }
        });

        // The keyboard and all messages are hidden before submitting, so stale errors don't stay
        // beside new results. The presenter gets raw text and the terms checkbox state; any
        // validation happens there.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //OMTR
                OmnitureTags.trackPageView(68);

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The button's window token is used because the focused field may be either input.
                imm.hideSoftInputFromWindow(rechargeButton.getWindowToken(), 0);
                blackBoxMessage.setVisibility(View.GONE);
                amountPopup.setVisibility(View.GONE);
                msisdnPopup.setVisibility(View.GONE);
                ((RechargePresenter) presenter).submitRecharge(msisdnInput.getText().toString(), amountInput.getText().toString(), termsCheckBox.isChecked());
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //OMTR
                OmnitureTags.trackPageView(69);

                blackBoxMessage.setVisibility(View.GONE);
                amountPopup.setVisibility(View.GONE);
                msisdnPopup.setVisibility(View.GONE);
                activity.addFragment(FragmentRechargeHistory.newInstance());
            }
        });

        // Focus goes to the number field first, so the popup opens under the field the user is
        // filling.
        autocompleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msisdnInput.requestFocus();
                dropDownPopup.show();
            }
        });

        myVodafoneNumberLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                msisdnPopup.setVisibility(View.GONE);
                ((RechargeInterfaces.RechargePresenter) presenter).useOwnNumber();
            }
        });


        // Whether the own-number link appears is decided on each resume by
        // Utils.shouldHideOwnNumber().
        if(Utils.shouldHideOwnNumber())
        {//Hide the my vodafone number link.
            myVodafoneNumberLink.setVisibility(View.GONE);
        }
        else
        {
            myVodafoneNumberLink.setVisibility(View.VISIBLE);
        }

        addFromContactsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //OMTR
                OmnitureTags.trackPageView(67);

                msisdnPopup.setVisibility(View.GONE);
                // Asks for a phone-number contact pick; the chosen contact comes back through
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                // When no app can handle the pick, nothing is launched and the click only hides
                // the number callout.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivityForResult(intent, 1);
                }
            }
        });

        enterAmountLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountPopup.setVisibility(View.GONE);
            }
        });

        // The presenter opens the terms page with the activity as context.
        rechargeTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //OMTR
                OmnitureTags.trackPageView(81);

                ((RechargeInterfaces.RechargePresenter) presenter).openTopUpTerms(activity);

            }
        });

        ((RechargePresenter) presenter).loadCircles();


    }

    /**
     * Binds each view and styles the two callouts. It sizes the bubble row and wires the four
     * bubbles. Listeners that need launch-property texts are added later, in onResume.
     */
    private void bindViews(View view) {

        rechargeTitle = (TextView) view.findViewById(R.id.txtRechargeTitle);
        myVodafoneNumberLink = (TextView) view.findViewById(R.id.txtMyVodafoneNumber);
        addFromContactsLayout = (LinearLayout) view.findViewById(R.id.addFromContactsLayout);
        enterAmountLabel = (TextView) view.findViewById(R.id.txtEnterAmount);
        descriptionText = (TextView) view.findViewById(R.id.txtDescription);
        topDescription = (TextView) view.findViewById(R.id.txtTopDescription);
        rechargeTerms =(TextView) view.findViewById(R.id.txtRechargeTerms);
        amountInput = (EditText) view.findViewById(R.id.autoCompleteAmount);
        msisdnInput = (EditText) view.findViewById(al.myvodafone.android.R.id.autoCompleteMsisdn);
        rechargeButton = (Button) view.findViewById(R.id.btnRecharge);
        historyButton = (Button) view.findViewById(al.myvodafone.android.R.id.btnHistory);
        blackBoxMessage =(RelativeLayout) view.findViewById(al.myvodafone.android.R.id.blackBoxMessage);
        // Looked up but not kept in a field.
        CoordinatorLayout coordinatorLayout =(CoordinatorLayout) view.findViewById(R.id.layoutCoordinator);
        autocompleteButton = view.findViewById(al.myvodafone.android.R.id.btnAutocompleteList);
        termsCheckBox = (CheckBox) view.findViewById(R.id.chkbxRechargeTerms);
        msisdnPopup = (CustomInfoPopup) view.findViewById(al.myvodafone.android.R.id.popMsisdn);
        amountPopup = (CustomInfoPopup) view.findViewById(R.id.popAmount);
        // Both callouts use the same container and triangle colour; only the number callout starts
        // with its triangle shown.
        msisdnPopup.setContainerColor(getResources().getColor(R.color.calloutblack));
        msisdnPopup.setTriangleColor(getResources().getColor(R.color.calloutblack));
        msisdnPopup.showTriangle();
        amountPopup.setContainerColor(getResources().getColor(R.color.calloutblack));
        amountPopup.setTriangleColor(getResources().getColor(R.color.calloutblack));
        amountPopup.hideTriangle();
        bubbleContainer = (LinearLayout) view.findViewById(R.id.main_bubble_container);
        bubbleContainer1 = (LinearLayout) view.findViewById(R.id.recharge_bubble_1);
        bubbleContainer2 = (LinearLayout) view.findViewById(R.id.recharge_bubble_2);
        bubbleContainer3 = (LinearLayout) view.findViewById(R.id.recharge_bubble_3);
        bubbleContainer4 = (LinearLayout) view.findViewById(R.id.recharge_bubble_4);
        bubbleValue1 = (TextView) view.findViewById(R.id.bubble_value_1);
        bubbleValue2 = (TextView) view.findViewById(R.id.bubble_value_2);
        bubbleValue3 = (TextView) view.findViewById(R.id.bubble_value_3);
        bubbleValue4 = (TextView) view.findViewById(R.id.bubble_value_4);
        rectView1 = (CustomRectView) view.findViewById(R.id.rect_view_1);
        rectView2 = (CustomRectView) view.findViewById(R.id.rect_view_2);
        arrowTextLayout = (RelativeLayout) view.findViewById(R.id.txt_with_arrow) ;



        // Sizing uses the display width and the rect views, so it runs after every view has been
        // found.
        setupBubbleLayout(bubbleContainer);

        // Bubbles 1 to 3 report the value to the presenter and also copy it into the amount field.
        bubbleContainer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RechargePresenter) presenter).selectCircle(bubbleValue1.getText().toString());
                amountInput.setText(bubbleValue1.getText().toString());
            }
        });

        bubbleContainer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RechargePresenter) presenter).selectCircle(bubbleValue2.getText().toString());
                amountInput.setText(bubbleValue2.getText().toString());
            }
        });

        bubbleContainer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RechargePresenter) presenter).selectCircle(bubbleValue3.getText().toString());
                amountInput.setText(bubbleValue3.getText().toString());
            }
        });

        // The fourth bubble only reports its value and leaves the amount field as is;
        // showRechargeValues clears that field when the fourth value is selected.
        bubbleContainer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((RechargePresenter) presenter).selectCircle(bubbleValue4.getText().toString());


            }
        });
    }

    @Override
    public void showRechargeValues(ArrayList<RechargeValueItem> items) {

        // Expects at least four items, read by index 0 to 3. A shorter list throws
        // IndexOutOfBoundsException, and a null list leaves the bubbles unchanged.
        if (items != null) {

            // A blank value is shown as an empty bubble rather than as the raw value.
            bubbleValue1.setText(Utils.isBlank(items.get(0).getValue())?"":items.get(0).getValue());
            // Enabled and selected both mirror the item's flag, so unselected bubbles show as
            // disabled as well.
            if(items.get(0).getSelected() == true){
                bubbleValue1.setEnabled(true);
                bubbleValue1.setSelected(true);
            } else {
                bubbleValue1.setEnabled(false);
                bubbleValue1.setSelected(false);
            }
            bubbleValue2.setText(Utils.isBlank(items.get(1).getValue())?"":items.get(1).getValue());
            if(items.get(1).getSelected() == true){
                bubbleValue2.setEnabled(true);
                bubbleValue2.setSelected(true);
            } else {
                bubbleValue2.setEnabled(false);
                bubbleValue2.setSelected(false);
            }
            bubbleValue3.setText(Utils.isBlank(items.get(2).getValue())?"":items.get(2).getValue());

            if(items.get(2).getSelected() == true){
                bubbleValue3.setEnabled(true);
                bubbleValue3.setSelected(true);
            } else {
                bubbleValue3.setEnabled(false);
                bubbleValue3.setSelected(false);
            }
            bubbleValue4.setText(Utils.isBlank(items.get(3).getValue())?"":items.get(3).getValue());
            if(items.get(3).getSelected() == true) {
                bubbleValue4.setEnabled(true);
                bubbleValue4.setSelected(true);
                // Selecting the fourth value shows the arrow label and empties the amount field so
                // the user can type an amount; other choices hide the label.
                arrowTextLayout.setVisibility(View.VISIBLE);
                amountInput.setText("");
            } else {
                bubbleValue4.setEnabled(false);
                bubbleValue4.setSelected(false);
                arrowTextLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setupBubbleLayout(LinearLayout bubbleContainer) {

        // Uses the full display width, not the width of the container, to size the row.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Both paddings are doubled to cover the left and right sides.
        float offsetPixel = activity.getResources().getDimension(R.dimen.recharge_bubble_item_padding)*2;
        float parentOffset = activity.getResources().getDimension(R.dimen.home_horizontal_small)*2;

        // For example, a 1080 px display with a 16 px padding total and a 32 px parent margin
        // total gives a 1032 px row and 258 px bubbles.
        float bubbleParentWidth = (metrics.widthPixels - offsetPixel - parentOffset);
        float bubbleWidth = bubbleParentWidth/4f;

        // The row height equals one bubble width, so each of the four cells is square, for example
        // 1032 by 258.
        bubbleContainer.setLayoutParams(new LinearLayout.LayoutParams((int)bubbleParentWidth,(int)bubbleWidth));
        float triangleOffset = bubbleWidth/2f;
        float margin = activity.getResources().getDimension(R.dimen.txt_with_arrow_gen_margin);
        // Both parts are cut to whole pixels before subtracting. With a 258 px bubble and a 9.5 px
        // margin, this gives 129 − 9 = 120.
        triangleOffset = (int) (triangleOffset) - (int) margin ;
        rectView1.setRounded(true, 4);
        rectView1.setTriangleOffset(triangleOffset);
        rectView2.setRounded(true, 4);
        rectView2.setTriangleOffset(triangleOffset);

    }

    @Override
    public void showInvalidNumberError() {

        // Marks the number field as failed and shows the invalid-number text in its callout, with
        // a 10 by 10 pointer triangle offset by 25 and corners rounded at 10. Focusing the field
        // clears it again.
        msisdnInput.setActivated(true);
        msisdnPopup.setMainTxt(LaunchProperties.getInstance().getFaultValue("recharge_tx_invalid_number_error"));
        msisdnPopup.setVisibility(View.VISIBLE);
        msisdnPopup.showTriangle();
        msisdnPopup.setTriangleHeight(10);
        msisdnPopup.setTriangleWidth(10);
        msisdnPopup.setTriangleOffset(25);
        msisdnPopup.setRounded(true, 10);
    }


}
