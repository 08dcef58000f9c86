/*
 * Shows the list of loyalty points that are due to expire. initViews creates the presenter with
 * this fragment as its view. Each onResume shows a progress dialog and calls loadExpired, and the
 * presenter answers through showData or one of the three error callbacks. Every error dialog gets
 * retryAction, which repeats the same progress-then-load step. Back navigation replaces this
 * screen with a new intro screen instead of popping it.
 */
package com.ixvoza.android.features.loyalty.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.loyalty.LoyaltyInterfaces;
import com.ixvoza.android.features.loyalty.business.LoyaltyData;
import com.ixvoza.android.features.loyalty.helper.LoyaltyAdapter;
import com.ixvoza.android.features.loyalty.presenter.LoyaltyExpirePresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.custom.WrapContentListView;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class FragmentLoyaltyExpire extends BaseFragment implements LoyaltyInterfaces.ExpireView
{

    /**
     * Takes no arguments, because the fragment reads nothing from a Bundle.
     */
    public static FragmentLoyaltyExpire newInstance()
    {
        FragmentLoyaltyExpire fragment = new FragmentLoyaltyExpire();
        return fragment;
    }

    public FragmentLoyaltyExpire()
    {
        // Required empty public constructor
    }

    // Retry action of the error dialogs: reloads the points to expire
    Runnable retryAction = new Runnable()
    {
        @Override
        public void run()
        {
            Dialogs.showProgress(activity);
            ((LoyaltyExpirePresenter) presenter).loadExpired();
        }
    };

    /**
     * Assigned in bindViews during onCreateView, so showData works only once the view has been
     * created.
     */
    private WrapContentListView expireList;

    @Override
    public String getScreenName()
    {
        // The title is looked up by key in the launch-time labels map, and onResume also puts it
        // in the header.
        return resolveString(LaunchProperties.labels, "loyalty_lb_points_to_expire_page_title");
    }

    @Override
    public boolean consumesBackPress()
    {
        // After swapping in the intro screen, returning true reports the back press as handled.
        activity.replaceFragment(FragmentLoyaltyIntro.newInstance());
        return true;
    }

    @Override
    public void initViews()
    {
        presenter = new LoyaltyExpirePresenter(activity, this);
    }

    @Override
    public void showData(LoyaltyData data)
    {

        // If the gift list is null, no new adapter is set. An empty list still gets an adapter,
        // and the registered empty view then appears.
        if (data.getGifts() != null)
        {


            // The last argument, 3, goes to the adapter unchanged; the history list passes 2 and
            // the intro gift list passes 1.
            LoyaltyAdapter adapter = new LoyaltyAdapter(activity, R.layout.item_loyalty_row, data.getGifts(), 3);
            expireList.setAdapter(adapter);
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
        // The service message is not used here; only showMessage puts the text in the dialog.
        Dialogs.showDialogError(activity, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_SERVICE_HOME);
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

        View view = inflater.inflate(R.layout.fragment_loyalty_expire, container, false);


        bindViews(view);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Page-view tracking runs on every resume, including returns from other screens.
        OmnitureTags.trackPageView(213);

        // By the time onResume runs, getView() returns the layout that onCreateView inflated, so
        // the header lookup finds it.
        TextView headerTitleView = getView().findViewById(al.myvodafone.android.R.id.headerTitle);
        headerTitleView.setText(getScreenName());

        // Loading runs on every resume, so coming back to this screen always fetches the data
        // again.
        Dialogs.showProgress(activity);
        ((LoyaltyExpirePresenter) presenter).loadExpired();
    }

    private void bindViews(View view)
    {
        expireList = (WrapContentListView) view.findViewById(R.id.listExpire);

        TextView expireText = view.findViewById(R.id.list_empty_txt);
        expireText.setText(resolveString(LaunchProperties.labels, "loyalty_lb_expired_no_data_text"));

        // With an empty view registered, the list shows it whenever the adapter is missing or
        // empty. Hiding it right away keeps the no-data text off screen until the first adapter is
        // set.
        expireList.setEmptyView(view.findViewById(R.id.list_empty_txt));
        ((TextView) view.findViewById(R.id.list_empty_txt)).setVisibility(View.GONE);
    }
}
