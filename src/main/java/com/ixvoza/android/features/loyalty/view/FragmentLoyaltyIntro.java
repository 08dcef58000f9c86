/*
 * The main loyalty screen shows the registration date, the point balance, an optional header
 * description and the gift list, plus entries that open the history and points-to-expire screens.
 * Each onResume sets the header title, shows progress and calls loadLoyalty. The presenter answers
 * through showDetails, showSummary, showHeader or hideHeader, or through an error callback whose
 * dialog retries with retryAction. Tapping a gift looks it up by position in LoyaltyDataHelper,
 * records it as the selected gift and opens its details screen. Back navigation replaces this
 * screen with the home screen.
 */
package com.ixvoza.android.features.loyalty.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.loyalty.LoyaltyInterfaces;
import com.ixvoza.android.features.loyalty.business.GiftItem;
import com.ixvoza.android.features.loyalty.business.LoyaltyData;
import com.ixvoza.android.features.loyalty.helper.LoyaltyAdapter;
import com.ixvoza.android.features.loyalty.helper.LoyaltyDataHelper;
import com.ixvoza.android.features.loyalty.presenter.LoyaltyPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.WrapContentListView;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentLoyaltyIntro extends BaseFragment implements LoyaltyInterfaces.View
{

    public static boolean introShown = true;

    /**
     * An empty Bundle is attached as the arguments, so getArguments() is non-null even though
     * nothing is stored in it.
     */
    public static FragmentLoyaltyIntro newInstance()
    {

        Bundle bundle = new Bundle();

        FragmentLoyaltyIntro fragment = new FragmentLoyaltyIntro();


        fragment.setArguments(bundle);
        return fragment;
    }

    public FragmentLoyaltyIntro()
    {
        // Required empty public constructor
    }

    // Retry action of the error dialogs: reloads the loyalty summary
    Runnable retryAction = new Runnable()
    {
        @Override
        public void run()
        {
            Dialogs.showProgress(activity);
            ((LoyaltyPresenter) presenter).loadLoyalty();
        }
    };

    /**
     * Bound in bindViews and filled by the presenter callbacks, so every callback assumes
     * onCreateView has already run.
     */
    WrapContentListView giftList;
    RelativeLayout historyContainer;
    RelativeLayout expireContainer;
    RelativeLayout headerLayout;
    TextView currentPointsText;
    TextView descriptionText;
    TextView dateText;
    RelativeLayout notAvailableLayout;
    TextView dateLabel;
    TextView currentPointsLabel;
    TextView giftListLabel;
    TextView historyButtonLabel;
    TextView optionsLabel;
    TextView expireButtonLabel;
    TextView noGiftsText;

    /**
     * These texts come from the launch-time labels map and are set once per view creation; they
     * are not refreshed on resume.
     */
    private void setLabels()
    {
        dateLabel.setText(Utils.getLaunchProperty(LaunchProperties.labels, "loyalty_lb_gifts_registration_date_title"));
        currentPointsLabel.setText(Utils.getLaunchProperty(LaunchProperties.labels, "loyalty_lb_gifts_current_points_title"));
        giftListLabel.setText(Utils.getLaunchProperty(LaunchProperties.labels, "loyalty_lb_gifts_list_title"));
        historyButtonLabel.setText(Utils.getLaunchProperty(LaunchProperties.labels, "loyalty_bt_gifts_view_history"));
        optionsLabel.setText(Utils.getLaunchProperty(LaunchProperties.labels, "loyalty_lb_gifts_history"));
        expireButtonLabel.setText(Utils.getLaunchProperty(LaunchProperties.labels, "loyalty_bt_gifts_view_points_to_expire"));
        noGiftsText.setText(Utils.getLaunchProperty(LaunchProperties.labels, "loyalty_lb_gifts_no_data_text"));
    }

    @Override
    public String getScreenName()
    {
        // Resolved with Utils.getLaunchProperty, while the history and expire screens use
        // resolveString for their titles.
        return Utils.getLaunchProperty(LaunchProperties.labels, "loyalty_lb_gifts_page_title");
    }

    @Override
    public boolean consumesBackPress()
    {
        // Back goes to the home screen. The history and expire screens come back here the same
        // way, by replacing themselves with a new instance.
        activity.replaceFragment(HomeRNFragment.newInstance());
        return true;
    }

    @Override
    public void initViews()
    {
        presenter = new LoyaltyPresenter(getContext(), this);
    }

    @Override
    public void showHeader(String description)
    {

        // showHeader and hideHeader only toggle this layout, so the presenter decides on each load
        // whether the description is shown.
        headerLayout.setVisibility(View.VISIBLE);
        descriptionText.setText(description);

    }

    @Override
    public void showDetails(LoyaltyData loyaltyData)
    {

        dateText.setText(loyaltyData.getDate());
        // The balance is converted to text with String.valueOf, with no formatting applied.
        currentPointsText.setText(String.valueOf(loyaltyData.getBalance()));
    }

    @Override
    public void showConnectionError()
    {
        Dialogs.showDialogError(activity, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME);
    }

    @Override
    public void showSummary(LoyaltyData data)
    {
        // A null list and an empty list both show the not-available block. In that case no new
        // adapter is set, so the list keeps whatever adapter it had.
        if (data.getGifts() != null && data.getGifts().size() > 0)
        {

            // Uses a different row layout from the history and expire lists, and passes 1 as the
            // adapter's last argument.
            LoyaltyAdapter adapter = new LoyaltyAdapter(activity, R.layout.item_loyalty, data.getGifts(), 1);
            giftList.setAdapter(adapter);

            notAvailableLayout.setVisibility(View.GONE);

        }
        else
        {
            notAvailableLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void showError(String message)
    {
        // showError and showMessage both show the given text in the full-screen dialog with the
        // same retry action.
        Dialogs.showDialogErrorWithMessage(activity, message, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
    }

    @Override
    public void showMessage(String message)
    {
        Dialogs.showDialogErrorWithMessage(activity, message, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with no parent, so the root layout parameters in the XML are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.fragment_loyalty_intro, null);

        bindViews(view);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        OmnitureTags.trackPageView(215);

        // getView() returns the layout from onCreateView by this point, so the header lookup finds
        // the title view.
        TextView headerTitleView = getView().findViewById(al.myvodafone.android.R.id.headerTitle);
        headerTitleView.setText(getScreenName());

        // The summary is reloaded on every resume, including when the user returns from the
        // history, expire or gift details screens.
        Dialogs.showProgress(activity);
        ((LoyaltyPresenter) presenter).loadLoyalty();
    }

    @Override
    public void hideHeader()
    {
        headerLayout.setVisibility(View.GONE);
    }

    private void bindViews(View view)
    {
        giftList = (WrapContentListView) view.findViewById(R.id.listGifts);

        giftList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // position indexes into the list from LoyaltyDataHelper.getData(1), not into the
                // adapter. This relies on that list having the same order as the one passed to
                // showSummary.
                GiftItem gift = LoyaltyDataHelper.getData(1).getGifts().get(position);
                // The gift is both stored in the helper and passed to the details screen.
                LoyaltyDataHelper.setSelectedGift(gift);

                // Opened with addFragment, just like the history and expire entries below.
                activity.addFragment(FragmentLoyaltyDetails.newInstanceWithGift(gift));

            }
        });

        historyContainer = (RelativeLayout) view.findViewById(R.id.itemHistory);
        expireContainer = (RelativeLayout) view.findViewById(R.id.itemPointExpire);


        headerLayout = (RelativeLayout) view.findViewById(R.id.header_layout);

        historyContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.addFragment(FragmentLoyaltyHistory.newInstance());
            }
        });
        expireContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                activity.addFragment(FragmentLoyaltyExpire.newInstance());
            }
        });

        currentPointsText = (TextView) view.findViewById(R.id.txtCurrentPoints);
        dateText = (TextView) view.findViewById(al.myvodafone.android.R.id.txtDate);

        dateLabel = (TextView) view.findViewById(R.id.labelDate);


        descriptionText = (TextView) view.findViewById(R.id.txtDescr);


        notAvailableLayout = view.findViewById(R.id.layoutNotAvailable);
        currentPointsLabel = (TextView) view.findViewById(R.id.labelCurrentPoints);
        giftListLabel = (TextView) view.findViewById(R.id.labelListGifts);
        historyButtonLabel = (TextView) view.findViewById(R.id.viewHistoryLabel);
        optionsLabel = (TextView) view.findViewById(R.id.labelOptions);
        // The points-to-expire button label is found under the generic textView id.
        expireButtonLabel = (TextView) view.findViewById(R.id.textView);
        noGiftsText = (TextView) view.findViewById(R.id.txtNoGifts);

        setLabels();

    }

}
