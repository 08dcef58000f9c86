/*
 * Shows loyalty point history as two tabs, earned and redeemed, over one shared list. onCreateView
 * binds the views, selects the earned tab and creates the presenter. Each onResume shows progress
 * and calls presenter.onRefresh, whose answer arrives in showData. showData ignores the data it
 * receives: it reads the earned or redeemed set from LoyaltyDataHelper, depending on which tab
 * container is selected. It therefore relies on the helper already holding those sets. TabListener
 * changes the selection flags, tab styling and empty-list text, then refills the list from the
 * same helper without a new request.
 */
package com.ixvoza.android.features.loyalty.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.loyalty.LoyaltyInterfaces;
import com.ixvoza.android.features.loyalty.business.LoyaltyData;
import com.ixvoza.android.features.loyalty.helper.LoyaltyAdapter;
import com.ixvoza.android.features.loyalty.helper.LoyaltyDataHelper;
import com.ixvoza.android.features.loyalty.presenter.LoyaltyHistoryPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.custom.WrapContentListView;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentLoyaltyHistory extends BaseFragment implements LoyaltyInterfaces.HistoryView
{

    public static FragmentLoyaltyHistory newInstance()
    {
        FragmentLoyaltyHistory fragment = new FragmentLoyaltyHistory();
        return fragment;
    }

    public FragmentLoyaltyHistory()
    {
        // Required empty public constructor
    }

    // Retry action of the error dialogs: reloads the history
    Runnable retryAction = new Runnable()
    {
        @Override
        public void run()
        {
            Dialogs.showProgress(activity);
            ((LoyaltyHistoryPresenter) presenter).loadHistory();
        }
    };

    /**
     * The list and the empty text are reused by TabListener whenever the tab changes, so they live
     * in fields.
     */
    WrapContentListView pointsList;
    TextView earnedTabLabel;
    TextView redeemedTabLabel;
    TextView emptyText;

    /**
     * The selected flag on these containers is the only record of the active tab; bindViews sets
     * it, TabListener changes it and showData reads it.
     */
    private RelativeLayout earnedTabContainer;
    private RelativeLayout redeemedTabContainer;

    @Override
    public String getScreenName()
    {
        return resolveString(LaunchProperties.labels, "loyalty_lb_history_page_title");
    }

    @Override
    public boolean consumesBackPress()
    {
        activity.replaceFragment(FragmentLoyaltyIntro.newInstance());
        return true;
    }

    @Override
    public void initViews()
    {
        // Called from onCreateView right after bindViews, so the presenter exists before onResume
        // calls onRefresh.
        presenter = new LoyaltyHistoryPresenter(getContext(), this);
    }

    @Override
    public void showData(LoyaltyData data)
    {
        LoyaltyData loyaltyData;
        // For example, if the user taps the redeemed tab and a later refresh answers, the redeemed
        // set is shown again rather than switching back to earned.
        if (earnedTabContainer.isSelected())
        {
            loyaltyData = LoyaltyDataHelper.getEarnedData();
            showList(loyaltyData);
        }
        else
        {
            loyaltyData = LoyaltyDataHelper.getRedeemedData();
            showList(loyaltyData);
        }
    }

    private void showList(LoyaltyData data)
    {
        // When gifts is null, the adapter is not updated. An empty list still gets an adapter,
        // which lets the registered empty view appear.
        if (data.getGifts() != null)
        {
            // This row layout is shared with the expire screen; the trailing 2 is handed to the
            // adapter as is.
            LoyaltyAdapter adapter = new LoyaltyAdapter(activity, R.layout.item_loyalty_row, data.getGifts(), 2);
            pointsList.setAdapter(adapter);
        }
    }

    @Override
    public void showConnectionError()
    {
        Dialogs.showDialogError(activity, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME);
    }

    @Override
    public void showError(String message)
    {
        Dialogs.showDialogError(activity, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_HOME);
    }

    @Override
    public void showMessage(String message)
    {
        // Shows the given text with the service error type, where the expire screen uses the
        // full-screen type for the same callback.
        Dialogs.showDialogErrorWithMessage(activity, message, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_HOME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_loyalty_history, container, false);


        bindViews(view);
        // The presenter has to be created after bindViews and before onResume, because onResume
        // calls presenter.onRefresh.
        initViews();

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        OmnitureTags.trackPageView(212);

        Dialogs.showProgress(activity);
        // Refresh goes through the presenter's generic onRefresh, while retryAction calls
        // loadHistory directly.
        presenter.onRefresh();
    }

    private void bindViews(View view)
    {
        // The header title is set once here while binding; the expire and intro screens set it in
        // onResume instead.
        TextView headerTitle = view.findViewById(al.myvodafone.android.R.id.headerTitle);
        headerTitle.setText(getScreenName());

        earnedTabContainer = (RelativeLayout) view.findViewById(R.id.tab1Container);
        redeemedTabContainer = (RelativeLayout) view.findViewById(R.id.tab2Container);

        pointsList = (WrapContentListView) view.findViewById(R.id.listPoints);

        // The labels, underlines, arrows and containers are looked up once and held by the
        // listener, so each click only toggles their state.
        TabListener tabListener = new TabListener((TextView) view.findViewById(R.id.tab1Label), (TextView) view.findViewById(R.id.tab2Label), view.findViewById(R.id.tabUnderline1), view.findViewById(R.id.tabUnderline2), (ImageView) view.findViewById(R.id.redArrowTab1), (ImageView) view.findViewById(R.id.redArrowTab2), earnedTabContainer, redeemedTabContainer);

        earnedTabLabel = (TextView) view.findViewById(R.id.tab1Label);
        redeemedTabLabel = (TextView) view.findViewById(R.id.tab2Label);


        // The earned tab starts selected, so the first showData shows the earned set. Tab colours
        // and arrow visibility are not set here, because onClick runs only on a tap.
        earnedTabContainer.setSelected(true);
        earnedTabContainer.setOnClickListener(tabListener);
        redeemedTabContainer.setSelected(false);
        redeemedTabContainer.setOnClickListener(tabListener);

        setTabLabels();


        emptyText = view.findViewById(R.id.list_empty_txt);
        // The empty text starts with the earned wording to match the tab selected at start, and
        // TabListener swaps it for each tab.
        emptyText.setText(resolveString(LaunchProperties.labels, "loyalty_lb_earned_no_data_text"));


        pointsList.setEmptyView(emptyText);
        // Registering the empty view makes the list show it whenever the adapter is missing or
        // empty. Hiding it right after keeps it off screen until the first adapter is set.
        emptyText.setVisibility(View.GONE);
    }

    private void setTabLabels()
    {
        earnedTabLabel.setText(resolveString(LaunchProperties.labels, "loyalty_bt_history_earned_list"));
        redeemedTabLabel.setText(resolveString(LaunchProperties.labels, "loyalty_bt_history_redeemed_list"));
    }

    // Switches between the earned and the redeemed points list
    class TabListener implements View.OnClickListener
    {
        ImageView earnedArrow;
        ImageView redeemedArrow;
        View earnedUnderline;
        View redeemedUnderline;
        TextView earnedLabel;
        TextView redeemedLabel;

        RelativeLayout earnedContainer;
        RelativeLayout redeemedContainer;

        public TabListener(TextView earnedLabel,
                           TextView redeemedLabel,
                           View earnedUnderline,
                           View redeemedUnderline,
                           ImageView earnedArrow,
                           ImageView redeemedArrow,
                           RelativeLayout earnedContainer,
                           RelativeLayout redeemedContainer)
        {
            this.earnedLabel = earnedLabel;
            this.redeemedLabel = redeemedLabel;
            this.earnedUnderline = earnedUnderline;
            this.redeemedUnderline = redeemedUnderline;
            this.earnedArrow = earnedArrow;
            this.redeemedArrow = redeemedArrow;
            this.earnedContainer = earnedContainer;
            this.redeemedContainer = redeemedContainer;
        }

        /**
         * Compares by identity against the two containers the listener was built with; a click
         * from any other view changes nothing.
         */
        @Override public void onClick(View v) {
            if (v == earnedContainer)
            {
                // Grey text and hidden underline and arrow on the other tab, with red text and
                // visible marks on this one, show which tab is active.
                redeemedLabel.setTextColor(ContextCompat.getColor(activity, R.color.textColorDark));
                redeemedUnderline.setVisibility(View.GONE);
                redeemedArrow.setVisibility(View.GONE);

                earnedLabel.setTextColor(ContextCompat.getColor(activity, R.color.btn_red));
                earnedUnderline.setVisibility(View.VISIBLE);
                earnedArrow.setVisibility(View.VISIBLE);

                // The wording is changed before the list is refilled, so an empty earned set shows
                // the matching text.
                emptyText.setText(resolveString(LaunchProperties.labels, "loyalty_lb_earned_no_data_text"));

                // The flags are updated before showList, so a later showData from a refresh keeps
                // this tab.
                earnedContainer.setSelected(true);
                redeemedContainer.setSelected(false);

                // There is no network call here: the tab shows whatever earned set the helper
                // already holds.
                LoyaltyData loyaltyData = LoyaltyDataHelper.getEarnedData();
                showList(loyaltyData);
            }
            else if (v == redeemedContainer)
            {
                earnedLabel.setTextColor(ContextCompat.getColor(activity, R.color.textColorDark));
                earnedUnderline.setVisibility(View.GONE);
                earnedArrow.setVisibility(View.GONE);

                redeemedLabel.setTextColor(ContextCompat.getColor(activity, R.color.btn_red));
                redeemedUnderline.setVisibility(View.VISIBLE);
                redeemedArrow.setVisibility(View.VISIBLE);

                // The redeemed branch mirrors the earned one, with the roles of the two views
                // swapped.
                emptyText.setText(resolveString(LaunchProperties.labels, "loyalty_lb_redeemed_no_data_text"));

                redeemedContainer.setSelected(true);
                earnedContainer.setSelected(false);

                // The redeemed set also comes straight from the helper, without a refresh.
                LoyaltyData loyaltyData = LoyaltyDataHelper.getRedeemedData();
                showList(loyaltyData);

            }
        }

    }


}
