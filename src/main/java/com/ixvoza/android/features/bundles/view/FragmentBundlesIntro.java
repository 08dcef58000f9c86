/*
 * Shows the list of bundle categories and decides where a back press leads. onCreateView binds the
 * list and empty-message views and then creates the presenter. onResume reads the navigation
 * arguments and either shows a progress dialog and asks the presenter to load bundles, or shows
 * the categories already cached in BundlesDataHelper. The presenter reports back through
 * showCategories, showCategory or one of the three error methods, and each error dialog's retry
 * action shows progress and calls loadBundles again. The static currentTab is shared by every
 * instance and chooses the screen that a back press returns to.
 */
package com.ixvoza.android.features.bundles.view;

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
import com.ixvoza.android.features.bundles.BundlesInterfaces;
import com.ixvoza.android.features.bundles.business.BundlesCategory;
import com.ixvoza.android.features.bundles.helper.BundlesCategoriesAdapter;
import com.ixvoza.android.features.bundles.helper.BundlesDataHelper;
import com.ixvoza.android.features.bundles.presenter.BundlesIntroPresenter;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.myaccount.view.FragmentMyAccountPrepay;
import com.ixvoza.android.features.roaming.view.RoamingFragment;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.usage.view.UsageFragment;
import com.ixvoza.android.features.vodafoneday.main.VodafoneDayFragment;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.custom.WrapContentListView;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.util.List;

public class FragmentBundlesIntro extends BaseFragment implements BundlesInterfaces.IntroView {
    /**
     * Tab codes are passed as the NAV argument and stored in currentTab, and consumesBackPress
     * maps each code to one screen.
     */
    public static int TAB_HOME = 0 , TAB_USAGE = 1, TAB_MY_ACCOUNT_PREPAY = 2, TAB_ROAMING = 3, TAB_VODAFONE_DAY = 4;
    /**
     * Static, so it keeps the code from the last resumed instance that carried a NAV argument,
     * even across new fragments.
     */
    public static int currentTab = TAB_HOME;
    private static String NAV_ARG_KEY = "NAV";
    /**
     * Defaults to true, so bundles are loaded unless the arguments carry TAG_REFRESH set to false.
     */
    private boolean refreshRequired = true;

    private WrapContentListView categoriesList;
    private RelativeLayout emptyMessageContainer;
    /**
     * tag should be one of the TAB_ codes; with doRefresh false, onResume reuses the cached
     * categories instead of loading again.
     */
    public static FragmentBundlesIntro newInstance(int tag, boolean doRefresh) {
        FragmentBundlesIntro fbi = new FragmentBundlesIntro();
        Bundle bundle = new Bundle();
        bundle.putBoolean("TAG_REFRESH", doRefresh);
        bundle.putInt(NAV_ARG_KEY, tag);
        fbi.setArguments(bundle);
        return fbi;
    }

    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.bundlesPage, "bundle_categories_lb_header");
    }

    @Override
    public boolean consumesBackPress() {
        // Always returns true, so the press is consumed; if currentTab matches none of the codes,
        // no screen replaces this one.
        if (currentTab == TAB_HOME)
            activity.replaceFragment(HomeRNFragment.newInstance());
        else if (currentTab == TAB_USAGE)
            activity.replaceFragment(UsageFragment.newInstance(UsageFragment.selectedBundleType, UsageFragment.backNavType));
        else if (currentTab == TAB_MY_ACCOUNT_PREPAY)
            activity.replaceFragment(FragmentMyAccountPrepay.newInstance());
        else if (currentTab == TAB_ROAMING)
            activity.replaceFragment(RoamingFragment.newInstance());
        else if (currentTab == TAB_VODAFONE_DAY)
            activity.replaceFragment(VodafoneDayFragment.newInstance());
        return true;
    }

    @Override
    public void initViews() {
        // Must run before onResume, which casts this presenter to BundlesIntroPresenter and calls
        // it.
        this.presenter = new BundlesIntroPresenter(activity, this);
    }

    @Override
    public void showLoadErrorMessage(String errorMessage) {
        // The retry runnable reloads through the presenter, which answers through showCategories
        // or an error method again.
        Dialogs.showDialogErrorWithMessage(activity, errorMessage, new Runnable() {
            @Override
            public void run() {
                Dialogs.showProgress(activity);
                ((BundlesIntroPresenter) FragmentBundlesIntro.this.presenter).loadBundles();
            }
        }, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
    }

    @Override
    public void showLoadError() {
        Dialogs.showDialogError(activity, new Runnable() {
            @Override
            public void run() {
                Dialogs.showProgress(activity);
                ((BundlesIntroPresenter) FragmentBundlesIntro.this.presenter).loadBundles();
            }
        }, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_bundles_intro, container, false);

        // Views are bound before the presenter exists, so the list and empty container are ready
        // when the presenter calls back.
        bindViews(view);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        OmnitureTags.trackPageView(204);
        ((TextView) getView().findViewById(al.myvodafone.android.R.id.headerTitle)).setText(getScreenName());

        // The NAV key is read only when present, so a missing key leaves currentTab as it was
        // before.
        if(getArguments() != null && getArguments().get(NAV_ARG_KEY) != null)
            currentTab = getArguments().getInt(NAV_ARG_KEY);
        if(getArguments() != null && getArguments().containsKey("TAG_REFRESH"))
            this.refreshRequired = getArguments().getBoolean("TAG_REFRESH");

        // Example: newInstance(TAB_USAGE, false) sets currentTab to 1 and skips the network load
        // in favour of the cached list.
        if(refreshRequired) {
            Dialogs.showProgress(activity);
            ((BundlesIntroPresenter)this.presenter).loadBundles();
        } else {
            showCategories(BundlesDataHelper.getCategories());
        }

        ((BundlesIntroPresenter)this.presenter).showCategories();

    }

    @Override
    public void showLoadNetworkError() {
        Dialogs.showDialogError(activity, new Runnable() {
            @Override
            public void run() {
                Dialogs.showProgress(activity);
                ((BundlesIntroPresenter) FragmentBundlesIntro.this.presenter).loadBundles();
            }
        }, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME);
    }

    @Override
    public void showCategories(List<BundlesCategory> categories) {
        // A null list leaves the current adapter and the empty-message visibility unchanged.
        if(categories != null) {
            // Example: a list holding only one category keyed "productcatalog" shows the empty
            // message, and the list still gets an adapter with that one item.
            if(categories.size() == 1 && "productcatalog".equals(categories.get(0).getKey()))
                emptyMessageContainer.setVisibility(View.VISIBLE);
            else
                emptyMessageContainer.setVisibility(View.GONE);
            // A new adapter replaces the old one on every call, so the list always shows the
            // latest categories passed in.
            categoriesList.setAdapter(new BundlesCategoriesAdapter(activity, R.layout.bundles_category_item, categories));
        }
    }

    @Override
    public void updateCategories(List<BundlesCategory> categories) {
    }

    @Override
    public void showCategory(BundlesCategory category) {
        // Opens the chosen category with showFragment instead of replaceFragment, which the
        // back-press navigation uses.
        activity.showFragment(FragmentBundlesCategory.newInstance(category, null));
    }

    private void bindViews(View view) {
        this.categoriesList = view.findViewById(R.id.bundle_categories_list);
        this.categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes the adapter directly, and only the category key goes to
                // the presenter, which decides what opens next.
                BundlesCategory category = (BundlesCategory)categoriesList.getAdapter().getItem(i);
                ((BundlesIntroPresenter)presenter).selectCategory(category.getKey());
            }
        });
        // The message text is set once here, and showCategories only toggles the container's
        // visibility.
        this.emptyMessageContainer = view.findViewById(R.id.bundles_empty_message_container);
        ((TextView)view.findViewById(R.id.empty_categories_message)).setText(resolveString(LaunchProperties.bundlesPage, "bundles_tx_cannot_buy_bundles"));
    }
}
